/*
 * Popup with three choices (month, week, day) that keeps exactly one of the three views marked
 * selected. A tap or a call to selectItem clears the old view's selected state, stores the new
 * type, tells the listener, then marks the new view. Taps also dismiss the popup. The constructor
 * selects the initial type before any listener can be set, so that first selection reaches no
 * listener.
 */
package com.pelnevik.building.iot.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnevik.building.common.utils.DisplayUtil;
import com.pelnevik.building.iot.R;

/**
 * 时间时长弹窗（月 日 周）
 */
public class TimeDuringPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * These values are what selectItem, setItemSelected and the listener use; they are not view
     * ids.
     */
    public static final int MONTH = 0;
    public static final int WEEK = 1;
    public static final int DAY = 2;

    private TextView monthView;
    private TextView weekView;
    private TextView dayView;

    /**
     * -1 means nothing is selected yet; deselecting it matches no view and does nothing.
     */
    private int selectedItem = -1;

    private onItemClickListener listener;

    public interface onItemClickListener{
        void onItemClick(int type);
    }

    public TimeDuringPopupWindow(Context context, int type) {
        initView(context);
        selectItem(type);
    }

    /**
     * Choosing the type that is already selected does nothing, and the listener is not called.
     */
    public void selectItem(int type){
        if (selectedItem != type) {
            deselectItem(selectedItem);
            applySelection(type);
        }
    }

    /**
     * The field is set before the listener runs, so the listener sees the new value; the view is
     * only marked afterwards.
     */
    private void applySelection(int type) {
        selectedItem = type;
        if (listener != null) {
            listener.onItemClick(selectedItem);
        }
        setItemSelected(type, true);
    }

    private void deselectItem(int type) {
        setItemSelected(type, false);
    }

    /**
     * A type other than MONTH, WEEK or DAY changes no view, but applySelection still stores it as
     * selectedItem.
     */
    private void setItemSelected(int type, boolean b){
        if (type == MONTH){
            monthView.setSelected(b);
        } else if (type == WEEK){
            weekView.setSelected(b);
        } else if (type == DAY){
            dayView.setSelected(b);
        }
    }

    private void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.iot_layout_time_during_pop, null);
        this.setContentView(contentView);
        monthView = contentView.findViewById(R.id.tv_month);
        weekView = contentView.findViewById(R.id.tv_week);
        dayView = contentView.findViewById(R.id.tv_day);
        // Fixed size of 90 × 124 dp, converted to pixels for this context.
        this.setWidth(DisplayUtil.dip2px(context, 90));
        this.setHeight(DisplayUtil.dip2px(context, 124));
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // Gives the window a transparent background, which PopupWindow needs for outside taps to
        // dismiss it.
        ColorDrawable dw = new ColorDrawable();
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.common_alpha_animation);
        monthView.setOnClickListener(this);
        weekView.setOnClickListener(this);
        dayView.setOnClickListener(this);
    }

    public void setListener(onItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_month){
            selectItem(MONTH);
        } else if (id == R.id.tv_week){
            selectItem(WEEK);
        } else if (id == R.id.tv_day){
            selectItem(DAY);
        }
        // Runs for every click, including a tap on the item that is already selected.
        dismiss();
    }
}
