/*
 * Contract for a pluggable HTTP transport covering GET, POST, image upload and file fetch, with
 * each call reporting back through an IHttpCallBack. LibHttp forwards every call to whichever
 * implementation was installed.
 */
package com.dradebex.library.LibUtils.http;

import android.content.Context;

public interface IHttpRequestMode {

    public void get(Context context, ApiEntity api, Object params,
                    IHttpCallBack iHttpCallBack);

    public void get(Context context, ApiEntity api, Object params,
                    boolean isBase, IHttpCallBack iHttpCallBack);

    public void post(Context context, ApiEntity api, Object params,
                     IHttpCallBack iHttpCallBack);

    public void upLoadImage(ApiEntity api, String path,
                            IHttpCallBack iHttpCallBack);

    public void getFile(ApiEntity api, String params, String type,
                        IHttpCallBack iHttpCallBack);


}
