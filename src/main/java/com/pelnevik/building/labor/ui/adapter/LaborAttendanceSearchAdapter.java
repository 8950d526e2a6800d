/*
 * Binds each map point-of-interest search result to a row showing its title, address snippet and
 * distance, with the distance text produced by AMapUtil.formatDistance.
 */
package com.pelnevik.building.labor.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnevik.building.labor.R;
import com.pelnevik.building.labor.util.AMapUtil;

import java.util.List;

/**
 * @des 考勤搜索Adapter
 */
public class LaborAttendanceSearchAdapter extends BaseQuickAdapter<PoiItem, BaseViewHolder> {

    public LaborAttendanceSearchAdapter(@Nullable List<PoiItem> data) {
        super(R.layout.labor_layout_item_attendance_area_search, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PoiItem item) {
        // A null or empty snippet is replaced by the placeholder "无", so the address cell never
        // shows blank.
        helper.setText(R.id.tv_name, item.getTitle())
                .setText(R.id.tv_address, TextUtils.isEmpty(item.getSnippet()) ? "无" : item.getSnippet())
                .setText(R.id.tv_distance, AMapUtil.formatDistance(item.getDistance()));
    }
}
