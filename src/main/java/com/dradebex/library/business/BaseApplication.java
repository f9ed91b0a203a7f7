/*
 * Application base class holding a push device token and an Intent, both public fields that other
 * code writes and reads.
 */
package com.dradebex.library.business;

import android.content.Intent;

import androidx.multidex.MultiDexApplication;

public class BaseApplication extends MultiDexApplication {

    public String UMENG_DEVICE_TOKEN;

    public Intent mUmengRedictIntent;

}
