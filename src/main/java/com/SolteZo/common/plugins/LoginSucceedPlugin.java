/*
 * Completes a login that the web page has finished. The page sends the user's login JSON, and the
 * handler stores it through LoginService, tags analytics and the log context with the user name,
 * and refreshes dynamic config. It then notifies the login service, starts a background refresh of
 * the station-service cache, broadcasts a local login intent and closes the H5 login activity. The
 * reply carries success true or false. saveStationServer writes the RPC proxy field from its
 * worker thread.
 */
package com.SolteZo.common.plugins;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.SolteZo.common.rpc.Mobile_yfbClient;
import com.SolteZo.common.rpc.TicketNetRequest;
import com.SolteZo.common.rpc.model.LoginBean;
import com.SolteZo.common.rpc.model.SysNewCacheBean;
import com.SolteZo.common.rpc.model.WFPStationServerAndNameModel;
import com.SolteZo.common.rpc.model.WFPStationServerCacheDTO;
import com.SolteZo.common.rpc.model.WFPStationServerCacheModel;
import com.SolteZo.common.rpc.request.CacheInitcachestationserverPostReq;
import com.SolteZo.common.services.LoginService;
import com.SolteZo.common.storage.StorageUtil;
import com.SolteZo.common.utils.TicketLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.mpaas.mpaasadapter.api.MPLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginSucceedPlugin extends H5SimplePlugin {

    /**
     * Action of the local broadcast sent after a successful login; receivers find the saved
     * LoginBean under the extra "loginBean".
     */
    public static final String ACTION_LOGIN_SUCCEED = "com.12306.loginSucceed";
    private static final String TAG = "LoginSucceedPlugin";
    /**
     * Assigned on the background thread each time saveStationServer runs, then used there for the
     * cache request.
     */
    private Mobile_yfbClient mobile_yfbClient;

    public LoginSucceedPlugin() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public static H5PluginConfig config() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = "com-mobile-ticket-common";
        config.className = LoginSucceedPlugin.class.getName();
        config.scope = "page";
        // Only loginSucceed is added to the filter in onPrepare, and it is the only action
        // handleEvent acts on.
        config.setEvents("loginSucceed|passenger");

        return config;
    }

    @Override
    public void onInitialize(H5CoreNode h5CoreNode) {

    }

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        h5EventFilter.addAction("loginSucceed");
    }

    @Override
    public void onRelease() {

    }

    public boolean interceptEvent(H5Event event, H5BridgeContext h5BridgeContext) {
        // Returns false so the event is not consumed here and reaches handleEvent.
        log("event:" + event.getAction());
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext h5BridgeContext) {

        log("test station plugin event:" + event.getAction());
        log(" event.getParam():" + event.getParam().toString());

        JSONObject jsonObject = new JSONObject();
        // Other actions skip all of this work and receive an empty JSON object.
        if (event.getAction().equals("loginSucceed")) {
            try {
                log("jsonObject:" + jsonObject);
                JSONObject loginJson = event.getParam();
                // The whole event parameter object is passed on as the user JSON string.
                String loginJsonStr = loginJson.toString();
                LoginService loginService = (LoginService) LauncherApplicationAgent.getInstance()
                        .getMicroApplicationContext()
                        .findServiceByInterface(LoginService.class.getName());
                // Without the login service the method returns false before any result is sent to
                // the page.
                if (null == loginService) {
                    return false;
                }
                // The returned bean supplies the user name used below for analytics, the log
                // context and the config refresh.
                LoginBean loginBean = loginService.saveUserJson(
                        LauncherApplicationAgent.getInstance().getApplicationContext(),
                        loginJsonStr);

                MPLogger.getInstance().reportUserActive(loginBean.user_name); // 上传到埋点userId

                //设置日志userid
                LoggerFactory.getLogContext().setUserId(loginBean.user_name);

                //加载动态配置参数,登录成功需要再次加载动态配置刷新新用户的信息
                loadConfig(loginBean.user_name);
                // 通知登录服务登录成功
                loginService.callBack(loginBean);

                // Success is set before the cache refresh and the broadcast; if any later step
                // throws, the catch overwrites it with false.
                jsonObject.put("success", Boolean.valueOf(true));
                // This call only starts a thread, so the reply to the page does not wait for the
                // station-service RPC.
                saveStationServer();
                Intent intent = new Intent();
                intent.setAction(ACTION_LOGIN_SUCCEED);
                intent.putExtra("loginBean", loginBean);
                Activity activity = event.getActivity();
                // With no activity, the login is still saved and reported as successful, but no
                // broadcast is sent and no screen is closed.
                if (activity == null) {
                    LoggerFactory.getTraceLogger().error(TAG, new RuntimeException("event.getActivity() is null on  loginSucceed ."));
                } else {
                    LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(intent);
                    //关闭登录界面
                    ComponentName componentName = activity.getComponentName();
                    // Only the H5 login screen is closed, and only if it is not already finishing;
                    // other host activities stay open.
                    if (componentName.getClassName().equals("com.SolteZo.ui.activity.H5LoginActivity")
                            && !activity.isFinishing()) {
                        activity.finish();
                    }
                }

                Map<String, String> dataMap = new HashMap<>();
                dataMap.put("data","loginSuccess");
                dataMap.put("callBack",jsonObject.toJSONString());
                TicketLogger.event("12306business", "loginSucceed", "success",dataMap);
            } catch (Exception e) {
                // Any exception from saving, notifying or broadcasting is reported to the page as
                // success false and recorded as an error event.
                jsonObject.put("success", Boolean.valueOf(false));
                Map<String, String> dataMap = new HashMap<>();
                dataMap.put("data","loginSuccess");
                dataMap.put("errMsg",e.toString());
                TicketLogger.event(1, "12306business", "loginSucceed", "error",null,null,null,dataMap);
                e.printStackTrace();
            }

        }
        h5BridgeContext.sendBridgeResult(jsonObject);
        return true;
    }

    /**
     * 动态参数加载
     *
     * @param uid
     */
    private void loadConfig(String uid) {
        // Catching Throwable keeps a missing or failing config service from aborting the login;
        // the error is only logged.
        try {
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(ConfigService.class.getName());
            configService.refreshAfterLogin(uid);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    void log(final String msg) {
        LoggerFactory.getTraceLogger().info(TAG, msg);
    }

    //用来保存车站信息缓存
    private void saveStationServer() {
        final ContextWrapper contextWrapper = LauncherApplicationAgent.getInstance().getApplicationContext();
        final SysNewCacheBean sysNewCacheBean = StorageUtil.getSysNewCache(contextWrapper);
        // Without a cached system bean there is no target version to compare, so no refresh is
        // attempted.
        if (sysNewCacheBean != null) {
            Thread thread = new Thread(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        Log.v("hackbyte ", ClassVerifier.class.toString());
                    }
                }

                @Override
                public void run() {
                    MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                    RpcService rpcService = (RpcService) microAppContext.findServiceByInterface(RpcService.class.getName());
                    mobile_yfbClient = rpcService.getRpcProxy(Mobile_yfbClient.class);
                    try {
                        String stationServerVersion = StorageUtil.getStationServerVersion(contextWrapper);
                        // Fetches again when the cached target version is empty or differs from
                        // the stored one. For example, a target of "5" against a stored "4"
                        // triggers the RPC, while equal values skip it.
                        if (TextUtils.isEmpty(sysNewCacheBean.stationService_version) ||
                                !sysNewCacheBean.stationService_version.equals(stationServerVersion)) {
                            CacheInitcachestationserverPostReq cacheInitcachestationserverPostReq = new CacheInitcachestationserverPostReq();
                            cacheInitcachestationserverPostReq._requestBody = new WFPStationServerCacheDTO();
                            cacheInitcachestationserverPostReq._requestBody.version_no = "0";
                            cacheInitcachestationserverPostReq._requestBody.baseDTO = TicketNetRequest.getBaseDTO(contextWrapper);
                            WFPStationServerCacheModel wfpStationServerCacheModel = mobile_yfbClient.cacheInitcachestationserverPost(cacheInitcachestationserverPostReq);

                            List<WFPStationServerAndNameModel> jsbean = wfpStationServerCacheModel.jsbean;
                            // An empty or null list leaves the stored station data in place. An
                            // empty version leaves the stored version unchanged, so the next login
                            // compares against the old value and fetches again.
                            if (jsbean != null && jsbean.size() > 0) {
                                String stationServer = JSON.toJSONString(jsbean);
                                StorageUtil.saveStationServer(contextWrapper, stationServer);
                            }
                            if (!TextUtils.isEmpty(wfpStationServerCacheModel.version_no)) {
                                StorageUtil.saveStationServerVersion(contextWrapper, wfpStationServerCacheModel.version_no);
                            }

                            log("请求车站服务缓存:" + wfpStationServerCacheModel.toString());
                            log("获取车站服务缓存:" + StorageUtil.getStationServer(contextWrapper));
                        }
                    } catch (Exception e) {
                        // RPC or storage failures are only printed, because the page has already
                        // received its reply.
                        e.printStackTrace();
                    }
                }
            });
            thread.start();
        }
    }

}
