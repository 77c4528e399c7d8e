/*
 * Shares one local or asset image to WeChat or QQ through static state that every call shares.
 * Setup must run in order: setContext and the two APP ID setters, then init, which builds the
 * WeChat and QQ API objects from them. shareImageToWeChat decodes the image to make a 150x150
 * thumbnail and sends the path of a copy. shareImageToQQ sends only the copy's path. Both copy the
 * image to the external storage root first, and mShareSuccess records only whether a request was
 * handed to the SDK.
 */
package com.valnotor.android.javascript;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ElnShareHelper {

    private static final String TAG = "ElnShareHelper";

    /**
     * Filled by AppActivity from the app's meta-data. init reads both IDs, so they must be set
     * before it runs.
     */
    public static String Tencent_APP_ID = "";
    public static String WeChat_APP_ID = "";
    /**
     * Used as both the width and the height of the WeChat thumbnail, in pixels.
     */
    private static final int THUMB_SIZE = 150;
    /**
     * Reset to false at the start of each share and set true once the request is handed to the
     * SDK. The QQ listener never changes it, so it does not reflect what the user does in WeChat
     * or QQ.
     */
    private static boolean mShareSuccess = false;

    private static IWXAPI mWXapi;
    private static Tencent mTencent;
    /**
     * Used for asset access, for creating the WeChat API and as the activity passed to shareToQQ;
     * AppActivity sets it before init.
     */
    private static Activity mContextActivity;

    public static boolean isShareSuccess() {
        return mShareSuccess;
    }

    public static void setShareState(boolean isShareSuccess) {
        mShareSuccess = isShareSuccess;
    }

    public static void setContext(Activity context) {
        mContextActivity = context;
    }

    public static void setWeChatAPPID(String appId) {
        WeChat_APP_ID = appId;
    }

    public static void setTencentAPPID(String appId) {
        Tencent_APP_ID = appId;
    }

    /**
     * Needs mContextActivity set first, since getApplicationContext is called on it. Each call
     * replaces both API objects.
     */
    public static void init() {
        Log.d(TAG, "init and register app");
        mWXapi = WXAPIFactory.createWXAPI(mContextActivity, WeChat_APP_ID, false);
        mWXapi.registerApp(WeChat_APP_ID);

        mTencent = Tencent.createInstance(Tencent_APP_ID, mContextActivity.getApplicationContext());
    }

    public static void shareImageToWeChat(String image, int dstScene) {
        mShareSuccess = false;
        // 0 sends to a chat session; any other value, not only 1, posts to the timeline.
        int shareScene = dstScene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        Bitmap bmp = null;
        if (image.startsWith("assets/")) {
            // replace removes every "assets/", so "assets/ui/pic.png" becomes "ui/pic.png", the
            // form AssetManager.open expects. This stripped path is also what copyFileToExternal
            // receives below, and it opens it as an asset because it has no leading slash.
            image = image.replace("assets/", "");
            InputStream is;
            try {
                is = mContextActivity.getAssets().open(image);
                bmp = BitmapFactory.decodeStream(is);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // decodeFile returns null for a missing or unreadable file, which the check below
            // handles.
            bmp = BitmapFactory.decodeFile(image);
        }
        // A missing or undecodable image sends nothing, and mShareSuccess stays false.
        if (bmp == null) {
            return;
        }

        // The image path is that of the copy at the external root, or "" when the copy fails.
        WXImageObject imgObj = new WXImageObject();
        // 设置图片的路径
        imgObj.setImagePath(copyFileToExternal(image));

        // Scaled to exactly 150x150 whatever the aspect ratio, so non-square images are distorted.
        // The full bitmap is recycled right after, since only the thumbnail is used from here on.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        bmp.recycle();

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // 设置缩略图
        msg.thumbData = bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // transaction用于唯一标识一个请求
        req.transaction = buildTransaction("img");
        req.message = msg;
        // 0: 发送到聊天界面  1: 发送到朋友圈
        req.scene = shareScene;
        // 调用api接口发送数据到微信
        mWXapi.sendReq(req);
        mShareSuccess = true;
    }

    public static void shareImageToQQ(String image) {
        mShareSuccess = false;

        String filePath = copyFileToExternal(image);

        // An empty path means the copy failed, so nothing is sent and mShareSuccess stays false.
        if (!filePath.isEmpty()) {

            final Bundle params = new Bundle();
            params.putString("imageLocalUrl", filePath);
            params.putInt("req_type", 5);

            // The outcome comes back through AppActivity.onActivityResult, which hands it to
            // mQQShareListener.
            mTencent.shareToQQ(ElnShareHelper.mContextActivity, params, mQQShareListener);
            mShareSuccess = true;
        }

    }

    public static IUiListener getQQShareListener() {
        return mQQShareListener;
    }

    private static String buildTransaction(final String type) {
        // Gives "img" followed by the current milliseconds; a null type gives the milliseconds
        // alone. Two calls in the same millisecond produce equal values.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // A recycled bitmap can no longer be drawn or compressed, so callers pass true only when
        // they are done with it.
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only logs. It is passed to shareToQQ and, through getQQShareListener, to
     * Tencent.onActivityResultData in AppActivity.
     */
    private static IUiListener mQQShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            Log.d(TAG, "share to QQ cancel");
        }

        @Override
        public void onComplete(Object response) {
            Log.d(TAG, "share to QQ success");
        }

        @Override
        public void onError(UiError e) {
            Log.d(TAG, "share to QQ error: " + e.errorDetail);
        }
    };

    /**
     * 将文件复制到外部存储根目录
     *
     * @param image 源文件路径
     * @return 复制后文件的路径，失败时返回空字符串
     */
    private static String copyFileToExternal(String image) {

        // Keeps the name after the last slash, if any: "/sdcard/x/pic.png" and "pic.png" both become
        // "pic.png", which File(dstDir, ...) resolves under dstDir.
        String fileName = image.substring(image.lastIndexOf("/") + 1, image.length());

        File fileDstPath = null;
        InputStream fis = null;
        FileOutputStream fos = null;
        try {

            // Every copy lands directly in the external storage root, so an existing file there
            // with the same name is overwritten.
            File dstDir = Environment.getExternalStorageDirectory();
            fileDstPath = new File(dstDir, fileName);

            // A path that is not absolute names an asset, with or without its "assets/" prefix.
            fis = image.startsWith("/") ? new FileInputStream(image)
                    : mContextActivity.getAssets().open(image.replace("assets/", ""));
            fos = new FileOutputStream(fileDstPath);
            byte[] bytes = new byte[1024];

            int i;
            // Copies in 1024-byte chunks and writes only the i bytes read each time. For example,
            // a 2500-byte image is written as 1024, 1024 and 452 bytes.
            while ((i = fis.read(bytes)) != -1) {

                fos.write(bytes, 0, i);

            }
            fis.close();
            fos.close();

        } catch (Exception e) {
            Log.e(TAG, "copy file failed!");
            e.printStackTrace();
            return "";
        }
        return fileDstPath.getAbsolutePath();

    }

}
