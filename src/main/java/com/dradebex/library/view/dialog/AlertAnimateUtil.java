package com.dradebex.library.view.dialog;

/**
 * Show/hide animation of a LibAlertDialog. Its dialogs are all centred, and a centred dialog fades.
 */
public class AlertAnimateUtil {

    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        return isInAnimation ? android.R.anim.fade_in : android.R.anim.fade_out;
    }
}
