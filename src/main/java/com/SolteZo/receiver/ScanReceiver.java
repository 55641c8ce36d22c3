/*
 * Takes scan-result broadcasts that carry a decoded QR string and sends each one to PC login,
 * itinerary authorization, meal ordering or an H5 page. onReceive first parses strings in the
 * custom scheme, then separately branches on the "type" extra, so one scan can pass through both
 * stages. Each action checks for a stored token and, when none is found, goes through LoginService
 * with a callback that retries the same action. RPC calls run on TicketNetRequest's executor and
 * post results back through the handler (what 1, 2 or 3), which hides the loading screen and opens
 * an H5 page or shows a toast. The fields context, query, uuid, mobile_yfbClient and isShowLoading
 * carry state between these steps, and context must be set by onReceive before any other method
 * runs.
 */
package com.SolteZo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.SolteZo.common.rpc.Mobile_yfbClient;
import com.SolteZo.common.rpc.TicketNetRequest;
import com.SolteZo.common.rpc.model.DecodeBean;
import com.SolteZo.common.rpc.model.DecodeDTO;
import com.SolteZo.common.rpc.model.LoginBean;
import com.SolteZo.common.rpc.model.PcQrBean;
import com.SolteZo.common.rpc.model.PcQrDTO;
import com.SolteZo.common.rpc.model.TicketInfo;
import com.SolteZo.common.rpc.request.MealactionDecodePostReq;
import com.SolteZo.common.rpc.request.PcPcscanqrPostReq;
import com.SolteZo.common.services.LoginService;
import com.SolteZo.common.storage.StorageUtil;
import com.SolteZo.common.utils.FrameworkUtil;
import com.SolteZo.common.utils.LoginScanUtils;
import com.SolteZo.common.utils.TimeUtils;
import com.SolteZo.ui.activity.LoadingActivity;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.misarel.everisk.core.RiskStubAPI;

import java.util.regex.Pattern;

/**
 * 扫码登陆/扫码点餐
 */
public class ScanReceiver extends BroadcastReceiver {

    private static final String TAG = "ScanReceiver";
    /**
     * Created lazily by whichever RPC task runs first, then reused by later tasks of this
     * instance.
     */
    Mobile_yfbClient mobile_yfbClient;
    private Context context;
    /**
     * Holds the login uuid after rslAction strips any "uuid=" prefix, so goLogin's callback can
     * retry with it.
     */
    private String query;
    MicroApplicationContext microApplicationContext;
    /**
     * Local broadcast action the face-authentication H5 page reports on; mReceiver listens for it
     * while a face check is pending.
     */
    public final String NOTIFACATION_NAME = "NEBULANOTIFY_FACEAUTHSTATUS";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Saved so later steps can use it: loading screen, toasts, face checks and login
        // callbacks.
        this.context = context;

