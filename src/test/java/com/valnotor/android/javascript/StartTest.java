/*
 * Checks start-up the way Android runs it. The application is ElnApplication, and
 * PermissionActivity shows a layout with a background, then hands over to AppActivity only after
 * 100 ms and finishes. AppActivity then sets the share app ids, starts HTTPDNS and the security
 * SDK, and puts the engine view in place as its content.
 */
package com.valnotor.android.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.tencent.tersafe2.TP2Sdk;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsItsLayoutThenOpensAppActivityAndFinishes() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ElnApplication);
        PermissionActivity launcher = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        ViewGroup content = launcher.findViewById(android.R.id.content);
        assertNotNull(content.getChildAt(0).getBackground());

        // Idling for zero time runs only what is due now, and the hand-over must not have happened
        // yet, so it has to be delayed rather than posted at once.
        Launch.idle(Duration.ZERO);
        assertNull(shadowOf(launcher).peekNextStartedActivity());
        assertFalse(launcher.isFinishing());

        // Once 100 ms have passed, the launcher must have started AppActivity and be finishing
        // itself.
        Launch.idle(Duration.ofMillis(100));
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void appActivityInitialisesTheSdksAndPutsTheEngineViewInPlace() {
        AppActivity app = Launch.appActivity();
        ViewGroup content = app.findViewById(android.R.id.content);
        // The first content child must be the Cocos2dxGLSurfaceView that createEx takes from
        // onCreateView().
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertEquals("YOUR_WECHAT_APP_ID", ElnShareHelper.WeChat_APP_ID);
        assertEquals("100000000", ElnShareHelper.Tencent_APP_ID);
        assertEquals("initHttpDns YOUR_HTTPDNS_ACCOUNT_ID", Launch.logs("Cocos2dxHttpURLConnection").get(0));
        assertNotNull(TP2Sdk.receiver);
        // The receiver is registered before initEx, and the log shows 0 as the game id; only the
        // first two TP2Sdk entries are compared.
        assertEquals("[registTssInfoReceiver, initEx 0]", Launch.logs("TP2Sdk").subList(0, 2).toString());
    }
}
