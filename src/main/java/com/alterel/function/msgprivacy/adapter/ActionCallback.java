package com.alterel.function.msgprivacy.adapter;

import com.alterel.function.msgprivacy.callback.PrivacyCallback;

/**
 * A feedback callback that only cares about the answer: the dialog's data arrives in onResult;
 * finishing, cancelling and errors need no handling.
 */
public abstract class ActionCallback implements PrivacyCallback {
    public abstract void onResult(Object result);

    @Override
    public void onData(Object data) {
        onResult(data);
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError() {
    }
}
