/*
 * Handles the H5 "startShare" call: the page's parameters become a ShareBean, and when screen
 * capture is requested and storage write permission is granted, the whole web view is drawn into a
 * bitmap. A background thread saves the bitmap as a PNG and posts the outcome to mHandler. The
 * handler replies to the page, logs an analytics event and, after a successful save, opens a share
 * chooser. Every event overwrites the shared fields h5event, h5BridgeContext and mShareBean, so
 * saveBitmap copies them before the thread starts and the handler restores them from the message.
 */
package com.SolteZo.common.plugins;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.SolteZo.common.bean.ShareBean;
import com.SolteZo.common.utils.FileUtils;
import com.SolteZo.common.utils.TicketLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.nebula.webview.APWebView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 调用h5的分享功能
 */
public class StartSharePlugin extends H5SimplePlugin {


    /**
     * Each event overwrites these two fields. The Handler restores the saving event's values from
     * its message before it replies, so a result goes back through its own event's context.
     */
    H5Event h5event;
    H5BridgeContext h5BridgeContext;
    /**
     * Holds the parameters of the latest event; shareMsg reads it, so the handler restores it from
     * the message before calling shareMsg.
     */
    private ShareBean mShareBean;
    private static final String TAG = "StartSharePlugin";
    /**
     * Message codes for mHandler: SUCC carries the saved File and its path in the message Bundle,
     * and FAIL carries the attempted path as the fourth element of msg.obj.
     */
    private static final int FLAG_BITMAP_SAVE_SUCC = 1;
    private static final int FLAG_BITMAP_SAVE_FAIL = 2;


