/*
 * Stand-in for Android-PickerView's OnItemSelectedListener (com.contrarywind.listener): not
 * served here. Told the index a WheelView settles on after a drag.
 */
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
