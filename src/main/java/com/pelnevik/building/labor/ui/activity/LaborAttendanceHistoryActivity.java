/*
 * Lists one session's attendance results, newest first. The static start method packs the list
 * into the "DATA" extra as a parcelable ArrayList. initEventAndData reads the extra back and
 * reverses it, and setData either fills the adapter or shows the shared no-data layout.
 */
package com.pelnevik.building.labor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnevik.building.common.data.protocol.MultiFaceDetectResult;
import com.pelnevik.building.common.ui.SimpleThemeActivity;
import com.pelnevik.building.common.utils.ArraysUtil;
import com.pelnevik.building.labor.R;
import com.pelnevik.building.labor.ui.adapter.LaborAttendanceHistoryAdapter;
import com.dortanor.base.core.utils.RecyclerViewHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LaborAttendanceHistoryActivity extends SimpleThemeActivity {


    private RecyclerView recyclerView;
    private LaborAttendanceHistoryAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.labor_activity_attendance_history;
    }

    @Override
    protected void initEventAndData() {
        super.initEventAndData();
        recyclerView = findViewById(R.id.recycler_view);
        adapter = new LaborAttendanceHistoryAdapter(null);
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter);
        ArrayList<MultiFaceDetectResult> result = getIntent().getParcelableArrayListExtra("DATA");
        // The list is reversed in place. Records arrive in recognition order, so the latest check
        // ends up at the top.
        Collections.reverse(result);
        setData(ArraysUtil.toList(result));
    }

    @Override
    protected void initListeners() {

    }

    /**
     * For null or empty input, the adapter data is cleared, the no-data layout is attached using
     * the list's parent, and the adapter is set again. Otherwise the list replaces the adapter
     * data.
     */
    private void setData(List<MultiFaceDetectResult> result) {
        if (result == null || result.size() == 0) {
            adapter.getData().clear();
            adapter.setEmptyView(R.layout.common_layout_no_data, (ViewGroup) recyclerView.getParent());
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setNewData(result);
        }
    }

    public static void start(Context context, List<MultiFaceDetectResult> list) {
        Intent starter = new Intent(context, LaborAttendanceHistoryActivity.class);
        // The "DATA" key must match the one initEventAndData reads.
        starter.putParcelableArrayListExtra("DATA", ArraysUtil.toArray(list));
        context.startActivity(starter);
    }
}
