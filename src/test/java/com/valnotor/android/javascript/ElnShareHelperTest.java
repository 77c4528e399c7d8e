/*
 * Checks ElnShareHelper's image sharing under Robolectric after the program has been launched
 * through Launch. Each test calls ElnShareHelper.init() first, then shares either a file path or
 * an "assets/" path. It reads the outcome from isShareSuccess(), from the WeChat request extras in
 * the application's next started activity, and from the "Tencent" log that the QQ class here
 * writes. In both sharing tests the expected image path is the source's bare name under the
 * external storage directory, so the tests check that sharing first copies the image there.
 */
package com.valnotor.android.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ElnShareHelperTest {

    @Test
    public void sharesAnImageToWeChatInBothScenesAndToQQ() throws Exception {
        AppActivity app = Launch.appActivity();
        File image = new File(app.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ElnShareHelper.init();

        File copy = new File(Environment.getExternalStorageDirectory(), "shot.png");
        // Scenes 0 and 1 are passed straight through, and each is expected back as the request's
        // _wxapi_sendmessagetowx_req_scene extra.
        for (int scene = 0; scene <= 1; scene++) {
            ElnShareHelper.shareImageToWeChat(image.getPath(), scene);
            assertTrue(ElnShareHelper.isShareSuccess());
            Bundle sent = shadowOf(app.getApplication()).getNextStartedActivity().getExtras();
            assertEquals(scene, sent.getInt("_wxapi_sendmessagetowx_req_scene"));
            assertEquals(copy.getAbsolutePath(), sent.getString("_wximageobject_imagePath"));
            // Each WeChat request is expected to carry a transaction id that starts with "img".
            assertTrue(sent.getString("_wxapi_basereq_transaction").startsWith("img"));
        }

        ElnShareHelper.shareImageToQQ(image.getPath());
        assertTrue(ElnShareHelper.isShareSuccess());
        // Byte-for-byte equality shows that the file under external storage is a full copy of the
        // source.
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(copy.toPath()));
        // Index 1 is read because index 0 of the "Tencent" log is the single createInstance line.
        // The shareToQQ line carries the app id and the imageLocalUrl extra, which must be the
        // copied path.
        assertEquals("shareToQQ 100000000 " + copy.getAbsolutePath(), Launch.logs("Tencent").get(1));
    }

    @Test
    public void sharesAnImageFromTheTopOfTheAssetsToWeChatAndToQQ() throws Exception {
        AppActivity app = Launch.appActivity();
        ElnShareHelper.init();
        File copy = new File(Environment.getExternalStorageDirectory(), "pic.png");

        // An "assets/" prefix names a file at the top of the app's assets, and it is expected to
        // be copied out under its bare name, pic.png.
        ElnShareHelper.shareImageToWeChat("assets/pic.png", 0);
        assertTrue(ElnShareHelper.isShareSuccess());
        Bundle sent = shadowOf(app.getApplication()).getNextStartedActivity().getExtras();
        assertEquals(copy.getAbsolutePath(), sent.getString("_wximageobject_imagePath"));
        try (InputStream asset = app.getAssets().open("pic.png")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }

        ElnShareHelper.shareImageToQQ("assets/pic.png");
        assertEquals("shareToQQ 100000000 " + copy.getAbsolutePath(), Launch.logs("Tencent").get(1));
    }

    /**
     * A path with no file behind it must make both shares report failure without starting WeChat
     * or calling QQ's share.
     */
    @Test
    public void aMissingImageIsSentNowhere() {
        AppActivity app = Launch.appActivity();
        ElnShareHelper.init();
        String missing = new File(app.getCacheDir(), "missing.png").getPath();
        ElnShareHelper.shareImageToQQ(missing);
        assertFalse(ElnShareHelper.isShareSuccess());
        ElnShareHelper.shareImageToWeChat(missing, 0);
        assertFalse(ElnShareHelper.isShareSuccess());
        // No activity was started, and the "Tencent" log holds only createInstance, so neither
        // share reached an SDK.
        assertNull(shadowOf(app.getApplication()).getNextStartedActivity());
        assertEquals("[createInstance 100000000]", Launch.logs("Tencent").toString());
    }
}
