/*
 * Routes every request to one IHttpRequestMode, which init stores in a static field, and exposes
 * it through a lazily created singleton that implements the same interface. init must run before
 * getInstance, which otherwise throws a NullPointerException carrying a localized message. Calling
 * init again swaps the transport for all later calls, because each forwarding method reads the
 * static field at call time.
 */
package com.dradebex.library.LibUtils.http;

import android.content.Context;

import com.dradebex.library.LibFrame;
import com.dradebex.library.R;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class LibHttp implements IHttpRequestMode {

    private static IHttpRequestMode mRequestMode;

    private static LibHttp mLibHttp;

    public static HttpHandler mHttpHandler = new HttpHandler();

    public static void init(IHttpRequestMode httpReq) {
        mRequestMode = httpReq;
    }

    public static LibHttp getInstance() {

        if (mRequestMode == null) {
            throw new NullPointerException(LibFrame.getContext().getString(R.string.lib_http_implement_not_exit));
        }

        if (mLibHttp == null) {
            mLibHttp = new LibHttp();
        }

        return mLibHttp;
    }

    /**
     * Recovers the first type argument of the object's generic superclass; for example, new
     * IHttpCallBack<User>(){} yields User.class. The class must extend a parameterized type,
     * otherwise the cast throws ClassCastException.
     */
    public static Class<?> getParamType(Object object) {
        Type type = object.getClass().getGenericSuperclass();
        Type[] params = ((ParameterizedType) type).getActualTypeArguments();
        if (params == null || params.length <= 0) {
            return null;
        }
        return (Class<?>) params[0];
    }

    @Override
    public void get(Context context, ApiEntity api, Object params, IHttpCallBack iHttpCallBack) {

        mRequestMode.get(context, api, params, iHttpCallBack);

    }

    @Override
    public void get(Context context, ApiEntity api, Object params, boolean isBase, IHttpCallBack iHttpCallBack) {

        mRequestMode.get(context, api, params, isBase, iHttpCallBack);
    }

    public void post(Context context, ApiEntity api, Object params,
                     IHttpCallBack iHttpCallBack) {

        mRequestMode.post(context, api, params, iHttpCallBack);

    }

    @Override
    public void upLoadImage(ApiEntity api, String path,
                            IHttpCallBack iHttpCallBack) {

        mRequestMode.upLoadImage(api, path, iHttpCallBack);

    }

    @Override
    public void getFile(ApiEntity api, String params, String type,
                        IHttpCallBack iHttpCallBack) {

        mRequestMode.getFile(api, params, type, iHttpCallBack);

    }

}
