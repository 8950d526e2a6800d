// Stand-in for Android-PickerView 4.1.x (not served here): one to three linked option wheels; submit hands the indexes to the listener.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;
import java.util.List;

/**
 * Shows one wheel for each options level that is not null. Moving wheel 1 refills wheel 2 and then
 * wheel 3 from the chosen branch, and submit passes the three indexes to the listener, with 0 for
 * an absent wheel. Only the first wheel's choice carries over to the next show.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final boolean restoreItem;
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;
    private int selected1;
    private NumberPicker wheel1, wheel2, wheel3;

    public OptionsPickerView(Context context, PickerStyle style, OnOptionsSelectListener listener, boolean restoreItem) {
        super(context, style);
        this.listener = listener;
        this.restoreItem = restoreItem;
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
    }

    public void setSelectOptions(int option1) {
        selected1 = option1;
    }

    @Override
    protected void addWheels(LinearLayout wheels) {
        wheel1 = wheel(wheels);
        fill(wheel1, labels(options1), selected1);
        wheel2 = options2 == null ? null : wheel(wheels);
        wheel3 = options3 == null ? null : wheel(wheels);
        refill2(0);
        wheel1.setOnValueChangedListener((p, o, n) -> refill2(restoreItem || wheel2 == null ? 0 : wheel2.getValue()));
        if (wheel2 != null) {
            wheel2.setOnValueChangedListener((p, o, n) -> refill3(restoreItem || wheel3 == null ? 0 : wheel3.getValue()));
        }
    }

    private void refill2(int index) {
        if (wheel2 != null) fill(wheel2, labels(at(options2, wheel1.getValue())), index);
        refill3(0);
    }

    private void refill3(int index) {
        if (wheel3 != null) fill(wheel3, labels(at(at(options3, wheel1.getValue()), index(wheel2))), index);
    }

    @Override
    protected void onSubmit() {
        selected1 = wheel1.getValue();
        listener.onOptionsSelect(selected1, index(wheel2), index(wheel3), clickView);
    }

    private static int index(NumberPicker p) {
        return p == null ? 0 : p.getValue();
    }

    private static <E> E at(List<E> list, int i) {
        return list == null || i < 0 || i >= list.size() ? null : list.get(i);
    }

    private static String[] labels(List<?> items) {
        if (items == null) return new String[0];
        String[] out = new String[items.size()];
        for (int i = 0; i < out.length; i++) {
            Object item = items.get(i);
            out[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        return out;
    }
}
