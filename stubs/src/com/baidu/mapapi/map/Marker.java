// Stand-in for the Baidu map SDK's Marker (SDK not served here): an added marker keeping its options.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Marker extends Overlay {

    Marker(MarkerOptions options) {
        super(options);
    }

    public Bundle getExtraInfo() {
        return ((MarkerOptions) mOptions).mExtraInfo;
    }
}