    /**
     * Registers the plugin at page scope for one event, which must match the action added in
     * onPrepare.
     */
    public static H5PluginConfig config() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = "com-mobile-ticket-common";
        config.className = StartSharePlugin.class.getName();
        config.scope = "page";
        config.setEvents("startShare");
        return config;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        // handleEvent only acts on this action name.
        filter.addAction("startShare");
    }

    @Override
    public void onInitialize(H5CoreNode coreNode) {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        // The fields are captured here as well, and returning false leaves the event to be handled
        // by handleEvent.
        this.h5event = event;
        this.h5BridgeContext = context;
        log("event:" + event.getAction());
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        this.h5event = event;
        this.h5BridgeContext = context;
        log("test station plugin event:" + event.getAction());
        log(" event.getParam():" + event.getParam().toString());
        // This object is only sent in the captureScreen-false branch; the save path builds its own
        // reply in the handler.
        final JSONObject jsonObject = new JSONObject();
        if (event.getAction().equals("startShare")) {
            jsonObject.put("去打开截屏", "截取webView 的长度了");
            log("jsonObject:" + jsonObject);

            JSONObject jsonShareBean = event.getParam();
            // fastjson maps the parameter keys onto ShareBean properties; captureScreen, content
            // and contentType are read later.
            mShareBean = jsonShareBean.toJavaObject(ShareBean.class);
            if (mShareBean.isCaptureScreen()) {
                int permissionCheck = ActivityCompat.checkSelfPermission(h5event.getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // When permission is missing, the request is shown and no bridge result is sent
                // for this event, so nothing is saved until the page calls startShare again after
                // the grant.
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    String[] sdpermission = new String[1];
                    sdpermission[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    ActivityCompat.requestPermissions(h5event.getActivity(), sdpermission, 1);
                }
                else {
                    // Assumes the event target is an H5Page whose web view is an APWebView.
                    H5Page h5Page = (H5Page) event.getTarget();
                    APWebView webView = (APWebView) h5Page.getWebView();
                    Bitmap bitmap = captureWebView(webView);
                    saveBitmap(bitmap);
                }
            }
            else {
                jsonObject.put("截图保存失败了", "captureScreen is false");
                context.sendBridgeResult(jsonObject);
            }
        }
        // Returns true for this action in every branch, including the permission request.
        return true;
    }

    void log(String info) {
        LoggerFactory.getTraceLogger().info(TAG, info);
    }

    /**
     * The picture's width and height size the bitmap, so a 1080 by 10000 picture at ARGB_8888's 4
     * bytes per pixel needs 43,200,000 bytes.
     */
    private Bitmap captureWebView(APWebView webView) {
        Picture snapShot = webView.capturePicture();
        Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(), snapShot.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        snapShot.draw(canvas);
        return bmp;
    }

    public void saveBitmap(final Bitmap bitmap) {
        // Copied into finals before the thread starts, because another event can overwrite the
        // fields while the save is running.
        final H5Event event = h5event;
        final H5BridgeContext bridgeContext = h5BridgeContext;
        final ShareBean shareBean = mShareBean;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                log("保存图片开始");
                Long tsLong = new Date().getTime();
                String ts = String.valueOf(tsLong);
                // The folder path ends with a separator so the file name can be appended directly;
                // the name comes from shareBean.getContent(), so the same content overwrites the
                // earlier file.
                String pathStr = Environment.getExternalStorageDirectory() + File.separator + "Pictures/Screenshots/";
                final String urlStr = pathStr + "Screenshot_" + shareBean.getContent() + ".png";
                log("图片保存路径：" + pathStr);
                if (!FileUtils.isFileExist(pathStr)) {
                    log("文件夹不存在；去创建了");
                    FileUtils.createSDDir(pathStr);
                }
                else {
                    log("文件夹存在了；继续吧");
                }
                final File f = new File(urlStr);
                try {
                    // Refuses any name that resolves outside the folder: content "/../../a" gives
                    // ".../Screenshots/Screenshot_/../../a.png", which resolves to
                    // ".../Pictures/a.png" and so sends the FAIL message.
                    if (!isInsideFolder(f, pathStr)) {
                        throw new FileNotFoundException(urlStr);
                    }
                    FileOutputStream out = new FileOutputStream(f);
                    // PNG is lossless, and Android ignores the quality value for this format.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.flush();
                    out.close();
                    log("已经保存:" + urlStr);

                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("url", f);
                    bundle.putString("urlStr", urlStr);
                    msg.setData(bundle);
                    msg.what = FLAG_BITMAP_SAVE_SUCC;
                    msg.obj = new Object[]{event, bridgeContext, shareBean};
                    // Returning here skips the failure message, which is reached only after a
                    // caught file exception.
                    mHandler.sendMessage(msg);
                    return;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.what = FLAG_BITMAP_SAVE_FAIL;
                msg.obj = new Object[]{event, bridgeContext, shareBean, urlStr};
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private boolean isInsideFolder(File file, String folder) throws IOException {
        // The appended separator stops a sibling folder such as "ScreenshotsX" from passing the
        // prefix test.
        String base = new File(folder).getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * A no-argument Handler runs on the looper of the thread that builds the plugin, so replies,
     * analytics and sharing happen there rather than on the save thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Object[] origin = (Object[]) msg.obj;
            h5event = (H5Event) origin[0];
            h5BridgeContext = (H5BridgeContext) origin[1];
            mShareBean = (ShareBean) origin[2];
            switch (msg.what) {
                case FLAG_BITMAP_SAVE_SUCC:
                    JSONObject jsonObject = new JSONObject();
                    Bundle bundle = msg.getData();
                    // shareMsg runs before the reply and relies on mShareBean and h5event having
                    // just been restored.
                    shareMsg(bundle);
                    jsonObject.put("截图保存成功", bundle.getString("urlStr"));
                    h5BridgeContext.sendBridgeResult(jsonObject);
                    Map hashMap = new HashMap();
                    hashMap.put("data", null);
                    hashMap.put("callBack", jsonObject.toJSONString());
                    // The success analytics event records the reply JSON under callBack.
                    TicketLogger.event("12306business", "startShare", "success", hashMap);

                    break;
                case FLAG_BITMAP_SAVE_FAIL:
                    jsonObject = new JSONObject();
                    // origin[3] exists only on FAIL messages and holds the path that could not be
                    // written.
                    jsonObject.put("截图保存失败了", origin[3]);
                    h5BridgeContext.sendBridgeResult(jsonObject);
                    hashMap = new HashMap();
                    hashMap.put("data", null);
                    hashMap.put("errMsg", jsonObject.toJSONString());
                    TicketLogger.event(1, "12306business", "startShare", "error", null, null, null, hashMap);
                    break;
            }
        }
    };


    private void shareMsg(Bundle bundle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (!TextUtils.isEmpty(mShareBean.getContentType()) && mShareBean.getContentType().equals("image")) {
            intent.setType("image/*");
            File imgUrl = (File) bundle.getSerializable("url");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imgUrl));
            if (null != imgUrl) {
                intent.putExtra(Intent.EXTRA_TEXT, imgUrl.getName());
            }
        }
        Activity h5Activity = h5event.getActivity();
        // Without an activity, the chooser is started from the application context, which requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (null == h5Activity) {
            Intent chooser = Intent.createChooser(intent, "分享");
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LauncherApplicationAgent.getInstance().getApplicationContext().startActivity(chooser);

        }
        else {
            h5Activity.startActivity(Intent.createChooser(intent, "分享"));
        }


    }
}
