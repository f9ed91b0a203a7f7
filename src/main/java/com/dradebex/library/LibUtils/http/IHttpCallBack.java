/*
 * Callback that receives either a typed result or an error message string.
 */
package com.dradebex.library.LibUtils.http;

public abstract class IHttpCallBack<Result> {

    public abstract void onSuccess(Result result);

    public abstract void onFailed(String errorMessage);

}
