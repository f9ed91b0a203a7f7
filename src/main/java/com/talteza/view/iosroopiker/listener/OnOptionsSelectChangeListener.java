package com.talteza.view.iosroopiker.listener;

/**
 * Called each time a wheel of an options picker comes to rest on an item.
 */
public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
