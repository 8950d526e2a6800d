package com.pelnevik.building.common.widget.formatter;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Labels values as whole numbers (counts), e.g. 12.0 as "12".
 */
public class IntegerValueFormatter extends ValueFormatter {
    @Override
    public String getFormattedValue(float value) {
        return String.valueOf((int) value);
    }
}
