/*
 * Puts the entry's y value into tvContent as an integer, then lets MarkerView measure again.
 */
package com.pelnevik.building.common.widget.marker;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.pelnevik.building.common.R;

/**
 * Shows the count of the touched corner of a radar chart.
 */
public class RadarMarkerView extends MarkerView {
    private final TextView tvContent;

    public RadarMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The cast drops the fraction instead of rounding, so 4.9 shows as 4. The text goes in
        // before super so that the marker's size fits it.
        tvContent.setText(String.valueOf((int) e.getY()));
        super.refreshContent(e, highlight);
    }
}
