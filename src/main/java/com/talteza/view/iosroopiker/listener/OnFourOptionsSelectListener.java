/*
 * Receives the four wheel indexes chosen on confirm, and the view passed to show.
 */
package com.talteza.view.iosroopiker.listener;

import android.view.View;

public interface OnFourOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, int options4, View v);
}
