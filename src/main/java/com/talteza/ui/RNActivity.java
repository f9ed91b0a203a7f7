/*
 * Empty Activity subclass that adds no behaviour of its own.
 */
package com.talteza.ui;

import android.app.Activity;

public class RNActivity extends Activity {
}
