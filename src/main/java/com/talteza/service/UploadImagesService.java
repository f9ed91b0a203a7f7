/*
 * Uploads image files in the background and passes each result to registered observers.
 * upLoadImage and upLoadImages take PhotoEnty items, and sendPhoto starts one ZfAsyncTask per file
 * path whose background work calls LibHttp's upload. Its success and failure callbacks post a
 * Message to UpHandler, which passes the response (what 1) or error message (what 2) to
 * MyObservable. onCreate must run before addObserver or any upload, because it creates the
 * observable and the handler.
 */
package com.talteza.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;

import com.dradebex.library.LibUtils.MHandler;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.talteza.entity.model.PhotoEnty;
import com.talteza.entity.response.UploadImageResponse;
import com.talteza.utils.threadpool.ZfAsyncTask;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Bound service. Clients get the instance through LocalBinder and register Observers, which
 * receive each successful UploadImageResponse, or the error message of a failed upload.
 */
public class UploadImagesService extends Service {
    /**
     * Returns the outer service object itself, so it only serves clients in the same process.
     */
    public final class LocalBinder extends Binder{
        public UploadImagesService getService(){
            return UploadImagesService.this;
        }
    }

    /**
     * 上传完成之后回调的接口
     */
    public interface upLoadImagesCallback{
        void upCallback();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mObservable = new MyObservable();
        mHandler = new UpHandler(this);
    }

    private class MyObservable extends Observable{
        public void notifyChange(Object data) {
            // Observable.notifyObservers does nothing unless the changed flag is set first, so
            // this call is required.
            setChanged();
            notifyObservers(data);
        }

    }
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every binder returns this same service.
        return new LocalBinder();
    }

    public void addObserver(Observer ob) {
        mObservable.addObserver(ob);
    }

    private MyObservable mObservable;
    private UpHandler mHandler;

    /**
     * MHandler hands the service to handle as t, which gives access to its observable.
     */
    private static class UpHandler extends MHandler<UploadImagesService>{

        public UpHandler(UploadImagesService t) {
            super(t);
        }

        @Override
        public void handle(UploadImagesService t, Message msg) {
            if (msg == null) return;
            switch (msg.what) {
                case 1:
                    // Reads the response that onSuccess stored in the Bundle under the same
                    // "response" key.
                    UploadImageResponse response = (UploadImageResponse) msg.getData().getSerializable("response");
                    t.mObservable.notifyChange(response);
                    break;
                // what 2 is posted by the upload failure callback, with the error message as obj.
                case 2:
                    // Observers receive a String here instead of an UploadImageResponse, so they
                    // must check the type.
                    t.mObservable.notifyChange(msg.obj);
                    break;
            }
        }
    }

    public void upLoadImage(PhotoEnty enty) {
        // Null entries are skipped silently.
        if (enty == null) {
            return;
        }
        sendPhoto(enty.url);
    }

    public void upLoadImages(List<PhotoEnty> photos, upLoadImagesCallback callback) {
        int index = 0;
        for (PhotoEnty enty : photos) {
            upLoadImage(enty);
            if (index == photos.size()) {

            }else {
                index++;
            }
        }
        // Runs as soon as every upload task has been started, not when they finish, because each
        // upload runs asynchronously.
        callback.upCallback();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    private void sendPhoto(final String filepath){
        new ZfAsyncTask<Void,Void,Void>(){
            @Override
            protected Void doInBackground(Void... params) {
                // Overload resolution picks the private String version here, not the PhotoEnty
                // one.
                upLoadImage(filepath);
                return null;
            }
        }.execute();
    }

    private void upLoadImage(String filepath){
        // Neither callback notifies observers directly; both post to mHandler, so notification
        // happens on the handler's thread.
        LibHttp.getInstance().upLoadImage(UrlConstant.getInstance().GET_UPLOAD_IMAGE, filepath, new IHttpCallBack<UploadImageResponse>() {
        @Override
            public void onSuccess(UploadImageResponse d) {
                Bundle b = new Bundle();
                b.putSerializable("response", d);
                Message msg=Message.obtain();
                msg.what=1;
                msg.setData(b);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errorMsg) {
                // This obtain overload sets the handler as target, what to 2 and the error text as
                // obj.
                mHandler.sendMessage(Message.obtain(mHandler, 2, errorMsg));
            }
        });
    }
}
