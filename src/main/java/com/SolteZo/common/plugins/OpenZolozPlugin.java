/*
 * Bridges a web page's "openZoloz" call to native face verification. handleEvent reads sceneId and
 * terminalId from the page, builds device meta info, shows a progress dialog and runs an init RPC
 * on a worker thread. The worker posts the outcome to mHandler, which closes the dialog and either
 * reports a failure or starts verification in zimFacadeActive. Verification callbacks send their
 * JSON back through the stored bridge context. activity, h5BridgeContext, bizId, sceneId and
 * terminalId are instance fields that each new event overwrites, so results go to the most recent
 * caller.
 */
package com.SolteZo.common.plugins;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.SolteZo.common.rpc.Mobile_yfbClient;
import com.SolteZo.common.rpc.TicketNetRequest;
import com.SolteZo.common.rpc.model.FaceDetectionInitBean;
import com.SolteZo.common.rpc.model.FaceDetectionInitDTO;
import com.SolteZo.common.rpc.request.FacedetectionInitPostReq;
import com.SolteZo.common.utils.TicketLogger;
import com.SolteZo.common.view.loading.ProgressDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.security.zim.api.ZIMCallback;
import com.alipay.mobile.security.zim.api.ZIMFacade;
import com.alipay.mobile.security.zim.api.ZIMFacadeBuilder;
import com.alipay.mobile.security.zim.api.ZIMResponse;
import com.alipay.mobile.security.zim.msgchannel.ZimMessageChannel;
import com.alipay.mobile.security.zim.msgchannel.ZimMessageChannelCallback;

import java.util.HashMap;
import java.util.Map;

public class OpenZolozPlugin extends H5SimplePlugin {

    public static final int SEND_BRIDGE = 2;

    public static final int DISMISS_LOADING = 3;

    /**
     * Values for Message.what sent to mHandler. The switch acts only on DISMISS_LOADING and
     * RPC_EXCEPTION; any other value just closes the dialog and sends nothing.
     */
    public static final int RPC_EXCEPTION = 4;
    private static final String TAG = "OpenZolozPlugin";
    /**
     * Set by interceptEvent and handleEvent and read later from worker-thread and verification
     * callbacks, so these must be assigned before any request starts.
     */
    Mobile_yfbClient mobile_yfbClient;
    Activity activity;
    H5Event h5Event;
    H5BridgeContext h5BridgeContext;
    /**
     * Copied from the init response before verification starts, because the verification callbacks
     * put it into every result they send.
     */
    private String bizId;

