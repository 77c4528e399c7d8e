/*
 * Hosts the Cocos2d-x game view and connects its JavaScript side to LeitingSDK, the TP2Sdk
 * security SDK, the clipboard, runtime permissions and QQ/WeChat sharing. onCreate stores the
 * activity in the static app and starts LeitingSDK. Engine creation, HTTP DNS, share-helper setup
 * and TP2Sdk registration all wait inside the SDK's init callback. Most of the static methods post
 * one SDK call to the UI thread through app. Where the SDK answers, the answer is escaped and
 * handed back on the GL thread to a LeitingSdk or MtpSdk JavaScript function. Lifecycle callbacks
 * are forwarded to LeitingSDK, and pause and resume also go to TP2Sdk.
 */
package com.valnotor.android.javascript;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.leiting.sdk.LeitingSDK;
import com.leiting.sdk.callback.Callable;
import com.tencent.tauth.Tencent;
import com.tencent.tersafe2.TP2Sdk;
import com.tencent.tp.TssInfoPublisher;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHttpURLConnection;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AppActivity extends Cocos2dxActivity {

    /**
     * The live activity, set in onCreate; the static methods that post work, evaluate JavaScript
     * or query the package manager reach it through this field, so they depend on onCreate having
     * run first.
     */
    private static AppActivity app;
    private static final String TAG = "AppActivity";
    /**
     * Passed to initSDK and to the login, payment, account, helper, quit and report calls, so
     * their SDK results all arrive at this one object rather than at the caller.
     */
    private static LeitingCallback mCallback;
    /**
     * Created and registered once in the init callback; the null check there stops a repeated
     * callback on the same activity from registering a second receiver.
     */
    private MyTssInfoReceiver mTssInfoReceiver;

    // 版本平台号
    private static final String exeVersion = "2";

    // httpdns accountId
    private static final String httpDnsAccountId = "YOUR_HTTPDNS_ACCOUNT_ID";

    /**
     * The full set that checkPermission requests for any code other than the phone-state and
     * storage codes, REQUEST_ALL_CODE included.
     */
    static final String PERMISSIONS[] = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    // 读取设备信息的权限CODE
    private static int REQUEST_READ_PHONE_STATE_CODE = 2;
    // 写入存储的权限CODE
    private static int REQUEST_WRITE_EXTERNAL_STORAGE_CODE = 3;
    // 1:全部权限  2:获取设备信息权限  3:写入存储权限
    private static int REQUEST_ALL_CODE = 1;

    /**
     * super.onCreate runs first, then app is set so that the init callback and the static methods
     * can reach this instance. Everything else in startup runs only once LeitingSDK invokes the
     * callback, whatever Boolean it passes, because value is never read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
        // Replaced on each onCreate; the static methods always read the latest instance.
        mCallback = new LeitingCallback(this);
        LeitingSDK.initSDK(app, mCallback, new Callable<Boolean>() {
            @Override
            public void call(Boolean value) {
                // Called here rather than straight from onCreate, so the base activity's createEx
                // work waits for the SDK init callback.
                app.createEx();

                //初始化httpdns
                Cocos2dxHttpURLConnection.initHttpDns(app, httpDnsAccountId);

                // Must come before any ElnShareHelper.init or share call, since those use this
                // activity for assets, the WeChat API and shareToQQ.
                ElnShareHelper.setContext(AppActivity.app);

                try {
                    // Example: a TencentAppId declared as the number 1234 is read with getInt and
                    // stored as "1234". A missing key gives getInt's default 0, stored as "0". A
                    // null metaData throws here, is caught below, and both IDs keep their previous
                    // values.
                    ApplicationInfo info = AppActivity.app.getPackageManager()
                            .getApplicationInfo(AppActivity.app.getPackageName(),
                                    PackageManager.GET_META_DATA);
                    // A missing WechatAppID key yields null, which is stored as is.
                    String weChatAppId = info.metaData.getString("WechatAppID");
                    String tencentAppId = String.valueOf(info.metaData.getInt("TencentAppId"));

                    ElnShareHelper.setWeChatAPPID(weChatAppId);
                    ElnShareHelper.setTencentAPPID(tencentAppId);
                } catch (Exception e) {
                    // A failure only prints a trace; startup still goes on to the TP2Sdk setup
                    // below.
                    e.printStackTrace();
                }
                // 注册安全SDK信息接收器并初始化
                if(AppActivity.app.mTssInfoReceiver==null){
                    AppActivity.app.mTssInfoReceiver=new MyTssInfoReceiver();
                    Log.d("MTP", "Register...");
                    TP2Sdk.registTssInfoReceiver(AppActivity.app.mTssInfoReceiver);
                }
                TP2Sdk.initEx(0 /* MTP game id */,"YOUR_MTP_APP_KEY");
            }
        });
    }

    /**
     * Only forwards to the base; onCreate calls it from inside the SDK init callback.
     */
    @Override
    public void createEx() {
        super.createEx();
    }

    // 权限申请回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // LeitingSDK gets every result, whatever its code, before the checks below.
        LeitingSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);

        Log.d(TAG, "requestCode: " + requestCode);
        // A result with no entries counts as granted, because the loop in
        // _hasAllPermissionsGranted finds no denial.
        if (_hasAllPermissionsGranted(grantResults)) {
            Log.d(TAG, "申请权限成功");
        } else {
            // 没有权限，需要提示用户
            Log.d(TAG, "申请权限失败");
            // Only the two single-permission codes show a toast. A denied REQUEST_ALL_CODE
            // request, or any other code, is only logged.
            if (requestCode == REQUEST_READ_PHONE_STATE_CODE) {
                Toast.makeText(this, "没有对应权限，无法启动游戏", Toast.LENGTH_LONG).show();
            } else if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE_CODE) {
                Toast.makeText(this, "没有对应权限，无法开启分享功能", Toast.LENGTH_LONG).show();
            }
        }
    }

    // 判断是否拥有全部申请的权限
    private boolean _hasAllPermissionsGranted(int[] grantResults) {
        // Stops at the first PERMISSION_DENIED. For example, {GRANTED, DENIED} gives false, and an
        // empty array gives true.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Red 5, green 6 and blue 5 bits with no alpha, plus a 16-bit depth buffer and an 8-bit
        // stencil buffer: an RGB565 surface.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    private void _checkAllPermissions() {
    }

    // 转义为可放入 JS 单引号字符串的内容
    static String escapeJs(Object value) {
        // Backslashes are doubled first, so the backslashes added for quotes and line breaks are
        // not doubled again. Example: a\b'c becomes a\\b\'c. A null value becomes the text null
        // through String.valueOf.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    public static void copyToClipBoard(final String text) {
        try {
            // The clipboard is set on the UI thread. This try covers only the posting, not the
            // work done later in run.
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager clipboard = (ClipboardManager) Cocos2dxActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("Copied Text", text);
                    clipboard.setPrimaryClip(clipData);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads on the calling thread and returns "" when the clipboard is empty or its first item holds
     * no text, such as a link or an intent. Only the first item is read.
     */
    public static String getCopyString() {
        String result = "";
        ClipboardManager clipboard = (ClipboardManager) Cocos2dxActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboard.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() > 0 && clipData.getItemAt(0).getText() != null) {
            result = clipData.getItemAt(0).getText().toString();
        }
        return result;
    }

    public static String getLanguage() {
        // Locale.toString form, with language and country joined by an underscore, such as
        // "zh_CN". A default locale without a country gives a bare language such as "en".
        return Locale.getDefault().toString();
    }

    /* 安全SDK用户登录上报 */
    public static void userLogin(final int accountType, final int worldId, final String openId, final String roleId) {
        try {
            // Hands the role data to TP2Sdk unchanged, on the UI thread.
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                        TP2Sdk.onUserLogin(accountType,worldId,openId,roleId);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* 登录方法 */
    public static void login() {
        // Like the methods that follow up to eventReport, this only moves the SDK call onto the UI
        // thread and returns nothing. Any result goes to mCallback.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LeitingSDK.getInstance().login(mCallback);
            }
        });
    }

    /* QQ快捷登录方法 */
    public static void qqLogin() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LeitingSDK.getInstance().qqLogin(mCallback);
            }
        });
    }

    /* 微信快捷登录方法 */
    public static void wxLogin() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LeitingSDK.getInstance().wxLogin(mCallback);
            }
        });
    }

    /* 支付方法 */
    public static void pay(final String params) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LeitingSDK.getInstance().pay(params, mCallback);
            }
        });
    }

    /* 管理个人中心 */
    public static void accountCenter() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LeitingSDK.getInstance().accountCenter(mCallback);
            }
        });
    }

    /* 切换用户 */
    public static void switchAccount() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LeitingSDK.getInstance().switchAccount(mCallback);
            }
        });
    }

    /* 登出方法 */
    public static void logout() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LeitingSDK.getInstance().logout(mCallback);
            }
        });
    }

    /* 打开客服控件 */
    public static void helper(final String roleLevel, final String roleName, final String zone) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LeitingSDK.getInstance().helper(roleLevel, roleName, zone, mCallback);
            }
        });
    }

    /* 激活 */
    public static void activate() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LeitingSDK.getInstance().activate(mCallback);
            }
        });
    }

    /* 退出游戏 */
    public static void quit() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LeitingSDK.getInstance().quit(mCallback);
            }
        });
    }

    /* 获取设备相关信息 */
    public static String getProperties(String key) {
        // Keys are matched exactly and case-sensitively. Any of these eight keys gets the same
        // getDeviceInfo("1") string, so "imei" and "model" return identical text. Every other key
        // goes to getPropertiesValue.
        if ("imei".equals(key) || "mac".equals(key) || "serialno".equals(key)
                || "androidId".equals(key) || "oaid".equals(key) || "os".equals(key)
                || "model".equals(key) ||  "ip".equals(key)) {
            return LeitingSDK.getInstance().getDeviceInfo("1");
        } else {
            return LeitingSDK.getInstance().getPropertiesValue(key);
        }
    }

    /* 预留接口，用于隐私政策展示、用户协议展示等，也可开发其它面板功能扩展 */
    public static void start(final String plugName, final String params) {
        // The SDK call runs on the UI thread, and its result is posted to the GL thread before
        // evalString runs. Example: a result of it's reaches JavaScript as
        // LeitingSdk.onStartCallBack('it\'s').
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LeitingSDK.getInstance().start(plugName, new Callable<Object>() {
                    @Override
                    public void call(final Object value) {
                        app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("LeitingSdk.onStartCallBack('" + escapeJs(value) + "');");
                            }
                        });
                    }
                }, params);
            }
        });
    }

    /**
     * Opens the "Privacy" plugin with empty params. Its result is discarded, and nothing goes back
     * to JavaScript.
     */
    public static void showPrivacy() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LeitingSDK.getInstance().start("Privacy", new Callable<Object>() {
                    @Override
                    public void call(Object value) {

                    }
                }, "");
            }
        });
    }

    /**
     * Same as showPrivacy, for the "License" plugin.
     */
    public static void showLicense() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LeitingSDK.getInstance().start("License", new Callable<Object>() {
                    @Override
                    public void call(Object value) {

                    }
                }, "");
            }
        });
    }

    /* 上报角色升级数据 */
    public static void levelUpReport(final String params) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LeitingSDK.getInstance().levelUpReport(params, mCallback);
            }
        });

    }

    /* 上报角色登录数据 */
    public static void loginReport(final String params) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LeitingSDK.getInstance().loginReport(params, mCallback);
            }
        });
    }

    /* 上报角色创建数据 */
    public static void createRoleReport(final String params) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LeitingSDK.getInstance().createRoleReport(params, mCallback);
            }
        });
    }

    /* 事件上报 */
    public static void eventReport(final String name, final String key, final String value) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike the report methods above, this passes no callback to the SDK.
                LeitingSDK.getInstance().eventReport(name, key, value);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Forwarded after super, as in every lifecycle method below. Pause and resume are the only
        // ones also passed to TP2Sdk.
        LeitingSDK.getInstance().onPause();
        TP2Sdk.onAppPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        LeitingSDK.getInstance().onResume();
        TP2Sdk.onAppResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LeitingSDK.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LeitingSDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LeitingSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LeitingSDK.getInstance().onActivityResult(requestCode, resultCode, data);

        // Also gives the QQ SDK the result, so a share started by ElnShareHelper.shareImageToQQ
        // reaches its listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, ElnShareHelper.getQQShareListener());
    }

    @Override
    protected void onStart() {
        super.onStart();
        LeitingSDK.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LeitingSDK.getInstance().onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LeitingSDK.getInstance().onConfigurationChanged(newConfig);
    }

    /* 分享接口 */
    public static void share(final String plugName, final String params) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same round trip as start, with the result going to LeitingSdk.onShareCallback.
                LeitingSDK.getInstance().share(plugName, params, new Callable<String>() {
                    @Override
                    public void call(final String result) {
                        app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("LeitingSdk.onShareCallback('" + escapeJs(result) + "');");
                            }
                        });
                    }
                });
            }
        });
    }

    /* 进入排行榜 */
    public static void showLeaderboards(final String plugName) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LeitingSDK.getInstance().showLeaderboards(plugName);
            }
        });
    }

    /* 提交排行榜 */
    public static void submitScore(final String plugName, final String leaderboardId, final long finalScore) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LeitingSDK.getInstance().submitScore(plugName, leaderboardId, finalScore);
            }
        });
    }

    /* 解锁成就 */
    public static void unlockAchievement(final String plugName, final String acId, final int steps) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LeitingSDK.getInstance().unlockAchievement(plugName, acId, steps);
            }
        });
    }

    /* 展示成就 */
    public static void showAchievements(final String plugName) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LeitingSDK.getInstance().showAchievements(plugName);
            }
        });
    }

    /* 通用请求接口 */
    public static void request(final String plugName, final String params) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each request gets a fresh callback, and every answer is escaped and sent to
                // LeitingSdk.onRequestCallback on the GL thread.
                LeitingSDK.getInstance().request(plugName, params, new Callable<String>() {
                    @Override
                    public void call(final String result) {
                        app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("LeitingSdk.onRequestCallback('" + escapeJs(result) + "');");
                            }
                        });
                    }
                });
            }
        });
    }

    public static void getChannelExtInfo(final String channelName, final String params) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LeitingSDK.getInstance().getChannelExtInfo(channelName, params, new Callable<String>() {
                    @Override
                    public void call(final String result) {
                        app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("LeitingSdk.onGetChannelExtInfo('" + escapeJs(result) + "');");
                            }
                        });
                    }
                });
            }
        });
    }

    public static void obbDownload(final String plugName) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the start overload without params, sending the result to
                // LeitingSdk.obbDownloadCallback.
                LeitingSDK.getInstance().start(plugName, new Callable<Object>() {
                    @Override
                    public void call(final Object value) {
                        app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("LeitingSdk.obbDownloadCallback('" + escapeJs(value) + "');");
                            }
                        });
                    }
                });
            }
        });
    }

    public static void showAd(final String plugName) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same as obbDownload, but the result goes to LeitingSdk.onAdCallback.
                LeitingSDK.getInstance().start(plugName, new Callable<Object>() {
                    @Override
                    public void call(final Object value) {
                        app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("LeitingSdk.onAdCallback('" + escapeJs(value) + "');");
                            }
                        });
                    }
                });
            }
        });
    }

    /* 检查应用是否已安装 */
    public static boolean checkAppInstalled(String pkgName) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed. That
        // case prints a trace and leaves bFlag false.
        boolean bFlag = false;
        try {
            if (AppActivity.app.getPackageManager().getPackageInfo(pkgName, 0) != null) {
                bFlag = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return bFlag;
    }


    /**
     * Answers true when the permissions of aRequestCode are all granted. Otherwise requests them
     * with that code, so the answer reaches onRequestPermissionsResult, and answers false.
     */
    public static boolean checkPermission(int aRequestCode) {
        // REQUEST_READ_PHONE_STATE_CODE asks only for READ_PHONE_STATE, and
        // REQUEST_WRITE_EXTERNAL_STORAGE_CODE asks only for WRITE_EXTERNAL_STORAGE. Any other
        // code, REQUEST_ALL_CODE included, asks for both.
        String[] permissions = PERMISSIONS;
        if (aRequestCode == REQUEST_READ_PHONE_STATE_CODE) {
            permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
        } else if (aRequestCode == REQUEST_WRITE_EXTERNAL_STORAGE_CODE) {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        for (String permission : permissions) {
            if (app.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                // At the first missing permission the whole set is requested, including ones
                // already granted, and the loop stops.
                app.requestPermissions(permissions, aRequestCode);
                return false;
            }
        }
        return true;
    }

    public static String getExeVersion() {
        return exeVersion;
    }

    /**
     * Registered with TP2Sdk in onCreate's init callback. It reaches the activity through the
     * static app, not through the enclosing instance.
     */
    private class MyTssInfoReceiver implements TssInfoPublisher.TssInfoReceiver{
        @Override
        public void onReceive(int infoType, final String msg){

            // Only info type 1 is handled; every other type is ignored.
            if(infoType == 1){
                final String out = TP2Sdk.decTssInfo(msg);
                // An output of "-1" is dropped before logging, so JavaScript never sees it.
                if(out.equals("-1")){
                    return;
                }
                Log.d("MTP" , "[Java TSS INFO]:" + infoType + "|" +out );

                try {

                    // Sent to MtpSdk.onReceive on the GL thread, escaped in the same way as the
                    // other callbacks.
                    app.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("MtpSdk.onReceive('" + escapeJs(out) + "');");
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }
    }
}
