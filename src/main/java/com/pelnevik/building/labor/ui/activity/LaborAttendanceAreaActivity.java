/*
 * Shows the list of attendance areas that the presenter loads, with pull-to-refresh, an add menu
 * item, and per-row edit and delete buttons. A delete tap stores the row position, asks for
 * confirmation and sends the uuid to the presenter. deleteSuccess then removes that row only if it
 * still holds the returned uuid, and posts a bus event. Add and edit both open
 * LaborAttendanceAreaEditActivity. Empty results and load errors replace the list with a
 * placeholder layout.
 */
package com.pelnevik.building.labor.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelnevik.building.common.event.BaseEvent;
import com.pelnevik.building.common.utils.MaterialDialogHelper;
import com.pelnevik.building.labor.R;
import com.pelnevik.building.labor.contract.LaborAttendanceAreaContract;
import com.pelnevik.building.labor.data.protocol.LabourRegionBean;
import com.pelnevik.building.labor.presenter.LaborAttendanceAreaPresenter;
import com.pelnevik.building.labor.ui.adapter.LaborAttendanceAreaAdapter;
import com.dortanor.base.core.rx.RxBus;
import com.dortanor.base.core.utils.NetworkUtils;
import com.dortanor.base.core.utils.RecyclerViewHelper;
import com.dortanor.base.core.utils.SwipeRefreshHelper;
import com.xiaojinzi.component.anno.RouterAnno;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@AndroidEntryPoint
@RouterAnno(
        host = "labor",
        path = "attendance/area",
        desc = "劳务-考勤-考勤区域界面"
)
public class LaborAttendanceAreaActivity extends Hilt_LaborAttendanceAreaActivity<LaborAttendanceAreaPresenter> implements LaborAttendanceAreaContract.View, SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LaborAttendanceAreaAdapter adapter;
    private MaterialDialog dialog;
    /**
     * Row last tapped for edit or delete; it stays -1 until a row is tapped. deleteSuccess reads
     * it to find the row to remove.
     */
    private int selectedPosition = -1;

    private void deleteArea(LabourRegionBean item) {
        // A row without a uuid sends no delete request, so deleteSuccess never runs for it.
        if (!TextUtils.isEmpty(item.uuid)) {
            mPresenter.deleteData(item.uuid);
        }
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void deleteSuccess(@NotNull String s) {
        // Example: the user deletes row 2 with uuid "a1"; when the presenter reports "a1", row 2
        // is removed. If a refresh has since put another area at row 2, the uuids differ and
        // nothing is removed.
        if (selectedPosition >= 0) {
            LabourRegionBean item = adapter.getItem(selectedPosition);
            if (item != null && s.equals(item.uuid)) {
                adapter.remove(selectedPosition);
                // Removing the last row switches to the no-data placeholder.
                if (adapter.getData().isEmpty()) {
                    showEmptyView();
                }
                adapter.notifyDataSetChanged();
                // Posts event code 6003 with no payload on the shared RxBus after each confirmed
                // removal.
                RxBus.INSTANCE.post(new BaseEvent(6003L, null));
            }
        }
    }

    @Override
    public int getDarkTheme() {
        return R.style.DarkTheme_WhiteToolBar;
    }

    @Override
    protected int getLayout() {
        return R.layout.labor_activity_attendance_area;
    }

    @Override
    public void hideProgress() {
        SwipeRefreshHelper.controlRefresh(swipeRefreshLayout, false);
    }

    @Override
    protected void initEventAndData() {
        super.initEventAndData();
        setAppBarLineVisibility(false);
        recyclerView = findViewById(R.id.recycler_view);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        SwipeRefreshHelper.init(swipeRefreshLayout, this);
        adapter = new LaborAttendanceAreaAdapter(null);
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter);
        // Initial load of the list; swipe refresh repeats the same call.
        mPresenter.getData();
    }

    @Override
    protected void initListeners() {
        // Child clicks record the position before acting, so a later deleteSuccess can find the
        // row. The edit icon opens the editor with the row's bean.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            LabourRegionBean bean = (LabourRegionBean) adapter.getItem(position);
            if (bean != null) {
                selectedPosition = position;
                if (view.getId() == R.id.iv_delete) {
                    showDeleteConfirm(bean);
                } else if (view.getId() == R.id.iv_edit) {
                    LaborAttendanceAreaEditActivity.start(mContext, bean);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(@NonNull Menu menu) {
        getMenuInflater().inflate(R.menu.labor_menu_device_index, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        int id = item.getItemId();
        // Opens the editor without a bean, unlike the row edit icon, which passes one.
        if (id == R.id.action_add) {
            LaborAttendanceAreaEditActivity.start(mContext, null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        mPresenter.getData();
    }

    @Override
    public void setData(@NotNull List<LabourRegionBean> list) {
        // A non-empty list replaces the adapter's rows; an empty one clears them and shows the
        // no-data placeholder.
        if (!list.isEmpty()) {
            adapter.setNewData(list);
        } else {
            showEmptyView();
        }
    }

    /**
     * Clears the rows in place and resets the adapter on the RecyclerView so the empty view is
     * drawn.
     */
    private void showEmptyView() {
        adapter.getData().clear();
        adapter.setEmptyView(R.layout.common_layout_no_data, (ViewGroup) recyclerView.getParent());
        recyclerView.setAdapter(adapter);
    }

    @Override
    @SuppressLint("MissingPermission")
    public void showError(int errType, @NotNull String errMsg) {
        // Errors only replace the screen when no rows are shown; otherwise the current rows stay.
        // Connectivity picks the service-error or network-error layout.
        if (adapter.getData().isEmpty()) {
            if (NetworkUtils.isConnected()) {
                adapter.setEmptyView(R.layout.common_layout_service_error, (ViewGroup) recyclerView.getParent());
            } else {
                adapter.setEmptyView(R.layout.common_layout_net_error, (ViewGroup) recyclerView.getParent());
            }
            recyclerView.setAdapter(adapter);
        }
    }

    private void showDeleteConfirm(LabourRegionBean a) {
        // Cancels the previously built dialog before building a new one, and keeps the new one in
        // the field.
        MaterialDialogHelper.cancelShowingDialog(dialog);
        dialog = MaterialDialogHelper.build(mContext,
                getString(R.string.common_dialog_title),
                getString(R.string.labor_attendance_area_delete_hint),
                getString(R.string.common_ensure),
                getString(R.string.common_cancel),
                false,
                new MaterialDialogHelper.OnButtonCallBack() {
                    @Override
                    public void onNegative(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }

                    @Override
                    public void onPositive(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        deleteArea(a);
                    }
                }).show();
    }

    @Override
    public void showProgress() {
        SwipeRefreshHelper.controlRefresh(swipeRefreshLayout, true);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, LaborAttendanceAreaActivity.class);
        context.startActivity(starter);
    }
}