    /**
     * Receives the worker thread's RPC outcome, so dialog and bridge work run on the handler's
     * thread, not the worker.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            log("mHandler msg:" + msg.toString());
            // The dialog is closed first for every message, so the loading state never outlives
            // the request whatever the outcome.
            if (activity instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) activity).dismissProgressDialog();
            } else {
                dismissPostingDialog();
            }
            JSONObject jsonObject;
            switch (msg.what) {
                case DISMISS_LOADING:
                    // A null response becomes a failure result with an explanatory info text
                    // rather than an exception.
                    if (msg.obj == null) {
                        jsonObject = new JSONObject();
                        jsonObject.put("result", false);
                        jsonObject.put("info", "FaceDetectionInitBean 请求结果为空或者异常了");
                        h5BridgeContext.sendBridgeResult(jsonObject);
                    } else {
                        if (msg.obj instanceof FaceDetectionInitBean) {
                            FaceDetectionInitBean faceDetectionInitBean = (FaceDetectionInitBean) msg.obj;
                            // An empty zimId counts as a failed init; the whole bean is serialised
                            // to JSON, with result forced to false, so the page sees the server's
                            // fields.
                            if (TextUtils.isEmpty(faceDetectionInitBean.zimId)) {
                                jsonObject = (JSONObject) JSONObject.toJSON(faceDetectionInitBean);
                                jsonObject.put("result", false);
                                log("初始化失败：" + jsonObject.toString());
                                h5BridgeContext.sendBridgeResult(jsonObject);
                            } else {
                                bizId = faceDetectionInitBean.bizId;
                                zimFacadeActive(faceDetectionInitBean);
                            }
                        } else {
                            jsonObject = new JSONObject();
                            jsonObject.put("result", false);
                            jsonObject.put("info", "FaceDetectionInitBean 类型异常");
                            h5BridgeContext.sendBridgeResult(jsonObject);
                        }
                    }
                    break;
                case RPC_EXCEPTION:
                    jsonObject = new JSONObject();
                    jsonObject.put("result", false);
                    jsonObject.put("error_msg", "抱歉，系统出错了，请您稍后再试");
                    if (msg.obj != null) {
                        // obj holds the RpcException's toString text, attached for diagnosis next
                        // to the fixed user message.
                        jsonObject.put("rpcException", msg.obj.toString());
                    }
                    log("RPC_EXCEPTION：" + jsonObject.toString());
                    h5BridgeContext.sendBridgeResult(jsonObject);
                    break;
            }
        }
    };
    private String sceneId;
    private String terminalId;

    /**
     * Builds the registration for the "openZoloz" event with page scope.
     */
    public static H5PluginConfig config() {
        H5PluginConfig pluginConfig = new H5PluginConfig();
        pluginConfig.bundleName = "com-mobile-ticket-common";
        pluginConfig.className = OpenZolozPlugin.class.getName();
        pluginConfig.scope = "page";
        pluginConfig.setEvents(
                "openZoloz");
        Application app = LauncherApplicationAgent.getInstance().getApplicationContext();
        // Installs the face SDK with the application context here, so it is ready before any
        // verify call the plugin makes.
        ZIMFacade.install(app);
        log("config 初始化人脸识别了");
        return pluginConfig;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        //过滤器，添加js调用时需要指定的action名字
        filter.addAction("openZoloz");
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        log("event:" + event.getAction());
        h5Event = event;
        h5BridgeContext = context;
        activity = event.getActivity();
        // Returning false does not consume the event; it only captures the event, bridge context
        // and activity into the fields.
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        log("test plugin event:" + event.getAction());
        log(" event.getParam():" + event.getParam().toString());
        h5Event = event;
        h5BridgeContext = context;
        final String actionStr = event.getAction();
        //获得启动插件的上下文
        activity = event.getActivity();
        if (activity == null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("result", false);
            context.sendBridgeResult(jsonObject);
            return true;
        }
        if ("getMetaInfo".equals(actionStr)) {
            String metaInfos = ZIMFacade.getMetaInfos(activity);
            log("metaInfos:" + metaInfos);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("metaInfos", metaInfos);
            context.sendBridgeResult(jsonObject);
        } else if ("openZoloz".equals(actionStr)) {
            TicketLogger.event("12306business", actionStr, "success", null);
            JSONObject parameters = event.getParam();
            log(parameters.toJSONString());
            final String zimId = parameters.getString("zimId");
            log("zimId:" + zimId);
            // Stored in fields because the worker thread reads them when filling the request body.
            sceneId = parameters.getString("sceneId");
            terminalId = parameters.getString("terminalId");

            String tempMetaInfo = ZIMFacade.getMetaInfos(activity);
            // Takes the SDK's meta info as a JSON object, adds bioType "1", bioId and
            // featureVersion, then reserialises it for the request.
            JSONObject metaInfoBean = JSON.parseObject(tempMetaInfo);
            metaInfoBean.put("bioType", "1");
            metaInfoBean.put("bioId", "ZOLOZ");
            metaInfoBean.put("featureVersion", "V1.0.0");
            final String metaInfos = JSONObject.toJSONString(metaInfoBean);
            log("metaInfos:" + metaInfos);
            // The RPC runs only when the page passes no zimId; with a zimId, this branch starts
            // nothing and sends no result.
            if (TextUtils.isEmpty(zimId)) {
                // The dialog is shown on the UI thread; hosts that are BaseFragmentActivity use
                // their own dialog, others the plugin's ProgressDialog.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (activity instanceof BaseFragmentActivity) {
                            ((BaseFragmentActivity) activity).showProgressDialog("请求人脸识别中...");
                        } else {
                            showCustomProcessDialog(h5Event, "请求中...");
                        }
                    }
                });
                // The RPC blocks, so it runs on a new thread; every outcome is posted to mHandler
                // rather than touching UI here.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                        RpcService rpcService = microApplicationContext.findServiceByInterface(RpcService.class.getName());
                        mobile_yfbClient = rpcService.getRpcProxy(Mobile_yfbClient.class);
                        FacedetectionInitPostReq requestParam = new FacedetectionInitPostReq();
                        requestParam._requestBody = new FaceDetectionInitDTO();
                        //base信息
                        requestParam._requestBody.baseDTO = TicketNetRequest.getBaseDTO(event.getActivity());
                        requestParam._requestBody.metaInfo = metaInfos;
                        requestParam._requestBody.sceneId = sceneId;
                        requestParam._requestBody.terminalId = terminalId;
                        log("sceneId:" + sceneId + "---terminalId:" + terminalId);
                        FaceDetectionInitBean faceDetectionInitBean;
                        try {
                            //请求
                            faceDetectionInitBean = mobile_yfbClient.facedetectionInitPost(requestParam);
                            log("请求成功 faceDetectionInitBean:" + faceDetectionInitBean);
                        } catch (RpcException e) {
                            e.printStackTrace();
                            // An RpcException is posted as RPC_EXCEPTION and the thread returns,
                            // so DISMISS_LOADING is never sent for the same request.
                            Message message = new Message();
                            message.what = RPC_EXCEPTION;
                            message.obj = e.toString();
                            mHandler.sendMessage(message);
                            return;
                        }
                        // A successful call posts the bean, which may still be null or lack a
                        // zimId; mHandler sorts those cases.
                        Message message = new Message();
                        message.what = DISMISS_LOADING;
                        message.obj = faceDetectionInitBean;
                        mHandler.sendMessage(message);
                    }
                }).start();
            }
        }
        return true;
    }


    /**
     * Creates a facade on the current activity and verifies the server's zimId, passing the
     * server's protocol under "zimInitResp". Two callbacks can each send a bridge result: the
     * message channel when the SDK hands over a picture, and the ZIMCallback with the final
     * response code.
     */
    void zimFacadeActive(final FaceDetectionInitBean faceDetectionInitBean) {
        log("zimFacadeVerify zimId:" + faceDetectionInitBean.zimId);
        ZIMFacade zimFacade = ZIMFacadeBuilder.create(activity);
        Map<String, String> initInfo = new HashMap<>();
        initInfo.put("zimInitResp", faceDetectionInitBean.protocol);
        zimFacade.verify(faceDetectionInitBean.zimId, initInfo, new ZimMessageChannel() {
            @Override
            public void onAction(Bundle requestData, final ZimMessageChannelCallback zimMessageChannelCallback) {
                final JSONObject jsonObject = new JSONObject();
                // The picture arrives in the bundle under key "requestData"; an empty or missing
                // value is reported as a failed capture.
                final String picture = requestData.getString("requestData");
                if (!TextUtils.isEmpty(picture)) {
                    log("验证回调成功:" + picture);
                    // The channel reply with responseCode 1000 is sent from a separate thread, so
                    // it does not run on the SDK's callback thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bundle bundle = new Bundle();
                            bundle.putInt("responseCode", 1000);
                            zimMessageChannelCallback.onResult(bundle);
                        }
                    }).start();
                    jsonObject.put("result", true);
                    jsonObject.put("zimId", faceDetectionInitBean.zimId);
                    jsonObject.put("bizId", bizId);
                    jsonObject.put("imgData", picture);
                    // The image data goes to the page with zimId and the stored bizId, independent
                    // of the channel reply above.
                    h5BridgeContext.sendBridgeResult(jsonObject);
                } else {
                    jsonObject.put("result", false);
                    jsonObject.put("error_msg", "获取照片信息失败");
                    jsonObject.put("zimId", faceDetectionInitBean.zimId);
                    jsonObject.put("bizId", bizId);
                    h5BridgeContext.sendBridgeResult(jsonObject);
                }

            }
        }, new ZIMCallback() {
            @Override
            public boolean response(ZIMResponse response) {
                JSONObject jsonObject = new JSONObject();
                if (response != null && 1000 == response.code) {
                    log("激活成功：" + response.toString());
                    // The success object carries no "result" key, unlike every failure path.
                    h5BridgeContext.sendBridgeResult(jsonObject);
                } else if (response != null && 1003 == response.code) {
                    jsonObject.put("result", false);
                    jsonObject.put("error_msg", "");
                    h5BridgeContext.sendBridgeResult(jsonObject);
                } else if (response != null && 2006 == response.code) {
                    jsonObject.put("result", false);
                    jsonObject.put("zimId", faceDetectionInitBean.zimId);
                    jsonObject.put("bizId", bizId);
                    jsonObject.put("error_msg", response.reason);
                    log("激活失败的JSON:" + jsonObject.toString());
                    h5BridgeContext.sendBridgeResult(jsonObject);
                } else {
                    log("激活失败：" + String.valueOf(response));
                    jsonObject.put("result", false);
                    jsonObject.put("error_msg", response != null ? response.reason : null);
                    log("激活失败的JSON:" + jsonObject.toString());
                    h5BridgeContext.sendBridgeResult(jsonObject);
                }
                // Returns true for every response code, including null responses.
                return true;
            }
        });
    }


    /**
     * Static so the static config method can log too; all messages use the class tag at info
     * level.
     */
    static void log(String msg) {
        LoggerFactory.getTraceLogger().info(TAG, msg);

    }

    /**
     * Plugin-owned dialog for hosts that are not BaseFragmentActivity; null when no dialog is
     * showing.
     */
    private ProgressDialog mPostingdialog;

    protected void showCustomProcessDialog(H5Event event, String message) {
        // A new dialog is made only when none is showing, so repeated calls do not stack dialogs.
        if (mPostingdialog == null || !mPostingdialog.isShowing()) {
            mPostingdialog = new ProgressDialog(event.getActivity(), message);
            mPostingdialog.show();
        }
    }

    protected void dismissPostingDialog() {
        if (mPostingdialog != null && mPostingdialog.isShowing()) {
            mPostingdialog.dismiss();
            // Cleared after dismissal so the next show creates a fresh dialog for the current
            // activity.
            mPostingdialog = null;
        }
    }
}
