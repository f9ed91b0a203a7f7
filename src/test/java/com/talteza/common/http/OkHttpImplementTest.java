package com.talteza.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.talteza.AppDriver;
import com.talteza.entity.input.CheckInput;
import com.talteza.entity.response.AppControlResponse;
import com.talteza.entity.response.CrashResponse;
import com.talteza.entity.response.UploadImageResponse;
import com.talteza.stub.StubBackend;
import com.talteza.ui.login.QuickLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

/** The app's HTTP layer as MyApplication sets it up (LibHttp + OkHttpImplement) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OkHttpImplementTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * JUnit runs this after every test, failed ones included.
     */
    @After
    public void reset() {
        StubBackend.reset();
    }

    /** Keeps what reached the callback. */
    static class Result<T> extends IHttpCallBack<T> {
        /**
         * done is written last in both callbacks, so once the poll sees it true it also sees the
         * data or error written before it.
         */
        volatile boolean done;
        volatile T data;
        volatile String error;
        /**
         * Set only on failure, so a test can check which thread delivered the error.
         */
        volatile Thread thread;

        @Override
        public void onSuccess(T t) {
            data = t;
            done = true;
        }

        @Override
        public void onFailed(String message) {
            error = message;
            thread = Thread.currentThread();
            done = true;
        }
    }

    @Test
    public void getSendsTheInputInDAndHandsBackTheTypedData() throws Exception {
        CheckInput input = new CheckInput();
        input.lastStartTime = "1700000000";
        // The empty body makes an anonymous subclass, so AppControlResponse stays readable at
        // runtime as the type argument of its generic superclass.
        Result<AppControlResponse> result = new Result<AppControlResponse>() {
        };
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().APP_CONTROL, input, result);
        // Fails the test if no callback arrives within 10 s.
        assertTrue(AppDriver.idleUntil(() -> result.done, 10000));

        // A GET carries the input as compact JSON holding just the field that was set.
        assertEquals("{\"lastStartTime\":\"1700000000\"}", StubBackend.lastPayload("/api/home/checkH5"));
        assertEquals(3, result.data.guide.size());
        assertTrue(result.data.privacyUrl.startsWith("https://m.release.example/"));
    }

    @Test
    public void postSendsTheInputAsTheJsonBody() throws Exception {
        CheckInput input = new CheckInput();
        // A non-ASCII value checks that the body keeps its characters unescaped.
        input.lastStartTime = "邮件";
        StubBackend.setReply("/api/monitor/errorLog", StubBackend.envelope(true, 0, "", "{\"success\":true}"));
        Result<CrashResponse> result = new Result<CrashResponse>() {
        };
        LibHttp.getInstance().post(mContext, UrlConstant.getInstance().CRASH_UP_LOAD, input, result);
        assertTrue(AppDriver.idleUntil(() -> result.done, 10000));

        // A POST sends the same JSON as a GET does, here as the request body.
        assertEquals("{\"lastStartTime\":\"邮件\"}", StubBackend.lastPayload("/api/monitor/errorLog"));
        assertTrue(result.data.success);
    }

    @Test
    public void notLoggedInOpensQuickLogin() throws Exception {
        // A failure envelope with code 10001; the asserts below show the app reads it as "not
        // logged in".
        StubBackend.setReply("/api/home/checkH5", StubBackend.envelope(false, 10001, "请先登录", "null"));
        Result<AppControlResponse> result = new Result<AppControlResponse>() {
        };
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().APP_CONTROL, new CheckInput(), result);
        assertTrue(AppDriver.idleUntil(() -> result.done, 10000));

        // The GET path reports the NOT_LOGIN constant and also starts the quick login screen.
        assertEquals(OkHttpImplement.NOT_LOGIN, result.error);
        assertEquals(Looper.getMainLooper().getThread(), result.thread);
        Intent started = AppDriver.nextStarted();
        assertEquals(QuickLoginActivity.class.getName(), started.getComponent().getClassName());

        // a POST answered so reports an empty message, on the main thread too
        StubBackend.setReply("/api/monitor/errorLog", StubBackend.envelope(false, 10001, "请先登录", "null"));
        Result<CrashResponse> post = new Result<CrashResponse>() {
        };
        LibHttp.getInstance().post(mContext, UrlConstant.getInstance().CRASH_UP_LOAD, new CheckInput(), post);
        assertTrue(AppDriver.idleUntil(() -> post.done, 10000));
        // The POST path reports an empty message instead, yet still on the main thread.
        assertEquals("", post.error);
        assertEquals(Looper.getMainLooper().getThread(), post.thread);
    }

    @Test
    public void anUnreadableReplyReachesOnFailed() throws Exception {
        // A body that is not JSON, as a proxy error page would be.
        StubBackend.setReply("/api/home/checkH5", "<html>502 Bad Gateway</html>");
        Result<AppControlResponse> result = new Result<AppControlResponse>() {
        };
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().APP_CONTROL, new CheckInput(), result);
        assertTrue(AppDriver.idleUntil(() -> result.done, 10000));

        // The caller gets the app's str_request_later text, never an empty message.
        assertEquals(mContext.getString(com.talteza.ui.R.string.str_request_later), result.error);
        assertFalse(result.error.isEmpty());
        // the failure is reported to the crash log endpoint
        assertTrue(AppDriver.idleUntil(() -> StubBackend.lastPayload("/api/monitor/errorLog") != null, 10000));
    }

    // a file that is no picture is not sent, and the caller hears that the upload failed
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureThatCannotBeReadReachesOnFailed() throws Exception {
        // The .jpg name does not make it a picture: its bytes are plain text.
        File notAPicture = new File(mContext.getCacheDir(), "note.jpg");
        Files.write(notAPicture.toPath(), "not a picture".getBytes("UTF-8"));
        Result<UploadImageResponse> result = new Result<UploadImageResponse>() {
        };
        LibHttp.getInstance().upLoadImage(UrlConstant.getInstance().GET_UPLOAD_IMAGE, notAPicture.getPath(), result);
        assertTrue(AppDriver.idleUntil(() -> result.done, 10000));

        assertEquals(mContext.getString(com.talteza.ui.R.string.str_request_later), result.error);
        // A null payload means no request ever reached the upload path.
        assertEquals(null, StubBackend.lastPayload("/api/upload/uploadImage"));
    }
}
