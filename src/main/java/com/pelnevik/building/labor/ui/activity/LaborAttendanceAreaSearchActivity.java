/*
 * Searches points of interest around a map point as the user types, and returns the tapped result
 * to the caller. The centre LatLng comes in the "DATA" extra and is handed to the presenter with a
 * weak reference to the context. Typed text is debounced, trimmed and deduplicated before each
 * search. Results fill the list page by page, with further pages fetched on load-more. Tapping a
 * PoiItem returns it in "DATA" with RESULT_OK under request code 1005.
 */
package com.pelnevik.building.labor.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnevik.building.common.utils.InputMethodUtil;
import com.pelnevik.building.labor.R;
import com.pelnevik.building.labor.contract.LaborAttendanceAreaSearchContract;
import com.pelnevik.building.labor.presenter.LaborAttendanceAreaSearchPresenter;
import com.pelnevik.building.labor.ui.adapter.LaborAttendanceSearchAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.dortanor.base.core.utils.NetworkUtils;
import com.dortanor.base.core.utils.RecyclerViewHelper;
import com.dortanor.base.core.widgets.CleanableEditText;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

@AndroidEntryPoint
public class LaborAttendanceAreaSearchActivity extends Hilt_LaborAttendanceAreaSearchActivity<LaborAttendanceAreaSearchPresenter> implements LaborAttendanceAreaSearchContract.View, BaseQuickAdapter.RequestLoadMoreListener {
    private LaborAttendanceSearchAdapter searchAdapter;
    private RecyclerView recyclerView;
    private CleanableEditText searchInput;
    private TextView cancelButton;

    /**
     * Used as a stream filter: a blank query blocks the search, and instead clears the list, shows
     * the no-results hint and drops focus from the input.
     */
    private boolean checkQueryNotBlank(CharSequence charSequence) {
        boolean flag = charSequence.toString().trim().length() > 0;
        if (!flag) { //如果输入为空
            searchAdapter.getData().clear();
            searchAdapter.setEmptyView(R.layout.labor_layout_attendance_no_data_area_search, (ViewGroup) recyclerView.getParent());
            recyclerView.setAdapter(searchAdapter);
            searchInput.clearFocus();
        }
        return flag;
    }

    private void searchPoi(String word) {
        mPresenter.searchData(word);
    }

    private void onPoiItemClick(BaseQuickAdapter adapter, View view, int position) {
        PoiItem item = (PoiItem) adapter.getItem(position);
        if (item != null) {
            Intent intent = new Intent();
            intent.putExtra("DATA", item);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void onCancelClicked(Object o) {
        onBackPressedSupport();
    }

    @Override
    protected int getLayout() {
        return R.layout.labor_activity_attendance_area_search;
    }

    @Override
    public void hideProgress() {
        dismissLoading();
    }

    @Override
    protected void initEventAndData() {
        setAppBarLineVisibility(false);
        LatLng center = getIntent().getParcelableExtra("DATA");
        searchInput = findViewById(R.id.cet_search);
        cancelButton = findViewById(R.id.cancelBtn);
        recyclerView = findViewById(R.id.recycler_view);
        HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(mContext)
                .colorResId(R.color.base_core_color_d8)
                .sizeResId(R.dimen.base_core_divider_height)
                .marginResId(R.dimen.base_core_dp_15, R.dimen.base_core_dp_15)
                .build();
        recyclerView.addItemDecoration(itemDecoration);
        searchAdapter = new LaborAttendanceSearchAdapter(null);
        // Set before the adapter is attached, so the hint shows while no search has run.
        searchAdapter.setEmptyView(R.layout.labor_layout_attendance_no_data_area_search, (ViewGroup) recyclerView.getParent());
        // Passes this activity as the load-more listener, so reaching the list end calls
        // onLoadMoreRequested.
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, searchAdapter, this);
        searchInput.requestFocus();
        InputMethodUtil.showInputDelay(mContext, searchInput);
        // Hands over the context only as a weak reference, together with the centre, which is null
        // if the extra was missing.
        mPresenter.initPoiSearch(new WeakReference<>(mContext), center);

    }

    @Override
    protected void initListeners() {
        // RxTextView emits the current text on subscribe, and skip(1) drops that emission. The 50
        // ms debounce waits for a pause in typing. Because distinctUntilChanged runs after
        // trimming, "park" followed by "park " searches only once.
        addSubscribe(RxTextView.textChanges(searchInput)
                .debounce(50, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .skip(1)
                .map(charSequence -> charSequence.toString().trim())
                .distinctUntilChanged()
                .filter(this::checkQueryNotBlank)
                .subscribe(this::searchPoi)
        );
        searchAdapter.setOnItemClickListener(this::onPoiItemClick);
        // throttleFirst ignores further cancel taps within 400 ms of the first, so a burst of taps
        // goes back once.
        addSubscribe(RxView.clicks(cancelButton)
                .throttleFirst(400L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCancelClicked));
    }

    @Override
    public void onLoadMoreRequested() {
        mPresenter.searchMoreData();
    }

    @Override
    public void setData(PoiResult poiResult) {
        ArrayList<PoiItem> list = poiResult.getPois();
        // A new search replaces the rows and scrolls to the top. With at most one page, load-more
        // is closed at once, so no second page is requested.
        if (list != null && list.size() > 0) {
            searchAdapter.setNewData(list);
            RecyclerViewHelper.moveToTopPosition(recyclerView, 0);
            if (poiResult.getPageCount() <= 1) { //只有一页且重新搜索时
                searchAdapter.loadMoreEnd();
            }
        } else {
            // No hits clear the list and show the no-results hint.
            searchAdapter.getData().clear();
            searchAdapter.setEmptyView(R.layout.labor_layout_attendance_no_data_area_search, (ViewGroup) recyclerView.getParent());
            recyclerView.setAdapter(searchAdapter);
        }
    }

    @Override
    public void setMoreData(PoiResult poiResult, int currentPage) {
        ArrayList<PoiItem> list = poiResult.getPois();
        if (list != null && list.size() != 0) {
            searchAdapter.addData(list);
            // Example: with 3 pages, page 2 leaves load-more open and page 3 closes it; an empty
            // page also closes it.
            if (poiResult.getPageCount() > currentPage) { //不是最后一页
                searchAdapter.loadMoreComplete();
            } else {
                searchAdapter.loadMoreEnd();
            }
        } else {
            searchAdapter.loadMoreEnd();
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public void showError(int i, @NotNull String s) {
        // With no rows yet, the error replaces the list and connectivity chooses the layout. With
        // rows shown, only a pending load-more is marked failed and the rows stay.
        if (searchAdapter.getData().size() == 0) { //第一页
            if (NetworkUtils.isConnected()) { //网络连接
                searchAdapter.setEmptyView(R.layout.common_layout_service_error, (ViewGroup) recyclerView.getParent());
            } else {
                searchAdapter.setEmptyView(R.layout.common_layout_net_error, (ViewGroup) recyclerView.getParent());
            }
            recyclerView.setAdapter(searchAdapter);
        } else {
            if (searchAdapter.isLoading()) {
                searchAdapter.loadMoreFail();
            }
        }
    }

    @Override
    public void showProgress() {
        showLoading();
    }


    public static void start(Activity activity, LatLng center) {
        Intent starter = new Intent(activity, LaborAttendanceAreaSearchActivity.class);
        starter.putExtra("DATA", center);
        // Callers must match request code 1005 in onActivityResult to read the PoiItem.
        activity.startActivityForResult(starter, 1005);
    }
}
