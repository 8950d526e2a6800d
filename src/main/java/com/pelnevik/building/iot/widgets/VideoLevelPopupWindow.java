/*
 * Popup listing the camera's video quality levels in a vertical RecyclerView through
 * MonitorQualityAdapter, with the current level highlighted. Tapping a different level hands its
 * quality info to the listener and dismisses the popup. Tapping the current level does nothing and
 * leaves the popup open. selectedLevel changes only through setSelectedLevel, so the caller must
 * call it once the new level is in effect, or the old level stays marked.
 */
package com.pelnevik.building.iot.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnevik.building.common.utils.DisplayUtil;
import com.pelnevik.building.iot.R;
import com.pelnevik.building.iot.ui.adapter.MonitorQualityAdapter;
import com.dortanor.base.core.utils.RecyclerViewHelper;
import com.videogo.openapi.bean.EZVideoQualityInfo;

import java.util.List;

/**
 * 清晰度弹窗
 */
public class VideoLevelPopupWindow extends PopupWindow {

    private final Context context;
    private RecyclerView recyclerView;
    /**
     * Raw list handed straight to the adapter; the popup does not copy it, so later changes by the
     * caller show up after a refresh.
     */
    private final List qualityList;
    private MonitorQualityAdapter adapter;
    /**
     * Compared with EZVideoQualityInfo.getVideoLevel() values, not with list positions.
     */
    private int selectedLevel;

    private OnVideoLevelItemClickListener listener;

    /**
     * initView must run before setupAdapter because the adapter is attached to recyclerView, which
     * initView looks up.
     */
    public VideoLevelPopupWindow(Context context, List<EZVideoQualityInfo> qualityList, int type) {
        this.context = context;
        this.qualityList = qualityList;
        this.selectedLevel = type;
        initView(context);
        setupAdapter();
    }

    private void setupAdapter(){
        adapter = new MonitorQualityAdapter(qualityList);
        adapter.setVideoLevel(selectedLevel);
        RecyclerViewHelper.initRecyclerViewV(context, recyclerView, adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> onAdapterItemClick(adapter, view, position));
    }

    private void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.iot_layout_monitor_player_quality, null);
        // The list is found inside background_layout; a layout without that RelativeLayout would
        // make the cast or lookup fail.
        recyclerView = ((RelativeLayout) contentView.findViewById(R.id.background_layout)).findViewById(R.id.recycler_view);
        this.setContentView(contentView);
        // 设置窗口的大小
        this.setWidth(DisplayUtil.dip2px(context, 70));
        // Fixed 70 dp width; the height follows the list, so it grows with the number of levels.
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置窗口是否获取焦点
        this.setFocusable(true);
        // 设置窗口外部是否可触摸
        this.setOutsideTouchable(true);
        // 更新状态
        this.update();
        // 设置背景（空）
        ColorDrawable dw = new ColorDrawable();
        // A transparent background lets outside taps dismiss the window.
        this.setBackgroundDrawable(dw);

        this.setAnimationStyle(R.style.VideoLevelAnim);
    }

    /**
     * For example, with selectedLevel 1, tapping a level-2 item notifies the listener and
     * dismisses the popup while selectedLevel stays 1. Tapping the level-1 item does nothing. A
     * null item is ignored.
     */
    private void onAdapterItemClick(BaseQuickAdapter adapter, View view, int position){
        EZVideoQualityInfo item = (EZVideoQualityInfo) adapter.getItem(position);
        if (item != null) {
            int type = item.getVideoLevel();
            if (type != selectedLevel) {
                if (listener != null) {
                    listener.onVideoLevelItemClick(item);
                }
                dismiss();
            }
        }
    }

    public void setOnPopupClickListener(OnVideoLevelItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnVideoLevelItemClickListener{
        void onVideoLevelItemClick(EZVideoQualityInfo info);
    }

    /**
     * Before the adapter exists only the field changes, and setupAdapter applies it. After that,
     * the whole list redraws to move the highlight.
     */
    public void setSelectedLevel(int type){
        selectedLevel = type;
        if (adapter != null){
            adapter.setVideoLevel(selectedLevel);
            adapter.notifyDataSetChanged();
        }
    }
}
