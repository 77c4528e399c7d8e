package com.valnotor.android.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        for (int scene = 0; scene <= 1; scene++) {
            ElnShareHelper.shareImageToWeChat(image.getPath(), scene);
            assertTrue(ElnShareHelper.isShareSuccess());
            Bundle sent = shadowOf(app.getApplication()).getNextStartedActivity().getExtras();
            assertEquals(scene, sent.getInt("_wxapi_sendmessagetowx_req_scene"));
            assertEquals(copy.getAbsolutePath(), sent.getString("_wximageobject_imagePath"));
            assertTrue(sent.getString("_wxapi_basereq_transaction").startsWith("img"));
        }

        ElnShareHelper.shareImageToQQ(image.getPath());
        assertTrue(ElnShareHelper.isShareSuccess());
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(copy.toPath()));
        assertEquals("shareToQQ 100000000 " + copy.getAbsolutePath(), Launch.logs("Tencent").get(1));
    }

    @Test
    public void anImageThatCannotBeCopiedIsNotSentToQQ() {
        AppActivity app = Launch.appActivity();
        ElnShareHelper.init();
        ElnShareHelper.shareImageToQQ(new File(app.getCacheDir(), "missing.png").getPath());
        assertFalse(ElnShareHelper.isShareSuccess());
        assertEquals("[createInstance 100000000]", Launch.logs("Tencent").toString());
    }
}
