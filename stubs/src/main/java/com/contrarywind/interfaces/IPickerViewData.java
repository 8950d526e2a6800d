// Stand-in for Android-PickerView's wheelview 4.1.x (not served here): the members the app calls.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
