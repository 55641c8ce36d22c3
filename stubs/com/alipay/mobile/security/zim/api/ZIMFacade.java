// Stand-in for the face-verification SDK: gives the device meta info for the server's init call,
// then verify() takes one frame from the front camera, hands it (a grey JPEG of its luminance,
// Base64) to the app through the message channel and reports what the app's server answered
// (responseCode 1000 = verified).
package com.alipay.mobile.security.zim.api;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.mobile.security.zim.msgchannel.ZimMessageChannel;
import com.alipay.mobile.security.zim.msgchannel.ZimMessageChannelCallback;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.Map;

public class ZIMFacade {
    private static Application app;

    public static void install(Application application) {
        app = application;
    }

    public static String getMetaInfos(Activity activity) {
        JSONObject meta = new JSONObject();
        try {
            meta.put("deviceType", "android");
            meta.put("osVersion", Build.VERSION.RELEASE);
            meta.put("deviceModel", Build.MODEL);
            meta.put("appName", activity.getPackageName());
            meta.put("appVersion", activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
        } catch (Exception ignored) {
        }
        return meta.toString();
    }

    public void verify(String zimId, Map<String, String> params, final ZimMessageChannel channel, final ZIMCallback callback) {
        if (app == null || TextUtils.isEmpty(zimId) || params == null || TextUtils.isEmpty(params.get("zimInitResp"))) {
            callback.response(new ZIMResponse(ZIMResponse.FAILED, app == null ? "not installed" : "invalid init response"));
            return;
        }
        final Camera camera;
        try {
            camera = Camera.open(frontCameraId());
        } catch (RuntimeException e) {
            callback.response(new ZIMResponse(ZIMResponse.FAILED, "camera unavailable"));
            return;
        }
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                Camera.Size size = cam.getParameters().getPreviewSize();
                cam.stopPreview();
                cam.release();
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                // the NV21 frame's luminance plane (its first width*height bytes) as a grey picture
                int[] grey = new int[size.width * size.height];
                for (int i = 0; i < grey.length; i++) {
                    int l = data[i] & 0xFF;
                    grey[i] = Color.rgb(l, l, l);
                }
                Bitmap.createBitmap(grey, size.width, size.height, Bitmap.Config.ARGB_8888)
                        .compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
                Bundle request = new Bundle();
                request.putString("requestData", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
                channel.onAction(request, new ZimMessageChannelCallback() {
                    @Override
                    public void onResult(Bundle response) {
                        int code = response == null ? 0 : response.getInt("responseCode");
                        callback.response(code == ZIMResponse.SUCCESS
                                ? new ZIMResponse(ZIMResponse.SUCCESS, "verified")
                                : new ZIMResponse(ZIMResponse.FAILED, "server response " + code));
                    }
                });
            }
        });
        camera.startPreview();
    }

    private static int frontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return 0;
    }
}
