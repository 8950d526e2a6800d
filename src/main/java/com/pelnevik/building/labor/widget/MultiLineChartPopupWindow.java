/*
 * Base class for chart popups that hold one item of type T. The constructor stores the item, calls
 * the subclass's initView, and then passes the item to setContent, so overrides should call super
 * and can expect their views to exist.
 */
package com.pelnevik.building.labor.widget;

import android.content.Context;
import android.widget.PopupWindow;

public abstract class MultiLineChartPopupWindow<T> extends PopupWindow {
    protected T data;

    public MultiLineChartPopupWindow(Context context, T data) {
        this.data = data;
        this.initView(context);
        this.applyContent();
    }

    public abstract void initView(Context context);

    private void applyContent() {
        setContent(this.data);
    }

    public void setContent(T data) {
        this.data = data;
    }
}
