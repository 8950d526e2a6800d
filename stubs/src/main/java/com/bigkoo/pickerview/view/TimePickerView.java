// Stand-in for Android-PickerView 4.1.x (not served here): year/month/day/hour/minute/second wheels as the type asks; submit hands the date to the listener.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import java.util.Calendar;

/**
 * Shows one NumberPicker for each true entry of type, or all six when type is null, starting at
 * the set date moved into the start/end range. The day wheel's maximum follows the chosen year and
 * month. Submit clamps the picked date to the range before passing it on.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final Calendar start;
    private final Calendar end;
    private Calendar date = Calendar.getInstance();
    private final NumberPicker[] wheels = new NumberPicker[6];

    public TimePickerView(Context context, PickerStyle style, OnTimeSelectListener listener,
                          boolean[] type, Calendar start, Calendar end) {
        super(context, style);
        this.listener = listener;
        this.type = type;
        this.start = start;
        this.end = end;
    }

    public void setDate(Calendar date) {
        this.date = date == null ? Calendar.getInstance() : (Calendar) date.clone();
    }

    @Override
    protected void addWheels(LinearLayout parent) {
        Calendar c = clamp(date);
        for (int i = 0; i < 6; i++) {
            if (type == null || (i < type.length && type[i])) {
                NumberPicker p = wheel(parent);
                wheels[i] = p;
                int min = i == 0 ? (start != null ? start.get(Calendar.YEAR) : 1900) : i == 1 || i == 2 ? 1 : 0;
                int max = i == 0 ? (end != null ? end.get(Calendar.YEAR) : 2100) : i == 1 ? 12 : i == 2 ? 31 : i == 3 ? 23 : 59;
                p.setMinValue(min);
                p.setMaxValue(Math.max(min, max));
                p.setValue(c.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            }
        }
        NumberPicker.OnValueChangeListener days = (p, o, n) -> fitDays();
        if (wheels[0] != null) wheels[0].setOnValueChangedListener(days);
        if (wheels[1] != null) wheels[1].setOnValueChangedListener(days);
        fitDays();
        if (wheels[2] != null) wheels[2].setValue(c.get(Calendar.DAY_OF_MONTH));
    }

    private void fitDays() {
        if (wheels[2] == null) return;
        wheels[2].setMaxValue(picked(false).getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** The date the wheels show; hidden wheels keep the set date's fields. */
    private Calendar picked(boolean withDay) {
        Calendar c = (Calendar) date.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (i == 2) continue;
            if (wheels[i] != null) c.set(FIELDS[i], wheels[i].getValue() - (i == 1 ? 1 : 0));
        }
        if (withDay) {
            int day = wheels[2] != null ? wheels[2].getValue() : date.get(Calendar.DAY_OF_MONTH);
            c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        return c;
    }

    private Calendar clamp(Calendar c) {
        if (start != null && c.before(start)) return (Calendar) start.clone();
        if (end != null && c.after(end)) return (Calendar) end.clone();
        return c;
    }

    @Override
    protected void onSubmit() {
        date = clamp(picked(true));
        listener.onTimeSelect(date.getTime(), clickView);
    }
}
