package com.talteza.view.iosroopiker.listener;

import android.view.View;

/**
 * Hands the caller its own picker layout (setLayoutRes) to bind its buttons.
 */
public interface CustomListener {
    void customLayout(View v);
}
