/*
 * Stand-in for the QQ SDK (com.tencent.tauth), not served by any registry. QQ is not installed
 * here, so a share answers its listener's onError. Calls are logged under "Tencent".
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class Tencent {

    private static final String TAG = "Tencent";
    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        Log.d(TAG, "createInstance " + appId);
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Log.d(TAG, "shareToQQ " + mAppId + " " + params.getString("imageLocalUrl"));
        listener.onError(new UiError(-1, "QQ is not installed", "no QQ app for " + mAppId));
    }

    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        Log.d(TAG, "onActivityResultData " + requestCode + " " + resultCode);
    }
}
