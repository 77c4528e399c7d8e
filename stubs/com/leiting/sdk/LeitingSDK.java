/*
 * Stand-in for the publisher SDK (com.leiting.sdk): its sign-in, billing and account services are
 * not rebuilt. Every call is logged under "LeitingSDK". A call handed a callback answers it once
 * with a short JSON text naming the call and code -1: there is no service here, so sign-in fails
 * and pay answers unpaid.
 */
package com.leiting.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.leiting.sdk.callback.Callable;

import org.json.JSONObject;

import java.util.Arrays;

public class LeitingSDK {

    private static final String TAG = "LeitingSDK";
    private static final LeitingSDK sInstance = new LeitingSDK();
    private Activity mActivity;

    public static LeitingSDK getInstance() {
        return sInstance;
    }

    public static void initSDK(Activity activity, Callable<String> callback, Callable<Boolean> initCallback) {
        log("initSDK");
        sInstance.mActivity = activity;
        initCallback.call(true);
    }

    private static void log(String call, Object... args) {
        Log.d(TAG, call + " " + Arrays.deepToString(args));
    }

    private static void answer(String action, String plugName, Callable<? super String> callback) {
        log(action, plugName);
        callback.call("{\"action\":\"" + action + "\""
                + (plugName == null ? "" : ",\"plugin\":" + JSONObject.quote(plugName)) + ",\"code\":-1}");
    }

    public void login(Callable<String> callback) {
        answer("login", null, callback);
    }

    public void qqLogin(Callable<String> callback) {
        answer("qqLogin", null, callback);
    }

    public void wxLogin(Callable<String> callback) {
        answer("wxLogin", null, callback);
    }

    public void pay(String params, Callable<String> callback) {
        answer("pay", null, callback);
    }

    public void accountCenter(Callable<String> callback) {
        answer("accountCenter", null, callback);
    }

    public void switchAccount(Callable<String> callback) {
        answer("switchAccount", null, callback);
    }

    public void logout(Callable<String> callback) {
        answer("logout", null, callback);
    }

    public void helper(String roleLevel, String roleName, String zone, Callable<String> callback) {
        answer("helper", null, callback);
    }

    public void activate(Callable<String> callback) {
        answer("activate", null, callback);
    }

    public void quit(Callable<String> callback) {
        answer("quit", null, callback);
    }

    public void levelUpReport(String params, Callable<String> callback) {
        answer("levelUpReport", null, callback);
    }

    public void loginReport(String params, Callable<String> callback) {
        answer("loginReport", null, callback);
    }

    public void createRoleReport(String params, Callable<String> callback) {
        answer("createRoleReport", null, callback);
    }

    public void start(String plugName, Callable<Object> callback, String params) {
        answer("start", plugName, callback);
    }

    public void start(String plugName, Callable<Object> callback) {
        answer("start", plugName, callback);
    }

    public void share(String plugName, String params, Callable<String> callback) {
        answer("share", plugName, callback);
    }

    public void request(String plugName, String params, Callable<String> callback) {
        answer("request", plugName, callback);
    }

    public void getChannelExtInfo(String channelName, String params, Callable<String> callback) {
        answer("getChannelExtInfo", channelName, callback);
    }

    public String getDeviceInfo(String type) {
        log("getDeviceInfo", type);
        return "{\"model\":" + JSONObject.quote(Build.MODEL) + ",\"os\":" + JSONObject.quote(Build.VERSION.RELEASE) + "}";
    }

    /** The app's meta-data value for key, "" where there is none. */
    public String getPropertiesValue(String key) {
        log("getPropertiesValue", key);
        try {
            Bundle metaData = mActivity.getPackageManager()
                    .getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public void eventReport(String name, String key, String value) {
        log("eventReport", name, key, value);
    }

    public void showLeaderboards(String plugName) {
        log("showLeaderboards", plugName);
    }

    public void submitScore(String plugName, String leaderboardId, long score) {
        log("submitScore", plugName, leaderboardId, score);
    }

    public void unlockAchievement(String plugName, String achievementId, int steps) {
        log("unlockAchievement", plugName, achievementId, steps);
    }

    public void showAchievements(String plugName) {
        log("showAchievements", plugName);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult", requestCode, permissions, grantResults);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult", requestCode, resultCode);
    }

    public void onNewIntent(Intent intent) {
        log("onNewIntent", intent);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        log("onConfigurationChanged");
    }

    public void onStart() {
        log("onStart");
    }

    public void onRestart() {
        log("onRestart");
    }

    public void onResume() {
        log("onResume");
    }

    public void onPause() {
        log("onPause");
    }

    public void onStop() {
        log("onStop");
    }

    public void onDestroy() {
        log("onDestroy");
    }
}
