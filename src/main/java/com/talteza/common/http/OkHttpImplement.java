/*
 * Sends the app's HTTP calls through one shared OkHttp client: JSON-bodied posts, GETs whose query
 * carries the JSON-encoded request under d plus a c value from UrlUtils, multipart uploads of a
 * re-encoded JPEG, and downloads written to disk. Every call is enqueued asynchronously, and
 * results reach the IHttpCallBack only through runnables posted to LibHttp.mHttpHandler. On
 * success the body is parsed as BaseResponse, and its data field is re-serialized and parsed again
 * into the type LibHttp.getParamType gives for the callback. For posts and GETs from an Activity,
 * a loading view is shown before the call and dismissed when it completes; a NEED_LOGIN error code
 * opens QuickLoginActivity.
 */
package com.talteza.common.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.dradebex.library.LibUtils.common.LibLog;
import com.dradebex.library.LibUtils.file.LibFileUtil;
import com.dradebex.library.LibUtils.http.ApiEntity;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.IHttpRequestMode;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlUtils;
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.view.dialog.PageLoadingView;
import com.google.gson.Gson;
import com.talteza.entity.BaseResponse;
import com.talteza.entity.model.ImageName;
import com.talteza.ui.R;
import com.talteza.ui.login.QuickLoginActivity;
import com.talteza.utils.CrashUtils.CrashUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Implements IHttpRequestMode, so the get, post, upload and download entry points share mClient,
 * mGson and the stored mContext.
 */
public class OkHttpImplement implements IHttpRequestMode {

    //登陆状态的标记
    public static final String NOT_LOGIN = "not_login";
    /**
     * getFile passes this as the JSON text to responeSuccess, because a download has no response
     * body to hand back.
     */
    public static final String SUCCESS = "success";

    /**
     * Seconds, applied alike to connect, read and write timeouts.
     */
    private final int TIME_OUT = 60; //http 默认超时时间为 60

    private Gson mGson = null;
    private OkHttpClient mClient = null;
    /**
     * retryOnConnectionFailure lets OkHttp retry a failed connection by itself before onFailure is
     * reached.
     */
    private OkHttpClient.Builder mBuilder = new OkHttpClient().newBuilder()
            .retryOnConnectionFailure(true)
            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(TIME_OUT, TimeUnit.SECONDS)
            .writeTimeout(TIME_OUT, TimeUnit.SECONDS);

    private Context mContext = null;

    private void clientBuild(boolean headerIsHttps) {
        // The client is built once and reused for every call, so all requests share its connection
        // pool and dispatcher.
        mClient = mBuilder.build();
    }

    /**
     * The stored context, not the per-call one, is used for the login intent, the error string and
     * crash reports, so it must outlive the calls.
     */
    public OkHttpImplement(Context context, boolean headerIsHttps) {
        clientBuild(headerIsHttps);
        mGson = new Gson();
        mContext = context;
    }

    @Override
    public void get(Context context, ApiEntity apiEntity, Object requestData, IHttpCallBack callBack) {
        // The plain overload always sends the user to the login page on NEED_LOGIN.
        getCommon(context, apiEntity, requestData, callBack, true);
    }


    @Override
    public void get(Context context, ApiEntity apiEntity, Object requestData, boolean isJumpLogin, IHttpCallBack callBack) {
        getCommon(context, apiEntity, requestData, callBack, isJumpLogin);
    }

