package com.valnotor.android.javascript;

import com.leiting.sdk.callback.Callable;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The callback handed to every Leiting SDK call that reports back. Each result is sent to script
 * on the GL thread as LeitingSdk.onCallback, escaped like the other results.
 */
public class LeitingCallback implements Callable<String> {

    private final AppActivity mActivity;

    public LeitingCallback(AppActivity activity) {
        mActivity = activity;
    }

    @Override
    public void call(final String result) {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("LeitingSdk.onCallback('" + AppActivity.escapeJs(result) + "');");
            }
        });
    }
}
