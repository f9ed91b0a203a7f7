/*
 * Lazily created singleton that listens to the gyroscope while at least one activity is
 * registered. It turns each reading into angle deltas for every attached GyroscopeImageView. The
 * sensor listener is added on the first register and removed once the last registered activity
 * unregisters; views join and leave the list on attach and detach.
 */
package com.talteza.view.common.vr;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 陀螺仪监听：把每次转动的角度分发给当前显示的 GyroscopeImageView。
 */
public class GyroscopeManager implements SensorEventListener {
    private static final float NS2S = 1.0f / 1000000000.0f;
    private static GyroscopeManager mInstance;
    private SensorManager mSensorManager;
    private long mLastTimestamp;
    private final List<GyroscopeImageView> mViews = new ArrayList<>();
    /**
     * The Boolean values only mark presence, so the map acts as a weakly keyed set of activities.
     */
    private final Map<Activity, Boolean> mActivities = new WeakHashMap<>();

    public static GyroscopeManager getInstance() {
        if (mInstance == null) {
            mInstance = new GyroscopeManager();
        }
        return mInstance;
    }

    public void register(Activity activity) {
        if (mActivities.isEmpty()) {
            mSensorManager = (SensorManager) activity.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
            Sensor sensor = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            if (sensor != null) {
                mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
            // Resetting the timestamp means the first event after registering only records its
            // time, so no delta is computed across the idle gap.
            mLastTimestamp = 0;
        }
        mActivities.put(activity, Boolean.TRUE);
    }

    /**
     * 最后一个注册的页面注销后才停止监听陀螺仪。
     */
    public void unregister(Activity activity) {
        if (mActivities.remove(activity) != null && mActivities.isEmpty() && mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            mSensorManager = null;
        }
    }

    void addView(GyroscopeImageView view) {
        // Duplicate adds are ignored so that a view never receives the same delta twice for one
        // event.
        if (!mViews.contains(view)) {
            mViews.add(view);
        }
    }

    void removeView(GyroscopeImageView view) {
        mViews.remove(view);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mLastTimestamp != 0) {
            // Event timestamps are in nanoseconds. Two events 20,000,000 ns apart give a dT of
            // 0.02 s, and a rate of 1.5 rad/s then yields a 0.03 rad step.
            float dT = (event.timestamp - mLastTimestamp) * NS2S;
            // values[1] 为绕 y 轴（左右转动），values[0] 为绕 x 轴（上下转动）
            for (GyroscopeImageView view : mViews) {
                view.rotate(event.values[1] * dT, event.values[0] * dT);
            }
        }
        mLastTimestamp = event.timestamp;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