    @Override
    public void post(final Context context, ApiEntity entity, Object requestData, final IHttpCallBack callBack) {


        String json = mGson.toJson(requestData);
        // c is computed over the URL plus the raw JSON body, e.g. for mUrl "/api/x" and body
        // {"k":1} over "/api/x?{"k":1}". Unlike getCommon, it is appended without URL encoding.
        String httpUrl = entity.mUrl + "?";
        httpUrl += "c=" + UrlUtils.getCString(httpUrl + json);
        Log.i("TAG", "httpUrl---------------------->" + httpUrl);

        // A null media type sends the JSON without a Content-Type taken from the body.
        RequestBody formBody = RequestBody.create(null, json);

        Request request = new Request.Builder()
                .url(httpUrl)
                .post(formBody)
                .build();

        LibLog.d("Http post Url : " + httpUrl);
        LibLog.d("Http post body: " + json);
        Log.i("TAG","Http post Url : ----------------------------------->" +httpUrl);
        // The loading view appears only for an Activity context with mShowLoading set;
        // dismissDialog applies the same Activity check.
        if (context != null && context instanceof Activity  && entity.mShowLoading) {
            PageLoadingView.getInstance(context).show();
        }

        Call call = mClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissDialog(context);
                responeError(callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dismissDialog(context);

                // isSuccessful means a 2xx code; anything else goes to the else branch and becomes
                // a generic failure.
                if (response != null && response.body() != null && response.isSuccessful()) {
                    try {
                        // string() reads the whole body and closes it, so it can be read only
                        // once.
                        String json = response.body().string();
                        LibLog.d("Http response: " + json);
                        // An empty body makes Gson return null, and the errorCode read then throws
                        // into the catch below, which reports a failure.
                        BaseResponse baseResponse = mGson.fromJson(json, BaseResponse.class);
                        Log.i("TAG", "Http response----------------------------->" + baseResponse.data);
                        //未登录，跳转登录页
                        if (baseResponse.errorCode == StringConstant.ErrorCode.NEED_LOGIN) {
                            // Posts have no isJumpLogin flag, so NEED_LOGIN always opens the login
                            // page. NEW_TASK is needed because mContext may not be an Activity.
                            Intent i = new Intent(mContext, QuickLoginActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(i);
                            // Posted through mHttpHandler like the other results. It passes ""
                            // where getCommon passes NOT_LOGIN.
                            LibHttp.mHttpHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onFailed("");
                                }
                            });
                        } else {
                            // data is turned back into JSON so responeSuccess can parse it into
                            // the callback's type, e.g. {"errorCode":0,"data":{"id":5}} yields
                            // "{"id":5}".
                            responeSuccess(response.request().url().toString(), mGson.toJson(baseResponse.data), callBack);
                            Log.i("TAG", "responeSuccess-------------------------------->");
                        }

                    } catch (Exception e) {
                        // Both parse errors and callback setup errors are reported with the
                        // request URL before the generic failure.
                        String url = " ||| URL is : " + response.request().url().toString();
                        LibLog.e("http error : " + e.toString() + url);
                        CrashUtils.upLoadError(mContext, e.toString() + url);
                        responeError(callBack);
                    }
                } else {
                    if (response != null && response.body() != null) {
                        // Closing the unread body releases the connection back to the pool.
                        response.body().close();
                    }
                    responeError(callBack);
                }
            }
        });

    }

    @Override
    public void upLoadImage(ApiEntity entity, String filePath, final IHttpCallBack callBack) {
        // An empty path returns without calling the callback at all.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }


        // Starts empty, so a missing file or a failed decode or compress leaves the length at 0,
        // which stops the upload below and reports a failure.
        byte[] fileByte = new byte[0];
        try {
            File file = new File(filePath);
            if (file.exists()) {
                //压缩图片
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 2 halves width and height, so a 4000x3000 photo decodes as
                // 2000x1500, a quarter of the pixels.
                options.inSampleSize = 2;
                Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // If the file isn't a decodable image, decodeFile returns null and this call
                // throws; the catch leaves fileByte empty.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                fileByte = stream.toByteArray();

                // The bitmap is recycled only after its bytes have been copied out to fileByte.
                bitmap.recycle();
            }

        } catch (Exception e) {
            LibLog.e("上传图片/读取图片出错：" + e.toString());
        }
        //空图片不上传，回调失败
        if (fileByte.length == 0) {
            responeError(callBack);
            return;
        }


        String requestUrl = "";

        ImageName name = new ImageName();
        name.name = filePath;
        try {
            // d carries the URL-encoded JSON of an ImageName holding the full local path. c is
            // computed over the URL including d and is appended unencoded.
            requestUrl = entity.mUrl + "?d=" + URLEncoder.encode(mGson.toJson(name), "UTF-8");
            requestUrl += "&c=" + UrlUtils.getCString(requestUrl);

        } catch (Exception e) {
            responeError(callBack);
            requestUrl = "";
        }

        LibLog.d("Http post Url : " + requestUrl);
        LibLog.d("Http file path : " + filePath);

        //body
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
        multipartBodyBuilder.setType(MultipartBody.FORM);
        // The form part is named file and uses the local path as its filename. The bytes are the
        // recompressed JPEG, not the original file.
        multipartBodyBuilder.addFormDataPart("file", filePath, RequestBody.create(MediaType.parse("image/jpg"), fileByte));
        MultipartBody multipartBody = multipartBodyBuilder.build();

        final Request request = new Request.Builder()
                .url(requestUrl)
                .post(multipartBody)
                .build();

        Call call = mClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                responeError(callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Uploads skip the NEED_LOGIN check, so any 2xx body that parses goes to
                // responeSuccess.
                if (response != null && response.body() != null && response.isSuccessful()) {
                    try {
                        String json = response.body().string();
                        LibLog.d("Http response: " + json);
                        BaseResponse baseResponse = mGson.fromJson(json, BaseResponse.class);
                        responeSuccess(response.request().url().toString(), mGson.toJson(baseResponse.data), callBack);
                    } catch (Exception e) {
                        LibLog.e("http error : " + e.toString());
                        // request is final so it can be reached from inside the callback for the
                        // error report.
                        CrashUtils.upLoadError(mContext, "||| URL is : " + request.url() + "|||error:" + e.toString());
                        Log.i("TAG", "error-------------------------------->" + request.url());
                        responeError(callBack);
                    }

                } else {
                    if (response != null && response.body() != null) {
                        response.body().close();
                    }
                    responeError(callBack);
                }
            }
        });
    }

    /**
     * A null entity or empty URL returns without any callback, so callers get no onFailed for it.
     */
    private void getCommon(final Context context, final ApiEntity apiEntity, Object requestData, final IHttpCallBack callBack, final boolean isJumpLogin) {
        if (apiEntity == null || TextUtils.isEmpty(apiEntity.mUrl)) {
            return;
        }

        String requestUrl = "";
        try {
            requestUrl = apiEntity.mUrl + "?d=" + URLEncoder.encode(mGson.toJson(requestData), "UTF-8");
            // c is computed over the URL that already holds the encoded d, and is then encoded
            // itself before being appended.
            requestUrl += "&c=" + URLEncoder.encode(UrlUtils.getCString(requestUrl), "UTF-8");
        } catch (Exception e) {
            CrashUtils.upLoadError(mContext, "||| URL is : " + apiEntity.mUrl + "|||error:" + e.toString());
            responeError(callBack);
            requestUrl = "";
        }

        LibLog.d("Http get Url : " + requestUrl);
        Request request = new Request.Builder()
                .url(requestUrl)
                .build();

        // The view is shown on the calling thread, before the call is enqueued.
        if (context != null && context instanceof Activity && apiEntity.mShowLoading) {
            PageLoadingView.getInstance(context).show();
        }

        Call call = mClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissDialog(context);
                responeError(callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Dismissal on a response depends on mShowLoading, while onFailure calls
                // dismissDialog regardless.
                if (apiEntity.mShowLoading) {
                    dismissDialog(context);
                }
                if (response != null && response.body() != null && response.isSuccessful()) {

                    try {
                        String json = response.body().string();
                        LibLog.d("Http response: " + json);
                        BaseResponse baseResponse = mGson.fromJson(json, BaseResponse.class);

                        //未登录，跳转登录页
                        if (baseResponse.errorCode == StringConstant.ErrorCode.NEED_LOGIN && isJumpLogin) {
                            Intent intent = new Intent(mContext, QuickLoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                            LibHttp.mHttpHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // NOT_LOGIN, unlike the localized message from responeError,
                                    // lets a caller tell a login redirect apart from other
                                    // failures.
                                    callBack.onFailed(NOT_LOGIN);
                                }
                            });
                        } else {
                            responeSuccess(response.request().url().toString(), mGson.toJson(baseResponse.data), callBack);
                        }
                    } catch (Exception e) {
                        String url = " ||| URL is : " + response.request().url().toString();
                        LibLog.e("http error : " + e.toString() + url);
                        CrashUtils.upLoadError(mContext, e.toString() + url);
                        responeError(callBack);
                    }
                } else {
                    if (response != null && response.body() != null) {
                        response.body().close();
                    }
                    responeError(callBack);
                }
            }
        });
    }

    @Override
    public void getFile(ApiEntity apiEntity, final String path, final String fileName, final IHttpCallBack callBack) {
        LibLog.d("Http get Url :  " + apiEntity.mUrl);

        try {
            Request request = new Request.Builder().url(apiEntity.mUrl).build();
            Call call = mClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    responeError(callBack);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response != null && response.body() != null && response.isSuccessful()) {
                        try {
                            // bytes() loads the whole body into memory before it is written, so
                            // file size is bounded by available heap.
                            byte[] fileBytes = response.body().bytes();
                            // A write failure is caught below and reported as a failure instead of
                            // a success.
                            LibFileUtil.newFile(path, fileName, fileBytes);
                            responeSuccess(response.request().url().toString(), SUCCESS, callBack);
                        } catch (Exception e) {
                            LibLog.e("http error : " + e.toString());
                            responeError(callBack);
                        }
                    } else {
                        if (response != null && response.body() != null) {
                            response.body().close();
                        }
                        responeError(callBack);
                    }
                }
            });
        } catch (Exception e) {
            LibLog.e("http error : " + e.toString());
            CrashUtils.upLoadError(mContext, "||| URL is : " + apiEntity.mUrl + "|||error:" + e.toString());
            responeError(callBack);
        }

    }

    /**
     * Parsing runs inside the posted runnable, on the handler's thread rather than OkHttp's
     * callback thread.
     */
    private void responeSuccess(final String url, final String json, final IHttpCallBack callBack) {
        LibHttp.mHttpHandler.post(new Runnable() {
            @Override
            public void run() {
                Object data = null;
                try {
                    // If the type lookup or parse fails, the error is reported and onSuccess still
                    // runs with null, so callers must handle null data.
                    Class classOfT = LibHttp.getParamType(callBack);
                    data = mGson.fromJson(json, classOfT);
                } catch (Exception e) {
                    CrashUtils.upLoadError(mContext, "|||url:" + url + "|||error:" + e.toString());
                    LibLog.e("http error : " + e.toString());
                    data = null;
                }
                callBack.onSuccess(data);
            }
        });
    }

    /**
     * Every failure path gives the callback the same localized retry message, loaded through
     * mContext.
     */
    private void responeError(final IHttpCallBack callBack) {
        LibHttp.mHttpHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailed(mContext.getString(R.string.str_request_later));
                LibLog.e("返回成功，但返回参数为空或者解析失败，具体原因需要具体分析");
            }
        });
    }

    private void dismissDialog(final Context context) {
        // Non-Activity contexts are skipped, matching the condition under which the view was
        // shown.
        if (context != null && context instanceof Activity) {
            // Posting to the handler runs the dismissal on its thread, since this is called from
            // OkHttp's callback thread.
            LibHttp.mHttpHandler.post(new Runnable() {
                @Override
                public void run() {
                    PageLoadingView.getInstance(context).dismiss();
                }
            });
        }
    }

}
