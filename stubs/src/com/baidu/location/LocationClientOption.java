// Stand-in for the Baidu location SDK's LocationClientOption (SDK not served here): keeps the options.
package com.baidu.location;

public class LocationClientOption {

    private String mCoorType = "gcj02";
    private boolean mOpenGps;
    private int mScanSpan;

    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
    }

    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }
}
