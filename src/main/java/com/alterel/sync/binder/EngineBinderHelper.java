package com.alterel.sync.binder;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.alterel.function.security.scan.engine.ISecurityScanEngine;
import com.alterel.function.security.scan.engine.SecurityScanEngine;

/**
 * Connects a screen to the app's engines. The engines run in this process, so bind() reports the
 * connection on the main thread right away, and getBinder hands out the engine's binder.
 */
public class EngineBinderHelper {

    public interface Callback {
        void onBound();
    }

    public interface ScanListener {
        void onConnected();
    }

    private final Callback mCallback;
    private final ScanListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mBound;

    public EngineBinderHelper(Callback callback) {
        mCallback = callback;
        mListener = null;
    }

    public EngineBinderHelper(ScanListener listener) {
        mCallback = null;
        mListener = listener;
    }

    public void bind(Context context) {
        mBound = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mBound) {
                    return;
                }
                if (mCallback != null) {
                    mCallback.onBound();
                }
                if (mListener != null) {
                    mListener.onConnected();
                }
            }
        });
    }

    /** No callback comes after this. */
    public void unbind() {
        mBound = false;
    }

    /** The binder of the engine behind the interface, or null when none is bound. */
    public IBinder getBinder(Class<?> engineInterface) {
        if (mBound && ISecurityScanEngine.class.equals(engineInterface)) {
            return SecurityScanEngine.getInstance();
        }
        return null;
    }
}