        log("intent:" + intent.getAction());
        if (intent.getAction().equals("com.scan.result")) {
            String strUrl = intent.getStringExtra("url");
            if (!TextUtils.isEmpty(strUrl)) {
                if (strUrl.startsWith(scheme)) {
                    String urlContent = strUrl.substring(scheme.length());
                    if (!TextUtils.isEmpty(urlContent)) {
                        log("urlContent：" + urlContent);
                        String[] urlInstruct = urlContent.split("/");
                        int size = urlInstruct.length;
                        if (size >= 2) {
                            String s = urlInstruct[0];
                            // Only the second "/" segment is taken as path and query, so anything
                            // after a further "/" in the query is dropped.
                            String pathQuery = urlInstruct[1];
                            if (!TextUtils.isEmpty(pathQuery)) {
                                log("pathQuery 原始值：" + pathQuery);
                                // For "RSL?uuid=abc" this yields path "RSL" and query "uuid=abc";
                                // with no "?" the whole segment becomes the path and query stays
                                // empty.
                                String[] params = pathQuery.split("\\?");
                                int paramSize = params.length;
                                String path = "";
                                String query = "";
                                if (paramSize >= 2) {
                                    path = params[0];
                                    query = params[1];
                                } else if (paramSize == 1) {
                                    path = params[0];
                                } else {
                                    // Reached when pathQuery is only question marks, e.g. "?",
                                    // because split removes the trailing empty strings and returns
                                    // an empty array.
                                    log("pathQuery 异常啦：" + pathQuery);
                                }
                                if (!TextUtils.isEmpty(path)) {
                                    /**用户登陆**/
                                    if (path.equals(PATH_RSL)) {
                                        // Set before rslAction so the field is filled even on
                                        // paths where rslAction does not replace it.
                                        this.query = query;
                                        rslAction(context, query);
                                    } else if (path.equals(PATH_QRCodeLogin)) {
                                        if (!TextUtils.isEmpty(query)) {
                                            // The QRCodeLogin path only logs; no request is made
                                            // for it here.
                                            log("正常步骤 继续了...");
                                        } else {
                                            log("登陆的 Query 为空啦：" + pathQuery);
                                        }
                                    } else if (path.equals(PATH_BUSINESS)) {
                                        // Splits the whole urlContent, not just the query, on "&".
                                        // Example: "x/business?appId=123&url=/www/a.html?b=1&c=2"
                                        // gives params1[0] "x/business?appId=123", so appid is
                                        // "123".
                                        String[] params1 = urlContent.split("\\&");
                                        if(params1.length >=2 && params1[0].contains("appId=")){
                                            int appidIndex = params1[0].indexOf("appId=");
                                            int urlIndex = params1[1].indexOf("url=");
                                            String appid = params1[0].substring(appidIndex+6);
                                            // The URL is cut from urlContent rather than taken
                                            // from params1[1], so later "&" parts stay in it; in
                                            // the example, offset = 20 + 1 + 0 + 4 = 25 gives
                                            // "/www/a.html?b=1&c=2".
                                            String url =  urlContent.substring(params1[0].length() + 1 + urlIndex + 4);
                                            Bundle bundle =  new Bundle();
                                            bundle.putString("url", url);
                                            bundle.putString("appId",appid);
                                            openH5Page(bundle);
                                        }
                                    }
                                }
                            }
                        } else if (size == 1) {
                            log("只有渠道；不完整不做处理：" + urlContent);
                        } else if (size == 0) {
                            log("url解析异常不做处理 0 ：" + urlContent);
                        } else {
                            log("url解析异常不做处理：" + urlContent);
                        }
                    }
                }
                // This stage runs for every non-empty url, whether or not the scheme block above
                // matched; a missing "type" extra gives -1 and reaches the final else.
                int type = intent.getIntExtra("type", -1);
                log("二维码扫码地址是：" + strUrl + ", 跳转类型 type:" + type);
                if (type == 2) {
                    //扫码登陆
                    if (!TextUtils.isEmpty(strUrl)) {
                        if (strUrl.contains("loginUUID=")) {
                            int index = strUrl.lastIndexOf(PC_LOGIN_UUID);
                            String uuidStr = strUrl.substring(index + PC_LOGIN_UUID.length());
                            String[] params = uuidStr.split("\\&");
                            if (params.length > 1) {
                                uuidStr = params[0];
                            }
                            // The bare uuid does not start with "uuid=", so rslAction uses it
                            // unchanged.
                            rslAction(context, uuidStr);
                        } else if (strUrl.contains("checkPersonalTravelUUID=")) {
                            // Same extraction as the login case, using the
                            // checkPersonalTravelUUID= marker.
                            int index = strUrl.lastIndexOf(PERSONAL_TRAVEL);
                            String uuidStr = strUrl.substring(index + PERSONAL_TRAVEL.length());
                            String[] params = uuidStr.split("\\&");
                            if (params.length > 1) {
                                uuidStr = params[0];
                            }
                            if (!TextUtils.isEmpty(uuidStr)) {
                                action2Personal(uuidStr);
                            }
                        } else if (strUrl.startsWith("http") || strUrl.startsWith("www.")) {
                            //跳转H5
                            MicroApplication application = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findTopRunningApp();
                            // Inline form of openH5Page, using the scanned web address as the page
                            // url.
                            H5Bundle h5Bundle = new H5Bundle();
                            Bundle bundle = new Bundle();
                            bundle.putString("url", strUrl);
                            h5Bundle.setParams(bundle);
                            H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
                            if (h5Service != null) {
                                h5Service.startPage(application, h5Bundle);
                            }

                        } else if (strUrl.length() == 144 && isInteger(strUrl)) {
                            /**扫码点餐**/
                            String tikectinfo = strUrl;
                            // Meal-ordering tickets are exactly 144 characters that pass
                            // isInteger; the length check also rules out the empty string that the
                            // pattern would accept.
                            action2Dinner(tikectinfo);
                        }
                    }
                } else if (type == 1) {
                    // Type 1 scans are left to the caller; nothing is done locally.
                    log("这个是插件调用的二维码，本地不做处理");
                }  else if (type == 3) {
                    //普通浏览器
                    if (!TextUtils.isEmpty(strUrl) && (strUrl.startsWith("http") || strUrl.startsWith("www."))) {
                        Bundle param = new Bundle();
                        param.putString("url", strUrl);
                        // Web addresses of type 3 are handed to the app with id "80000050" through
                        // FrameworkUtil, with the address as its "url" parameter.
                        FrameworkUtil.startApp(null, "80000050", param);
                    }
                }  else {
                    //解析异常
                    log("二维码跳转异常原生报错");
                }
            }
        }


    }
    private void action2Personal(String uuidStr) {
        // An empty token means no login; after login the callback goes on to the face check for
        // the same uuid.
        String token = StorageUtil.getTK(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext());
        if (TextUtils.isEmpty(token)) {
            //需要登陆
            goLogin2Personal(uuidStr);
        } else {
            isFace(uuidStr);
        }
    }

    private void goLogin2Personal(String uuidStr) {
        // The lambda-free callback captures uuidStr, so the uuid survives the login round trip
        // without a field.
        getLoginService().go2Login(LauncherApplicationAgent.getInstance().getApplicationContext(), new LoginService.LoginCallback() {

            @Override
            public void doAfterLogin(LoginBean loginBean) {
                if (!TextUtils.isEmpty(uuidStr)) {
                    isFace(uuidStr);
                }
            }
        });

    }

    /**
     * Waits for the face page's status broadcast; on "1" it unregisters itself and submits the
     * itinerary with the uuid field that isFace stored. Other statuses leave it registered.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(NOTIFACATION_NAME)) {
                String status = intent.getStringExtra("faceAuthStatus");
                if ("1".equals(status)) {
                    //成功，行程授权提交
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    toPersonal(uuid);
                }

            }
        }
    };

    private void isFace(String uuidStr) {
        // Stored so mReceiver can submit the same uuid once face authentication reports success.
        uuid = uuidStr;
        String packageName = context.getPackageName();
        String riskUdid = RiskStubAPI.getEveriskUdid();
        String userName = StorageUtil.getUserInfo((ContextWrapper) context.getApplicationContext()).user_name;
        // The device key is package name + risk UDID + user name; if it equals the stored
        // decrypted "checkZoloz" value, face authentication is skipped and the itinerary is
        // submitted at once.
        String checkZoloz = packageName + riskUdid + userName;
        String saveCheckZoloz = StorageUtil.getDecryptValue((ContextWrapper) context.getApplicationContext(), "checkZoloz");
        if (checkZoloz.equals(saveCheckZoloz)) {
            toPersonal(uuidStr);
        } else {
            //弹出刷脸
            Bundle bundle = new Bundle();
            bundle.putString("appId", "60000011");
            bundle.putString("url", "/www/scan-face-authentication.html?sceneId=2&terminalId=&fromPage=faceAuth&notifyName=FACEAUTHSTATUS");
            openH5Page(bundle);
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
            //注册广播接收消息
            lbm.unregisterReceiver(mReceiver);
            lbm.registerReceiver(mReceiver, new IntentFilter(NOTIFACATION_NAME));

        }

    }

    private void toPersonal(String uuidStr) {
        // Runs off the calling thread because the RPC call blocks; results reach the UI only
        // through handler messages.
        TicketNetRequest.TICKET_HOME_REQUEST_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                if (mobile_yfbClient == null) {
                    RpcService rpcService = (RpcService) microAppContext.findServiceByInterface(RpcService.class.getName());
                    mobile_yfbClient = rpcService.getRpcProxy(Mobile_yfbClient.class);
                }
                String token = StorageUtil.getTK(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext());
                // qrStr is built from the uuid and the current token by LoginScanUtils, the same
                // way the login flow builds it.
                String aesStr = LoginScanUtils.encryTokenRC4(uuidStr, token);
                PcPcscanqrPostReq mealactionDecodePostReq = new PcPcscanqrPostReq();
                mealactionDecodePostReq._requestBody = new PcQrDTO();
                mealactionDecodePostReq._requestBody.baseDTO = TicketNetRequest.getBaseDTO(microAppContext.getApplicationContext());
                mealactionDecodePostReq._requestBody.qrStr = aesStr;
                // "itinerary" tells the server this is a travel authorization, as opposed to
                // "login" or "integralActive".
                mealactionDecodePostReq._requestBody.qrType = "itinerary";
                PcQrBean decodeBean = null;
                try {
                    decodeBean = mobile_yfbClient.pcPcscanqrPost(mealactionDecodePostReq);
                } catch (Exception ex) {
                    log("扫码二维码rpc请求异常：" + ex.getMessage());
                }
                if (null != decodeBean) {
                    if ("1".equals(decodeBean.succ_flag)) {
                        //需要刷脸
                        if ("1".equals(decodeBean.needFace)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("appId", "60000011");
                            bundle.putString("url", "/www/scan-face-authentication.html?sceneId=2&terminalId=&fromPage=reFaceAuth&notifyName=FACEAUTHSTATUS");
                            openH5Page(bundle);

                        }
                    } else if ("0".equals(decodeBean.succ_flag)) {
                        // On failure the server's error_msg becomes a toast through what=3;
                        // succ_flag values other than "1" and "0" produce no feedback.
                        Message msg = handler.obtainMessage();
                        msg.what = 3;
                        msg.obj = decodeBean.error_msg;
                        handler.sendMessage(msg);
                    }
                } else {
                    // A null response, whether from an exception or an empty reply, gets a generic
                    // toast.
                    Message msg = handler.obtainMessage();
                    msg.what = 3;
                    msg.obj = "二维码扫码结果为空,请重新尝试.";
                    handler.sendMessage(msg);
                }
            }
        });

    }

    private void toface(String uuidStr) {
        // Same request shape as toPersonal with qrType "integralActive"; on success it opens the
        // face page with sceneId=1. A null response shows no message.
        TicketNetRequest.TICKET_HOME_REQUEST_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                if (mobile_yfbClient == null) {
                    RpcService rpcService = (RpcService) microAppContext.findServiceByInterface(RpcService.class.getName());
                    mobile_yfbClient = rpcService.getRpcProxy(Mobile_yfbClient.class);
                }
                String token = StorageUtil.getTK(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext());
                String aesStr = LoginScanUtils.encryTokenRC4(uuidStr, token);
                PcPcscanqrPostReq mealactionDecodePostReq = new PcPcscanqrPostReq();
                mealactionDecodePostReq._requestBody = new PcQrDTO();
                mealactionDecodePostReq._requestBody.baseDTO = TicketNetRequest.getBaseDTO(microAppContext.getApplicationContext());
                mealactionDecodePostReq._requestBody.qrStr = aesStr;
                mealactionDecodePostReq._requestBody.qrType = "integralActive";
                PcQrBean decodeBean = null;
                try {
                    decodeBean = mobile_yfbClient.pcPcscanqrPost(mealactionDecodePostReq);
                } catch (Exception ex) {
                    log("扫码二维码rpc请求异常：" + ex.getMessage());
                }
                if (null != decodeBean) {
                    if ("1".equals(decodeBean.succ_flag)) {

                        Bundle bundle = new Bundle();
                        bundle.putString("appId", "60000011");
                        bundle.putString("url", "/www/scan-face-authentication.html?sceneId=1&terminalId=&fromPage=qrfaceauthactive");
                        openH5Page(bundle);
                    } else if ("0".equals(decodeBean.succ_flag)) {
                        Message msg = handler.obtainMessage();
                        msg.what = 3;
                        msg.obj = decodeBean.error_msg;
                        handler.sendMessage(msg);
                    }
                }
            }
        });

    }


    /**
     * Accepts an optional sign followed by zero or more digits, so "", "-" and "+123" all match;
     * callers must check length themselves.
     */
    public static boolean isInteger(String str) {
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }




    /**
     * 调用解码的方法
     */

    private void rpcScanDecode(String tikectinfo) {
        // Shown on the caller's thread before the task is queued; handler message what=2 hides it
        // again.
        showLoading("扫码请求中...");
        TicketNetRequest.TICKET_HOME_REQUEST_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                RpcService rpcService = (RpcService) microAppContext.findServiceByInterface(RpcService.class.getName());
                if (mobile_yfbClient == null) {
                    mobile_yfbClient = rpcService.getRpcProxy(Mobile_yfbClient.class);
                }
                MealactionDecodePostReq mealactionDecodePostReq = new MealactionDecodePostReq();
                mealactionDecodePostReq._requestBody = new DecodeDTO();
                mealactionDecodePostReq._requestBody.baseDTO = TicketNetRequest.getBaseDTO(microAppContext.getApplicationContext());
                // The raw 144-digit scan text is sent as ticketInfo without encryption.
                mealactionDecodePostReq._requestBody.ticketInfo = tikectinfo;
                DecodeBean decodeBean = null;
                try {
                    log("扫码二维码请求的参数 mealactionDecodePostReq：" + mealactionDecodePostReq.toString());
                    decodeBean = mobile_yfbClient.mealactionDecodePost(mealactionDecodePostReq);
                } catch (Exception ex) {
                    log("扫码二维码rpc请求异常：" + ex.getMessage());
                }

                try {
                    // Holds the result for 300 ms before posting it to the handler.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Posted even when decodeBean is null, so the handler always hides the loading
                // screen and shows either a result or an error.
                Message message = new Message();
                message.obj = decodeBean;
                message.what = 2;
                handler.sendMessage(message);

                // The logging below runs after the handler message is sent, so it only records the
                // result and does not affect the UI.
                if (null != decodeBean) {
                    log("扫码二维码rpc响应 decodeBean:" + decodeBean.toString());
                    if ("1".equals(decodeBean.succ_flag)) {
                        //请求成功
                        log("请求二维码扫码成功需要调起H5的登陆授权页面了");
                    } else {
                        log("rpc请求异常：" + decodeBean.succ_flag + "|" + decodeBean.error_msg);
                    }
                }
            }
        });
    }

    /**
     * 走rpc异步请求
     *
     * @param aesStr 加密后的结果
     */
    private void rpcScanRequest(String aesStr) {
        // Shares the loading flag with rpcScanDecode; a second call while the screen is still up
        // only logs.
        showLoading("扫码验证中...");
        TicketNetRequest.TICKET_HOME_REQUEST_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                if (mobile_yfbClient == null) {
                    RpcService rpcService = (RpcService) microAppContext.findServiceByInterface(RpcService.class.getName());
                    mobile_yfbClient = rpcService.getRpcProxy(Mobile_yfbClient.class);
                }
                PcPcscanqrPostReq PcPcscanqrPostReq = new PcPcscanqrPostReq();
                PcPcscanqrPostReq._requestBody = new PcQrDTO();
                PcPcscanqrPostReq._requestBody.baseDTO = TicketNetRequest.getBaseDTO(microAppContext.getApplicationContext());
                PcPcscanqrPostReq._requestBody.qrStr = aesStr;
                // "login" marks a PC scan-to-login request; a success leads to the login
                // authorization page through what=1.
                PcPcscanqrPostReq._requestBody.qrType = "login";
                PcQrBean baseBean = null;
                try {
                    log("扫码二维码请求的参数 PcPcscanqrPostReq：" + PcPcscanqrPostReq.toString());
                    baseBean = mobile_yfbClient.pcPcscanqrPost(PcPcscanqrPostReq);
                } catch (Exception ex) {
                    log("扫码二维码rpc请求异常：" + ex.getMessage());
                }

                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Sent regardless of outcome so the handler can hide the loading screen; a null
                // baseBean turns into the generic empty-result toast.
                Message message = new Message();
                message.obj = baseBean;
                message.what = 1;
                handler.sendMessage(message);

                if (null != baseBean) {
                    log("扫码二维码rpc响应 baseBean:" + baseBean.toString());
                    if ("1".equals(baseBean.succ_flag)) {
                        //请求成功
                        log("请求二维码扫码成功需要调起H5的登陆授权页面了");
                    } else {
                        log("rpc请求异常：" + baseBean.succ_flag + "|" + baseBean.error_msg);
                    }
                }
            }
        });
    }


    private void action2Dinner(String tikectinfo) {
        // Without a token the ticket text is held by the login callback and decoded after login
        // succeeds.
        String token = StorageUtil.getTK(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext());
        if (TextUtils.isEmpty(token)) {
            //需要登陆
            log("action2Dinner 获取的登陆 token 为空的耶... ");
            goLogin2Dinner(tikectinfo);
        } else {
            rpcScanDecode(tikectinfo);
        }
    }

    private void action2face(String uuid) {
        // Mirrors action2Dinner for the integralActive flow: log in first if needed, then toface.
        String token = StorageUtil.getTK(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext());
        if (TextUtils.isEmpty(token)) {
            //需要登陆
            goLogin2face(uuid);
        } else {
            toface(uuid);
        }
    }

    private void goLogin2face(String uuid) {
        getLoginService().go2Login(LauncherApplicationAgent.getInstance().getApplicationContext(), new LoginService.LoginCallback() {
            @Override
            public void doAfterLogin(LoginBean loginBean) {
                // The uuid is captured by the callback; context is the field that onReceive set.
                if (context != null && !TextUtils.isEmpty(uuid)) {
                    toface(uuid);
                }
            }
        });
    }


    private void rslAction(Context context, String query) {
        // Accepts either "uuid=abc" or a bare "abc"; both reduce to "abc", which is stored in
        // this.query for the post-login retry.
        if (!TextUtils.isEmpty(query)) {
            log("正常步骤 继续了..." + query);

            String uuidStart = "uuid=";
            String uuid;
            if (query.startsWith(uuidStart)) {
                uuid = query.substring(uuidStart.length());
            } else {
                uuid = query;
            }
            // After login, goLogin calls rslAction again with this stripped value; since it no
            // longer starts with "uuid=", the second pass gives the same uuid.
            this.query = uuid;


            String token = StorageUtil.getTK(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext());
            if (TextUtils.isEmpty(token)) {
                //需要登陆
                log("获取的登陆 token 为空的耶... ");
                goLogin();
            } else {
                // Only the encrypted uuid+token string leaves this method; rpcScanRequest sends it
                // as qrStr.
                String aesStr = LoginScanUtils.encryTokenRC4(uuid, token);
                log("加密后的结果已生成");
                rpcScanRequest(aesStr);
            }
        } else {
            // Empty queries stop here, so no login is forced for them.
            log("登陆的 Query 为空啦：" + query);
        }
    }

    private void goLogin() {
        getLoginService().go2Login(LauncherApplicationAgent.getInstance().getApplicationContext(), new LoginService.LoginCallback() {
            @Override
            public void doAfterLogin(LoginBean loginBean) {
                LoggerFactory.getTraceLogger().debug(TAG, "doAfterLogin " + loginBean);
                // Retries the whole login flow, so the freshly stored token is read and used for
                // encryption.
                if (context != null && !TextUtils.isEmpty(query)) {
                    rslAction(context, query);
                }
            }
        });
    }

    private void goLogin2Dinner(String tikectinfo) {
        getLoginService().go2Login(LauncherApplicationAgent.getInstance().getApplicationContext(), new LoginService.LoginCallback() {
            @Override
            public void doAfterLogin(LoginBean loginBean) {
                // The captured ticket text is decoded once login completes.
                LoggerFactory.getTraceLogger().debug(TAG, "doAfterLogin goLogin2Scan " + loginBean);
                if (context != null && !TextUtils.isEmpty(tikectinfo)) {
                    rpcScanDecode(tikectinfo);
                }
            }
        });
    }

    private LoginService getLoginService() {
        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        // The login service is looked up on each call through the micro-application context, not
        // cached.
        LoginService loginService = (LoginService) microApplicationContext.findServiceByInterface(LoginService.class.getName());
        return loginService;
    }

    public void showLoading(String content) {
        // The flag keeps a second LoadingActivity from opening; FLAG_ACTIVITY_NEW_TASK is needed
        // because the start comes from a receiver context, not an activity.
        if (isShowLoading) {
            Log.d(TAG, "showLoading: 已经显示了");
        } else {
            Intent intent = new Intent();
            intent.putExtra("loading", content);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(context, LoadingActivity.class);
            context.startActivity(intent);
        }
        // Set on both branches, so the flag stays true until hideLoading runs.
        isShowLoading = true;
    }

    public void hideLoading() {
        Intent intent = new Intent();
        // LoadingActivity is closed by broadcast instead of by reference, and the flag is reset so
        // the next request can show it again.
        intent.setAction("LoadingActivity.finish");
        context.sendBroadcast(intent);
        isShowLoading = false;
    }

    /**
     * Shared by both RPC flows; cleared only by hideLoading, which is called from handler messages
     * 1 and 2.
     */
    boolean isShowLoading = false;

    /**
     * Prefix that onReceive strips before splitting the rest into path and query.
     */
    public final String scheme = "com.12306://";
    public final String PATH_QRCodeLogin = "QRCodeLogin";
    public final String PATH_RSL = "RSL";
    public final String PATH_BUSINESS = "business";
    /**
     * Markers searched for with contains and lastIndexOf in onReceive's type 2 branch; the uuid is
     * the text after the marker, up to the next "&".
     */
    public final String PC_LOGIN_UUID = "loginUUID=";
    public final String FACE_CHECK_UUID = "faceAuthCheckUUID=";
    public final String PERSONAL_TRAVEL = "checkPersonalTravelUUID=";

    public void openH5Page(Bundle bundle) {
        // The page opens on top of whichever micro-app is running; if no H5Service is registered,
        // nothing opens and no error is raised.
        MicroApplication application = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findTopRunningApp();
        H5Bundle h5Bundle = new H5Bundle();
        h5Bundle.setParams(bundle);
        H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
        if (h5Service != null) {
            h5Service.startPage(application, h5Bundle);
        }

    }


    /**
     * Written by isFace and read by mReceiver after the face page reports success.
     */
    private String uuid;
    //处理rpc请求结果
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes: 1 is the login result from rpcScanRequest, 2 the ticket decode from
            // rpcScanDecode, 3 a ready-made text from toPersonal or toface.
            if (msg.what == 1) {
                hideLoading();
                // instanceof also rejects null, so a failed RPC falls through to the generic
                // toast.
                if (msg.obj != null && msg.obj instanceof PcQrBean) {
                    PcQrBean baseBean = (PcQrBean) msg.obj;
                    if ("1".equals(baseBean.succ_flag)) {
                        //跳转登陆授权页面
                        Bundle bundle = new Bundle();
                        bundle.putString("appId", "60000001");
                        // A confirmed login opens the QR-login authorization page in app
                        // "60000001".
                        bundle.putString("url", "/www/qrcode-login.html");
                        openH5Page(bundle);
                    } else {
                        Toast.makeText(context, baseBean.succ_flag + "|" + baseBean.error_msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "二维码扫码结果为空,请重新尝试.", Toast.LENGTH_SHORT).show();
                }
            } else if (msg.what == 2) {
                hideLoading();
                if (msg.obj != null && msg.obj instanceof DecodeBean) {
                    DecodeBean decodeBean = (DecodeBean) msg.obj;
                    // A successful decode needs return_data; without it the server's flag and
                    // message are shown.
                    if (decodeBean != null && decodeBean.return_data != null) {
                        TicketInfo ticketInfo = decodeBean.return_data;
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("/www/bookDinnerHomePage.html?");
                        // Each ticket field becomes a query parameter, with null turned into an
                        // empty value. Example: "/www/bookDinnerHomePage.html?depDate=<formatted
                        // date>&trainNum=G1&fromStation=…".
                        stringBuilder.append("depDate=" + (ticketInfo.trainDate == null ? "" : TimeUtils.getFormatDate4(ticketInfo.trainDate)));
                        stringBuilder.append("&trainNum=" + (ticketInfo.trainCodeAt == null ? "" : ticketInfo.trainCodeAt));
                        stringBuilder.append("&fromStation=" + (ticketInfo.stationFromName == null ? "" : ticketInfo.stationFromName));
                        stringBuilder.append("&fromStationCode=" + (ticketInfo.stationFromCode == null ? "" : ticketInfo.stationFromCode));
                        stringBuilder.append("&toStation=" + (ticketInfo.stationToName == null ? "" : ticketInfo.stationToName));
                        stringBuilder.append("&toStationCode=" + (ticketInfo.stationToCode == null ? "" : ticketInfo.stationToCode));

                        Bundle bundle = new Bundle();
                        bundle.putString("appId", "60000006");
                        bundle.putString("url", stringBuilder.toString());
                        openH5Page(bundle);
                    } else {
                        // decodeBean is non-null here because the instanceof check passed; only
                        // return_data was missing.
                        Toast.makeText(context, decodeBean.succ_flag + "|" + decodeBean.error_msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "二维码扫码结果为空,请重新尝试.", Toast.LENGTH_SHORT).show();
                }
            } else if (msg.what == 3) {
                // Does not touch the loading screen, since toPersonal and toface never show one.
                Toast.makeText(context, msg.obj + "", Toast.LENGTH_SHORT).show();
            }
        }
    };

    void log(String msg) {
        // All diagnostics go through the framework trace logger at debug level under TAG.
        LoggerFactory.getTraceLogger().debug(TAG, msg);
    }

}
