// Stand-in for the Baidu map SDK's BaiduMapSDKException (SDK not served here).
package com.baidu.mapapi.common;

public class BaiduMapSDKException extends RuntimeException {

    public BaiduMapSDKException(String message) {
        super(message);
    }
}
