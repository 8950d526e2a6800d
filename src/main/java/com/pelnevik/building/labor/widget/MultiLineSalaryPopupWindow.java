/*
 * Shows one salary point of a line chart in a popup window, with the same build order as the
 * attendance popup: initView runs inside the base constructor, then setContent writes the time
 * value, project count, provided amount and paid amount. The view fields and ids follow the
 * attendance layout's names but hold these salary values.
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
import com.pelnevik.building.labor.data.protocol.LaborPresentStatisticsSalary;

public class MultiLineSalaryPopupWindow extends MultiLineChartPopupWindow<LaborPresentStatisticsSalary> {
    /**
     * These fields are set by initView during super(). They must stay without initializers, or
     * Java would reset them after the superclass constructor returns.
     */
    private TextView timeView;
    private TextView percentView;
    private TextView attendanceView;
    private TextView totalView;

    public MultiLineSalaryPopupWindow(Context context, LaborPresentStatisticsSalary content) {
        super(context, content);
    }

    @SuppressLint("InflateParams")
    @Override
    public void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.labor_layout_present_salary_line_chart_pop, null);
        ConstraintLayout backgroundLayout = contentView.findViewById(R.id.background_layout);

        timeView = backgroundLayout.findViewById(R.id.tv_time);
        percentView = backgroundLayout.findViewById(R.id.tv_percent);
        attendanceView = backgroundLayout.findViewById(R.id.tv_attendance);
        totalView = backgroundLayout.findViewById(R.id.tv_total);

        this.setContentView(contentView);
        // The width is a fixed 210 dp converted to pixels, while the height follows the inflated
        // content.
        this.setWidth(DisplayUtil.dip2px(context, 210));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        this.setBackgroundDrawable(new ColorDrawable());
        this.setAnimationStyle(R.style.common_alpha_animation);
    }

    @Override
    public void setContent(LaborPresentStatisticsSalary param) {
        super.setContent(param);

        timeView.setText(param.getValue());
        // The project count is shown in the view named percentView as a plain integer.
        percentView.setText(String.valueOf(param.getProjectCount()));
        // Both money amounts use DecimalUtil.format with the same "#0.##" pattern, so the provided
        // and paid figures are formatted alike.
        attendanceView.setText(DecimalUtil.format(param.getProvideAmount(), "#0.##"));
        totalView.setText(DecimalUtil.format(param.getPaidAmount(), "#0.##"));
    }
}
