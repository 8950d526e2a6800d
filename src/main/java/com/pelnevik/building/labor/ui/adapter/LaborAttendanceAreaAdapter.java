/*
 * Binds each attendance-area record to a list row. The row shows the area name, an editor line
 * built from the last editor's name and edit time, and edit and delete click targets, with a
 * divider on every row but the last.
 */
package com.pelnevik.building.labor.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnevik.building.common.utils.TimeFormatUtils;
import com.pelnevik.building.labor.R;
import com.pelnevik.building.labor.data.protocol.LabourRegionBean;

import java.util.List;

/**
 * 考勤区域adapter
 *
 */
public class LaborAttendanceAreaAdapter extends BaseQuickAdapter<LabourRegionBean, BaseViewHolder> {

    public LaborAttendanceAreaAdapter(@Nullable List<LabourRegionBean> data) {
        super(R.layout.labor_layout_item_attendance_area, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LabourRegionBean item) {
        // Name and time are joined by one space and trimmed, so a missing part leaves no stray
        // space. With both missing, " " trims to "", and the flag passed to setGone is false.
        StringBuilder str = new StringBuilder();
        if (item.editUserName != null) {
            str.append(item.editUserName);
        }
        str.append(" ");
        if (item.editTime != null) {
            str.append(TimeFormatUtils.getTime(item.editTime));
        }
        String editTxt = str.toString().trim();
        // Divider example: with three items, positions 0 and 1 pass true and position 2 passes
        // false.
        helper.setText(R.id.tv_name, item.name)
                .setText(R.id.tv_edit_user, editTxt)
                .setGone(R.id.tv_edit_user, !TextUtils.isEmpty(editTxt))
                .addOnClickListener(R.id.iv_edit)
                .addOnClickListener(R.id.iv_delete)
                .setVisible(R.id.v_line, helper.getBindingAdapterPosition() != (mData.size() - 1));
    }
}
