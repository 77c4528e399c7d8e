/*
 * Calls AppActivity's static methods as game script would and checks where each call lands. Some
 * land in the "LeitingSDK", "TP2Sdk" and "Tencent" logs that the SDK classes here write. Others
 * become script text, which the bridge logs. Answers to script go through runOnGLThread, which
 * posts to the main looper, so the tests read them with Launch.scripts(), which first runs what
 * has been posted. Logs are cleared after launch so that whole log lists can be compared against
 * the calls under test alone.
 */
package com.valnotor.android.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;

import com.tencent.tersafe2.TP2Sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Game script's calls into AppActivity, made after the program has started as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class ScriptCallsTest {

    /**
     * Clears the log lines left by launch, so each test's log assertions see only its own calls.
     */
    private static AppActivity started() {
        AppActivity app = Launch.appActivity();
        ShadowLog.clear();
        return app;
    }

    @Test
    public void lifecycleAndActivityResultsReachTheSdks() {
        ActivityController<AppActivity> controller = Launch.appController();
        ShadowLog.clear();
        // Every lifecycle step is expected to reach LeitingSDK in the order Android delivers it;
        // restart delivers onRestart, then onStart.
        controller.pause().stop().restart().resume().newIntent(new Intent());
        controller.get().onConfigurationChanged(new Configuration());
        // The request and result codes are passed to both LeitingSDK and QQ's
        // onActivityResultData, which logs only the two codes.
        controller.get().onActivityResult(10103, -1, new Intent());
        controller.pause().stop().destroy();

        assertEquals("[onPause [], onStop [], onRestart [], onStart [], onResume [], onNewIntent [Intent {  }], "
                        + "onConfigurationChanged [], onActivityResult [10103, -1], onPause [], onStop [], onDestroy []]",
                Launch.logs("LeitingSDK").toString());
        // TP2Sdk hears only of pauses and resumes: one onAppPause for each pause and one
        // onAppResume for the single resume, and nothing for stop, restart or destroy.
        assertEquals("[onAppPause, onAppResume, onAppPause]", Launch.logs("TP2Sdk").toString());
        assertEquals("[onActivityResultData 10103 -1]", Launch.logs("Tencent").toString());
    }

    @Test
    public void clipboardGivesBackWhatWasCopiedAndEmptyWhenNoTextWas() {
        AppActivity app = started();
        // Nothing has been copied yet, and an empty clipboard must answer "" rather than null.
        assertEquals("", AppActivity.getCopyString());
        AppActivity.copyToClipBoard("邀请码 42");
        assertEquals("邀请码 42", AppActivity.getCopyString());
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newIntent("link", new Intent()));
        // A clip that holds an intent has no text, and it too must give "".
        assertEquals("", AppActivity.getCopyString());
    }

    @Test
    public void languageVersionAndInstalledApps() {
        AppActivity app = started();
        Locale before = Locale.getDefault();
        // getLanguage is expected to give language_COUNTRY, so Locale.SIMPLIFIED_CHINESE becomes
        // zh_CN. The old default is restored in finally so that later tests see the original
        // locale.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        try {
            assertEquals("zh_CN", AppActivity.getLanguage());
        } finally {
            Locale.setDefault(before);
        }
        assertEquals("2", AppActivity.getExeVersion());
        // The app's own package counts as installed, and a package the package manager does not
        // know answers false.
        assertTrue(AppActivity.checkAppInstalled(app.getPackageName()));
        assertFalse(AppActivity.checkAppInstalled("com.example.not.installed"));
    }

    @Test
    public void devicePropertiesComeFromDeviceInfoAndOthersFromTheAppsMetaData() {
        started();
        // The "oaid" key is answered from LeitingSDK.getDeviceInfo, asked with type "1", whose
        // text here includes Build.MODEL.
        assertTrue(AppActivity.getProperties("oaid").contains(Build.MODEL));
        assertEquals("[getDeviceInfo [1]]", Launch.logs("LeitingSDK").toString());
        // Other keys are read from the app's meta-data, and a key the meta-data lacks, such as
        // channel, gives "".
        assertEquals("YOUR_WECHAT_APP_ID", AppActivity.getProperties("WechatAppID"));
        assertEquals("", AppActivity.getProperties("channel"));
    }

    @Test
    public void accountCallsReachTheSdkAndItsAnswersReachScript() {
        started();
        AppActivity.login();
        AppActivity.qqLogin();
        AppActivity.wxLogin();
        AppActivity.switchAccount();
        AppActivity.logout();
        AppActivity.accountCenter();
        AppActivity.helper("30", "role", "1");
        AppActivity.activate();
        AppActivity.quit();
        AppActivity.pay("{\"productId\":\"gem60\"}");
        AppActivity.levelUpReport("{\"level\":31}");
        AppActivity.loginReport("{}");
        AppActivity.createRoleReport("{}");

        List<String> expected = new ArrayList<>();
        for (String action : Arrays.asList("login", "qqLogin", "wxLogin", "switchAccount", "logout", "accountCenter",
                "helper", "activate", "quit", "pay", "levelUpReport", "loginReport", "createRoleReport")) {
            // Each of the thirteen account calls is answered by the SDK with code -1 through
            // LeitingCallback, and all of them go to LeitingSdk.onCallback in call order.
            expected.add("LeitingSdk.onCallback('{\"action\":\"" + action + "\",\"code\":-1}');");
        }
        assertEquals(expected, Launch.scripts());
    }

    @Test
    public void pluginAnswersReachTheirOwnScriptFunctionEscaped() {
        started();
        // A quote and a newline in the plugin name check the escaping chain. JSONObject.quote
        // turns the newline into \n, then escapeJs turns ' into \' and the backslash into \\, so
        // the script reads it\'s\\nnew.
        String plugin = "it's\nnew";
        AppActivity.start(plugin, "{}");
        AppActivity.share(plugin, "{}");
        AppActivity.request(plugin, "{}");
        AppActivity.getChannelExtInfo(plugin, "{}");
        AppActivity.obbDownload(plugin);
        AppActivity.showAd(plugin);
        AppActivity.showPrivacy();
        AppActivity.showLicense();

        String answer = "\",\"plugin\":\"it\\'s\\\\nnew\",\"code\":-1}');";
        // obbDownload and showAd reach the SDK's start call, so their action reads "start", but
        // each answer still goes to its own script function.
        assertEquals(Arrays.asList(
                "LeitingSdk.onStartCallBack('{\"action\":\"start" + answer,
                "LeitingSdk.onShareCallback('{\"action\":\"share" + answer,
                "LeitingSdk.onRequestCallback('{\"action\":\"request" + answer,
                "LeitingSdk.onGetChannelExtInfo('{\"action\":\"getChannelExtInfo" + answer,
                "LeitingSdk.obbDownloadCallback('{\"action\":\"start" + answer,
                "LeitingSdk.onAdCallback('{\"action\":\"start" + answer), Launch.scripts());
        // The six plugin calls wrote log entries 0 to 5. showPrivacy and showLicense then call
        // start with "Privacy" and "License", and their answers add nothing to the six scripts
        // above.
        assertEquals(Arrays.asList("start [Privacy]", "start [License]"), Launch.logs("LeitingSDK").subList(6, 8));
    }

    @Test
    public void reportsLeaderboardsAndAchievementsReachTheirSdk() {
        started();
        AppActivity.eventReport("stage", "id", "3");
        // userLogin goes only to TP2Sdk.onUserLogin; the LeitingSDK log has no entry for it.
        AppActivity.userLogin(1, 2, "open", "role");
        AppActivity.showLeaderboards("gp");
        // The long score and the int steps are logged as plain numbers.
        AppActivity.submitScore("gp", "board", 1200L);
        AppActivity.unlockAchievement("gp", "first", 1);
        AppActivity.showAchievements("gp");

        assertEquals("[eventReport [stage, id, 3], showLeaderboards [gp], submitScore [gp, board, 1200], "
                + "unlockAchievement [gp, first, 1], showAchievements [gp]]", Launch.logs("LeitingSDK").toString());
        assertEquals("[onUserLogin 1 2 open role]", Launch.logs("TP2Sdk").toString());
    }

    @Test
    public void onlySecurityInfoOfType1ReachesScript() {
        started();
        // Only infoType 1 may reach script, and a type 1 message of "-1" is expected to be dropped
        // as well. decTssInfo here gives its input back, so the one script carries the message
        // itself, escaped: ' becomes \' and CR LF becomes \r\n.
        TP2Sdk.receiver.onReceive(1, "-1");
        TP2Sdk.receiver.onReceive(2, "other");
        TP2Sdk.receiver.onReceive(1, "it's\r\nsafe");
        assertEquals(Collections.singletonList("MtpSdk.onReceive('it\\'s\\r\\nsafe');"), Launch.scripts());
    }
}
