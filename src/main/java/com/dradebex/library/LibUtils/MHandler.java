package com.dradebex.library.LibUtils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler that holds its owner weakly; handle gets null once the owner is gone.
 */
public abstract class MHandler<T> extends Handler {

    private final WeakReference<T> mRef;

    public MHandler(T t) {
        super(Looper.getMainLooper());
        mRef = new WeakReference<>(t);
    }

    @Override
    public void handleMessage(Message msg) {
        handle(mRef.get(), msg);
    }

    public abstract void handle(T t, Message msg);
}
