package com.iflytek.hrm.ui.user.personal;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public abstract class BaseUiListener implements IUiListener {

    public BaseUiListener() {
    }

    @Override
    public void onComplete(Object response) {
        // The Tencent SDK hands the result as an Object. This cast assumes it is always a
        // JSONObject, or a ClassCastException follows.
        doComplete((JSONObject) response);
    }

    protected abstract void doComplete(JSONObject values);

    /**
     * Errors and cancellations are ignored unless a subclass overrides them.
     */
    @Override
    public void onError(UiError e) {
    }

    @Override
    public void onCancel() {
    }

}
