// Stand-in for MPAndroidChart 3.1.0 (not served here): the chart description (only its on/off switch is used).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
