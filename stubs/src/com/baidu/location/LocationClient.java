// Stand-in for the Baidu location SDK's LocationClient (SDK not served here): no device is read. Each
// start() reports one fix, on the main thread, with the position in the system property "stub.location"
// ("lat,lng", read at start()); when it is unset or unreadable, a failed fix (see BDLocation).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void start() {
        final BDLocation location = readLocation();
        mHandler.post(() -> {
            for (BDAbstractLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(location);
            }
        });
    }

    /** Drops a fix not yet reported. */
    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
    }

    private static BDLocation readLocation() {
        String[] parts = System.getProperty("stub.location", "").split(",");
        try {
            return new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException e) {
            return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE);
        }
    }
}
