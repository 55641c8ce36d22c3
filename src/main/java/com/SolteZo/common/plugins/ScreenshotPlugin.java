/*
 * Handles the "screenshot" bridge call from an H5 page by saving an image of its web view and
 * replying with the file path. handleEvent first checks the write-external-storage permission. If
 * it is missing, it only asks for it, and the page gets no reply on that call. Otherwise
 * captureWebView draws the page's web view into a bitmap, and saveBitmap writes it as a JPEG on a
 * new thread. The worker posts a message to mHandler, which sends the path back through the bridge
 * context captured for that call and logs a success or error event. The h5event and
 * h5BridgeContext fields are overwritten by every intercepted or handled event.
 */
package com.SolteZo.common.plugins;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;

import com.SolteZo.common.utils.FileUtils;
import com.SolteZo.common.utils.TicketLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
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

public class ScreenshotPlugin extends H5SimplePlugin {
    /**
     * Message codes from the save thread to mHandler; the handler switches on these values.
     */
    private static final int FLAG_BITMAP_SAVE_SUCC =1;

    private static final int FLAG_BITMAP_SAVE_FAIL =2;
    private static final String TAG = "ScreenshotPlugin";
    //返回到h5的H5BridgeContext
    H5BridgeContext h5BridgeContext;
    //H5api的事件
    H5Event h5event ;

    /**
     * Registers the plugin in the bundle with page scope. handleEvent acts only on "screenshot",
     * and only that action is added in onPrepare.
     */
    public static H5PluginConfig config() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = "com-mobile-ticket-common";
        config.className = ScreenshotPlugin.class.getName();
        config.scope = "page";
        config.setEvents("screenshot|passenger");
        return config;
    }

    @Override
    public void onInitialize(H5CoreNode h5CoreNode) {

    }

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        h5EventFilter.addAction("screenshot");
    }

    @Override
    public void onRelease() {

    }

    @Override
    public boolean interceptEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        // Stores the event and context before handling and returns false, so the event is not
        // consumed here.
        this.h5event =h5Event;//保存事件
        this.h5BridgeContext=h5BridgeContext;
        log("event:"+h5Event.getAction());
        return false;
    }

    @Override
    public boolean handleEvent(final H5Event h5Event, H5BridgeContext h5BridgeContext) {
        this.h5event =h5Event;
        this.h5BridgeContext=h5BridgeContext;
        log("test station plugin event:" + h5Event.getAction());
        log(" event.getParam():" + h5Event.getParam().toString());

        JSONObject jsonObject =  new JSONObject();
        // Actions other than "screenshot" do nothing but still fall through to return true.
        if(h5Event.getAction().equals("screenshot")){
                    int permission = ActivityCompat.checkSelfPermission(h5event.getActivity(),
                            "android.permission.WRITE_EXTERNAL_STORAGE");
                // With the permission missing, the dialog is requested with request code 1 and no
                // capture happens. The page has to call again once permission is granted.
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // 没有写的权限，去申请写的权限，会弹出对话框
                    ActivityCompat.requestPermissions(h5event.getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                }else {
                    //去打开截屏 截取webView 的长度了
                    jsonObject.put("去打开截屏", "截取webView 的长度了");
                    // jsonObject is only logged and is never sent to the page.
                    log("jsonObject:"+ jsonObject);
                    //通过h5event拿到WebView
                    H5Page h5Page = (H5Page) h5Event.getTarget();
                    APWebView mTarget = h5Page.getWebView();
                    //截取到bitmap
                    Bitmap bitmap = captureWebView(mTarget);
                    //保存Bitmap 到 SD卡  保存成功 ，返回恒给h5页面   保存失败返回给h5页面
                    saveBitmap(bitmap);
                }

        }
        return true;
    }

    void log(String msg) {
        LoggerFactory.getTraceLogger().info(TAG, msg);
    }

    /**
     * capture screen shot from webview
     *
     * @param webview
     *            which webview to capture
     */
    private Bitmap captureWebView(APWebView webview) {
        // The bitmap takes its width and height from the recorded Picture, not from the visible
        // view. In ARGB_8888 each pixel costs 4 bytes, so a 1080 by 5000 capture needs about 21.6
        // MB.
        Picture snapShot = webview.capturePicture();
        Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(), snapShot.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        snapShot.draw(canvas);
        return bmp;
    }
    public void saveBitmap(final Bitmap bitmap) {
        // Copies the field into a final local before the thread starts, so a later event that
        // overwrites h5BridgeContext cannot redirect this reply.
        final H5BridgeContext bridgeContext = h5BridgeContext;
        Runnable payRunnable =new Runnable() {
            @Override
            public void run() {
                log("保存图片开始");
                // Milliseconds since the epoch become the file name, so two saves in the same
                // millisecond get the same path.
                String timeStamp = String.valueOf(new Date().getTime());

                String pathStr=Environment.getExternalStorageDirectory() + File.separator +"Pictures/Screenshots/";
                String urlStr=pathStr + timeStamp + ".jpg";
                log("图片保存路径："+pathStr);
                // Creates Pictures/Screenshots under external storage on first use; later calls
                // find it and skip creation.
                if (!FileUtils.isFileExist(pathStr)) {
                    log("文件夹不存在；去创建了");
                    FileUtils.createSDDir(pathStr);
                }else{
                    log("文件夹存在了；继续吧");
                }
                File f = new File(urlStr);
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(f);
                    // JPEG at quality 90 drops the bitmap's alpha channel.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                    out.close();
                    log("已经保存:"+urlStr);
                    Message msg = new Message();
                            msg.what = FLAG_BITMAP_SAVE_SUCC;
                            msg.obj = new Object[]{urlStr, bridgeContext};
                    mHandler.sendMessage(msg);
                    // The early return means the failure message below is reached only after an
                    // exception.
                    return;

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The failure message carries the same path and context as a success, so mHandler
                // can still reply to the right page.
                Message msg = new Message();
                msg.what = FLAG_BITMAP_SAVE_FAIL;
                msg.obj=new Object[]{urlStr, bridgeContext};
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread=new Thread(payRunnable );
        payThread.start();
    }


    /**
     * A Handler built with no arguments binds to the looper of the thread that creates the plugin,
     * so replies are sent there rather than on the save thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // origin[0] is the file path and origin[1] is the H5BridgeContext, as packed by the
            // save thread.
            Object[] origin = (Object[]) msg.obj;
            switch (msg.what) {
                case FLAG_BITMAP_SAVE_SUCC:
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("screenShot",origin[0]);
                    ((H5BridgeContext) origin[1]).sendBridgeResult(jsonObject );
                    Map<String, String> params = new HashMap<>();
                    params.put("data", null);
                    params.put("callBack", jsonObject.toJSONString());
                    TicketLogger.event("12306business", "screenshot", "success", params);
                    break;
                case FLAG_BITMAP_SAVE_FAIL:
                    JSONObject errMsg = new JSONObject();
                    // The failure reply uses the same "screenShot" key and path as a success; the
                    // difference shows only in the logged event.
                    errMsg.put("screenShot",origin[0]);
                    ((H5BridgeContext) origin[1]).sendBridgeResult(errMsg);
                    Map<String, String> paramsMsg = new HashMap<>();
                    paramsMsg.put("data", null);
                    paramsMsg.put("errMsg", errMsg.toJSONString());
                    TicketLogger.event(1, "12306business", "screenshot", "error", null, null, null, paramsMsg);
                    break;
                default:
                    break;
            }
        }
    };


}
