/*
 * A CheckBox that plays a click sound even when no click listener is attached, and that ignores
 * clicks for its checked state because toggle is a no-op, so only setChecked changes it.
 */
package com.dradebex.library.view.checkbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.widget.CheckBox;

/**
 * 有点击效果的checkbox
 */

public class EnableToggleCheckBox extends CheckBox {

    public EnableToggleCheckBox(Context context) {
        super(context);
    }

    public EnableToggleCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnableToggleCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        // The result is true only when a click listener ran; the listener path already plays the
        // sound.
        final boolean handled = super.performClick();
        // With no listener, nothing played a sound, so one is played here to keep click feedback.
        if (!handled) {
            playSoundEffect(SoundEffectConstants.CLICK);
        }
        return handled;
    }

    /**
     * Empty, so the state never flips on tap, even though CompoundButton.performClick calls
     * toggle.
     */
    @Override
    public void toggle() {
        // do nothing here
    }
}
