/*
 * Checks AppActivity's permission handling. checkPermission(code) answers true when the
 * permissions tied to that code are granted; otherwise it asks Android for them under that code as
 * the request code. onRequestPermissionsResult shows a toast for some denied codes and passes
 * every result on to the Leiting SDK, whose calls are logged under "LeitingSDK".
 */
package com.valnotor.android.javascript;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {

    @Test
    public void checkPermissionAnswersTrueWhenGrantedElseRequestsThatCodesPermissions() {
        AppActivity app = Launch.appActivity();
        ShadowActivity activity = shadowOf(app);
        // Only READ_PHONE_STATE is granted, which is expected to satisfy code 2 without any
        // request being made.
        shadowOf(app.getApplication()).grantPermissions(READ_PHONE_STATE);

        assertTrue(AppActivity.checkPermission(2));
        assertNull(activity.getLastRequestedPermission());

        // Code 1 asks for the whole AppActivity.PERMISSIONS array and answers false while that
        // request is open.
        assertFalse(AppActivity.checkPermission(1));
        assertEquals(1, activity.getLastRequestedPermission().requestCode);
        assertArrayEquals(AppActivity.PERMISSIONS, activity.getLastRequestedPermission().requestedPermissions);

        // Code 3 asks for WRITE_EXTERNAL_STORAGE alone.
        assertFalse(AppActivity.checkPermission(3));
        assertEquals(3, activity.getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, activity.getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void deniedCodes2And3ShowTheirMessageAndEveryResultReachesTheSdk() {
        AppActivity app = Launch.appActivity();
        int[] denied = {PERMISSION_DENIED};

        // A denial among code 1's results shows no toast.
        app.onRequestPermissionsResult(1, AppActivity.PERMISSIONS, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertEquals(0, ShadowToast.shownToastCount());
        app.onRequestPermissionsResult(2, new String[]{READ_PHONE_STATE}, denied);
        // Code 2's message says the game cannot start without the permission, and code 3's message
        // says sharing cannot be turned on.
        assertEquals("没有对应权限，无法启动游戏", ShadowToast.getTextOfLatestToast());
        app.onRequestPermissionsResult(3, new String[]{WRITE_EXTERNAL_STORAGE}, denied);
        assertEquals("没有对应权限，无法开启分享功能", ShadowToast.getTextOfLatestToast());
        app.onRequestPermissionsResult(3, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PERMISSION_GRANTED});
        // The last, granted code 3 result adds no toast, so only the two denials are counted.
        assertEquals(2, ShadowToast.shownToastCount());

        List<String> sdk = Launch.logs("LeitingSDK");
        // All four results, granted or denied, reach the SDK. Its log uses Arrays.deepToString, so
        // the granted code 3 result reads [3, [permission], [0]], where 0 is PERMISSION_GRANTED.
        assertEquals(4, sdk.stream().filter(m -> m.startsWith("onRequestPermissionsResult")).count());
        assertTrue(sdk.contains(
                "onRequestPermissionsResult [3, [android.permission.WRITE_EXTERNAL_STORAGE], [0]]"));
    }
}
