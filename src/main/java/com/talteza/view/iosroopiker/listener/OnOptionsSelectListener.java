package com.talteza.view.iosroopiker.listener;

import android.view.View;

/**
 * Confirm of an options picker: the chosen index of each level. Returning true keeps the picker open.
 */
public interface OnOptionsSelectListener {
    boolean onOptionsSelect(int options1, int options2, int options3, View v);
}
