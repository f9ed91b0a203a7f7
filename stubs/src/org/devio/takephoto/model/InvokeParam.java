// Stand-in for TakePhoto's InvokeParam (org.devio.takephoto): a TakePhoto call parked for a permission check.
package org.devio.takephoto.model;

import java.lang.reflect.Method;

public class InvokeParam {
    private Object mProxy;
    private Method mMethod;
    private Object[] mArgs;

    public InvokeParam(Object proxy, Method method, Object[] args) {
        mProxy = proxy;
        mMethod = method;
        mArgs = args;
    }

    public Object getProxy() {
        return mProxy;
    }

    public Method getMethod() {
        return mMethod;
    }

    public Object[] getArgs() {
        return mArgs;
    }
}
