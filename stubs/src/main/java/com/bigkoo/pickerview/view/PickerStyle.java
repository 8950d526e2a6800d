// Stand-in for Android-PickerView 4.1.x (not served here): the look the builders set, read by the views.
package com.bigkoo.pickerview.view;

public final class PickerStyle {
    public String title;
    public int cancelColor = 0xFF666666;
    public int submitColor = 0xFF057DFF;
    public int titleColor = 0xFF000000;
    public int buttonTextSize = 17;
    public int titleSize = 18;
    public int contentTextSize = 18;
}
