/*
 * Installs itself as the process-wide uncaught exception handler and remembers the previous one. A
 * crash becomes a stack trace string, which is logged, sent to the optional listener and then
 * passed on.
 */
package com.dradebex.library.LibUtils.common;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Default handler for uncaught exceptions: hands the stack trace to the listener, then to the
 * handler that was installed before.
 */
public class LibCrashHandler implements Thread.UncaughtExceptionHandler {

    public interface CrashListener {
        void sendCrash(String errorMessage);
    }

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private CrashListener mCrashListener;

    /**
     * Protected, so instances come only from subclasses or this package.
     */
    protected LibCrashHandler() {
    }

    public void init(Context context, boolean isDebug) {
        // The identity check stops a repeated init from saving this object as the previous
        // handler, which would make uncaughtException call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public void setCrashListener(CrashListener listener) {
        mCrashListener = listener;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        String message = writer.toString();
        LibLog.e(message);
        // The listener runs before the previous handler, which usually ends the process.
        if (mCrashListener != null) {
            mCrashListener.sendCrash(message);
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
