// Stand-in for MPAndroidChart 3.1.0 (not served here): the legend settings.
package com.github.mikephil.charting.components;

/**
 * The settings are only stored and read back here and nothing is laid out or drawn, whereas
 * MPAndroidChart's legend renderer applies them.
 */
public class Legend extends ComponentBase {

    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }

    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private boolean drawInside;
    private float xEntrySpace = 6f;
    private float yEntrySpace = 0f;

    public LegendVerticalAlignment getVerticalAlignment() { return verticalAlignment; }

    public void setVerticalAlignment(LegendVerticalAlignment value) { verticalAlignment = value; }

    public LegendHorizontalAlignment getHorizontalAlignment() { return horizontalAlignment; }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) { horizontalAlignment = value; }

    public LegendOrientation getOrientation() { return orientation; }

    public void setOrientation(LegendOrientation value) { orientation = value; }

    public void setDrawInside(boolean value) { drawInside = value; }

    public boolean isDrawInsideEnabled() { return drawInside; }

    public float getXEntrySpace() { return xEntrySpace; }

    public void setXEntrySpace(float value) { xEntrySpace = value; }

    public float getYEntrySpace() { return yEntrySpace; }

    public void setYEntrySpace(float value) { yEntrySpace = value; }
}
