/*
 * Stand-in for the security SDK (com.tencent.tersafe2), not served by any registry. Calls are
 * logged under "TP2Sdk". The registered receiver is kept in {@link #receiver}, where a test plays
 * the SDK's part; there is no decryption here, so decTssInfo gives its input back.
 */
package com.tencent.tersafe2;

import android.util.Log;

import com.tencent.tp.TssInfoPublisher;

public class TP2Sdk {

    private static final String TAG = "TP2Sdk";
    public static TssInfoPublisher.TssInfoReceiver receiver;

    public static void registTssInfoReceiver(TssInfoPublisher.TssInfoReceiver tssInfoReceiver) {
        Log.d(TAG, "registTssInfoReceiver");
        receiver = tssInfoReceiver;
    }

    public static String decTssInfo(String msg) {
        return msg;
    }

    public static void initEx(int gameId, String appKey) {
        Log.d(TAG, "initEx " + gameId);
    }

    public static void onUserLogin(int accountType, int worldId, String openId, String roleId) {
        Log.d(TAG, "onUserLogin " + accountType + " " + worldId + " " + openId + " " + roleId);
    }

    public static void onAppPause() {
        Log.d(TAG, "onAppPause");
    }

    public static void onAppResume() {
        Log.d(TAG, "onAppResume");
    }
}
