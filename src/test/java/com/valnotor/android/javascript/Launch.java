package com.valnotor.android.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the program as Android does: the launcher, which opens AppActivity after 100 ms. */
final class Launch {

    static ActivityController<AppActivity> appController() {
        PermissionActivity launcher = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        idle(Duration.ofMillis(100));
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(AppActivity.class, intent).setup();
    }

    static AppActivity appActivity() {
        return appController().get();
    }

    /** Runs what is due on the main looper, where the GL thread's work runs too. */
    static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The script that reached the engine's bridge. */
    static List<String> scripts() {
        idle(Duration.ZERO);
        return logs("Cocos2dxJavascriptJavaBridge");
    }
}
