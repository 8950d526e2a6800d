/*
 * Shows one attendance point of a line chart in a popup window. The base constructor calls
 * initView and then setContent, so the layout is inflated and the four TextViews are found before
 * the first setContent fills them from the LaborPresentStatisticsAttendance. Later setContent
 * calls refresh the same views in place. The window has a fixed width, its height follows the
 * content, and it is focusable and closes on outside touch.
 */
package com.pelnevik.building.labor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelnevik.building.common.utils.DecimalUtil;
import com.pelnevik.building.common.utils.DisplayUtil;
import com.pelnevik.building.labor.R;
import com.pelnevik.building.labor.data.protocol.LaborPresentStatisticsAttendance;

public class MultiLineAttendancePopupWindow extends MultiLineChartPopupWindow<LaborPresentStatisticsAttendance> {
    /**
     * These fields are assigned by initView while the superclass constructor is still running. Any
     * field initializer added here would run after super() returns and overwrite the views that
     * were found.
     */
    private TextView timeView;
    private TextView percentView;
    private TextView attendanceView;
    private TextView totalView;

    public MultiLineAttendancePopupWindow(Context context, LaborPresentStatisticsAttendance content) {
        super(context, content);
    }

    @SuppressLint("InflateParams")
    @Override
    public void initView(Context context) {
        // The InflateParams warning is suppressed because the root is null, so the layout's root
        // parameters are dropped. Width and height are therefore set on the window below.
        View contentView = LayoutInflater.from(context).inflate(R.layout.labor_layout_present_attendance_line_chart_pop, null);
        ConstraintLayout backgroundLayout = contentView.findViewById(R.id.background_layout);

        timeView = backgroundLayout.findViewById(R.id.tv_time);
        percentView = backgroundLayout.findViewById(R.id.tv_percent);
        attendanceView = backgroundLayout.findViewById(R.id.tv_attendance);
        totalView = backgroundLayout.findViewById(R.id.tv_total);

        this.setContentView(contentView);
        this.setWidth(DisplayUtil.dip2px(context, 140));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // The no-argument ColorDrawable is transparent, so only the inflated layout's own
        // background is visible.
        this.setBackgroundDrawable(new ColorDrawable());
        this.setAnimationStyle(R.style.common_alpha_animation);
    }

    @Override
    public void setContent(LaborPresentStatisticsAttendance param) {
        super.setContent(param);

        timeView.setText(param.getValue());
        // The attendance and on-duty counts go to DecimalUtil.percentUnit with the pattern "#.#".
        // The same two counts are shown as plain integers on the next two lines.
        percentView.setText(DecimalUtil.percentUnit(param.getAllAttendanceCount(), param.getAllOnDutyCount(), "#.#"));
        attendanceView.setText(String.valueOf(param.getAllAttendanceCount()));
        totalView.setText(String.valueOf(param.getAllOnDutyCount()));
    }
}
