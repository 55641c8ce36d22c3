/*
 * Handles a VIEW deep link whose URL carries a UUID after one of the markers below, then sends the
 * UUID, encrypted with the stored login token, through the scan-QR RPC. With no stored token it
 * first runs the login service and resumes from the login callback. The travel flow compares a
 * stored decrypted value with package name, risk device id and user name; on a mismatch it opens
 * an H5 face page and waits for a local broadcast before calling the RPC. RPC calls run on a
 * shared executor thread and report back through the main-thread handler, which shows a toast or
 * opens an H5 page and then finishes the activity. The uuid field carries the current UUID across
 * these asynchronous steps.
 */
package com.SolteZo.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.SolteZo.common.rpc.Mobile_yfbClient;
import com.SolteZo.common.rpc.TicketNetRequest;
import com.SolteZo.common.rpc.model.LoginBean;
import com.SolteZo.common.rpc.model.PcQrBean;
import com.SolteZo.common.rpc.model.PcQrDTO;
import com.SolteZo.common.rpc.request.PcPcscanqrPostReq;
import com.SolteZo.common.services.LoginService;
import com.SolteZo.common.storage.StorageUtil;
import com.SolteZo.common.utils.FrameworkUtil;
import com.SolteZo.common.utils.LoginScanUtils;
import com.SolteZo.launcher.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.misarel.everisk.core.RiskStubAPI;

public class OpenSchemeFaceLoginActivity extends TicketBaseActivity {
    private static final String TAG = "OpenSchemeFaceLoginActivity";
    
    /**
     * Markers searched in the deep-link URL; the text after the last occurrence of a marker is
     * parsed as the UUID.
     */
    public final String PC_LOGIN_UUID = "loginUUID=";
    public final String FACE_CHECK_UUID = "faceAuthCheckUUID=";
    public final String PERSONAL_TRAVEL = "checkPersonalTravelUUID=";
    /**
     * Action the face-result receiver accepts; it must equal the action in the filter registered
     * in isFace.
     */
    public final String NOTIFACATION_NAME = "NEBULANOTIFY_FACEAUTHSTATUS";

    /**
     * Last UUID passed to isFace or rslAction, kept here because the broadcast receiver and the
     * goLogin callback read it after those methods return.
     */
    String uuid;
    /**
     * RPC proxy, looked up lazily on the executor thread by whichever RPC method runs first and
     * then reused.
     */
    Mobile_yfbClient mobile_yfbClient;
    /**
     * Created while the activity is constructed, so it is bound to the main looper and lets
     * executor threads hand results to UI code. what 1 carries the login-scan PcQrBean from
     * rpcScanRequest, and what 3 carries text to toast.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                dismissProgressDialog();
                hideLoading();
                PcQrBean baseBean = null;
                // obj is null when the login RPC threw, because rpcScanRequest still posts what 1
                // with a null bean.
                if (msg.obj != null && msg.obj instanceof PcQrBean) {
                    baseBean = (PcQrBean)msg.obj;
                    // Success flag "1" opens the H5 authorization page; any other flag is shown as
                    // "flag|error message".
                    if ("1".equals(baseBean.succ_flag)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("appId", "60000001");
                        bundle.putString("url", "/www/qrcode-login.html");
                        openH5Page(bundle);
                    } else {
                        Toast.makeText(OpenSchemeFaceLoginActivity.this,
                            baseBean.succ_flag + "|" + baseBean.error_msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(OpenSchemeFaceLoginActivity.this, "结果异常为空了", Toast.LENGTH_SHORT).show();
                }
            }else if(msg.what==3){
                Toast.makeText(OpenSchemeFaceLoginActivity.this, msg.obj+"", Toast.LENGTH_SHORT).show();
            }
            // Runs for every message, whatever its what value, so the first result delivered here
            // closes the activity.
            finish();
        };
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i_getvalue = getIntent();
        String action = i_getvalue.getAction();
        setContentView(R.layout.activity_open_scheme_rsl);
        // Only VIEW intents with data are handled; anything else leaves the activity open on its
        // layout.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = i_getvalue.getData();
            if (uri != null) {
                String strUrl = uri.toString();
                // Checked before the travel marker, so a URL containing both markers takes the
                // login path.
                if (strUrl.contains(PC_LOGIN_UUID)) { // PC登陆
                    int index = strUrl.lastIndexOf(PC_LOGIN_UUID);
                    String uuid = strUrl.substring(index + PC_LOGIN_UUID.length());
                    // Example: "...loginUUID=abc&x=1" gives "abc&x=1", split into ["abc", "x=1"];
                    // with more than one piece this branch keeps the last one, "x=1".
                    String[] params = uuid.split("\\&");
                    if (params.length > 1) {
                        uuid = params[params.length - 1];
                    }   
                    // A URL ending right after the marker yields an empty UUID and the activity
                    // closes at once.
                    if(TextUtils.isEmpty(uuid)){
                        finish();
                    }else{
                        Bundle bundle = new Bundle();
                        FrameworkUtil.startApp(null, "80000000", bundle);
                        final String finalUuid = uuid;

                        // A posted Runnable does not go through handleMessage, so waiting here
                        // does not finish the activity; after 4000 ms rslAction runs on the main
                        // thread.
                        handler.postDelayed(new Runnable() {
                            
                            @Override
                            public void run() {
                                rslAction(finalUuid);
                            }
                        }, 4000);
                    }
                } else if(strUrl.contains(PERSONAL_TRAVEL)){
                    int index = strUrl.lastIndexOf(PERSONAL_TRAVEL);
                    String uuid = strUrl.substring(index + PERSONAL_TRAVEL.length());
                    // Example: "...checkPersonalTravelUUID=abc&x=1" gives ["abc", "x=1"]; unlike
                    // the login branch this keeps the first piece, "abc".
                    String[] params = uuid.split("\\&");
                    if (params.length > 1) {
                        uuid = params[0];
                    }
                    if(!TextUtils.isEmpty(uuid)){
                        Bundle bundle = new Bundle();
                        FrameworkUtil.startApp(null, "80000000", bundle);
                        final String finalUuid = uuid;
                        // Same delayed-Runnable pattern as the login branch, with a 2000 ms wait
                        // before action2Personal.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                action2Personal(finalUuid);
                            }
                        }, 2000);
                    }else{
                        finish();
                    }
                }
            }
        }
    }
    /**
     * An empty stored token routes through login first; otherwise the face check runs directly.
     */
    private void action2Personal(String uuid) {
        String token = StorageUtil.getTK(LauncherApplicationAgent.getInstance()
            .getMicroApplicationContext().getApplicationContext());
        if (TextUtils.isEmpty(token)) {
            goLogin2Personal(uuid);
        } else {
            isFace(uuid);
        }
    }
    /**
     * The callback continues to the face check only when the captured UUID is non-empty.
     */
    private void goLogin2Personal(final String uuid) {
        getLoginService().go2Login(LauncherApplicationAgent.getInstance().getApplicationContext(),
            new LoginService.LoginCallback() {
                @Override
                public void doAfterLogin(LoginBean loginBean) {
                    if (!TextUtils.isEmpty(uuid)) {
                        isFace(uuid);
                    }
                }
            });
    }
    private void isFace(String uuid){
        // Stored so mReceiver can pass the UUID to toPersonal once the face page reports back.
        this.uuid=uuid;
        String packageName=getPackageName();
        String riskUdid= RiskStubAPI.getEveriskUdid();
        String userName=StorageUtil.getUserInfo(this).user_name;
        // Example: package "p", device id "d" and user name "u" give "pdu", which must equal the
        // decrypted value stored under "checkZoloz" to skip face verification.
        String checkZoloz=packageName+riskUdid+userName;
        String saveCheckZoloz=StorageUtil.getDecryptValue(this, "checkZoloz");
        if(checkZoloz.equals(saveCheckZoloz)){
            //已刷过脸，调接口
            toPersonal(uuid);
        }else {
            //没有刷过脸，要去刷
            Bundle bundle = new Bundle();
            bundle.putString("appId", "60000011");
            bundle.putString("url", "/www/scan-face-authentication.html?sceneId=2&terminalId=&fromPage=faceAuth&notifyName=FACEAUTHSTATUS");
            openH5Page(bundle);
            
            // The receiver is registered only on the face branch, after the H5 page is opened;
            // onDestroy removes it, and LocalBroadcastManager ignores unregistering a receiver it
            // does not hold.
            LocalBroadcastManager lbm=LocalBroadcastManager.getInstance(this);
            lbm.registerReceiver(mReceiver, new IntentFilter("NEBULANOTIFY_FACEAUTHSTATUS"));
            
        }
    }
    /**
     * Only faceAuthStatus "1" continues to toPersonal; any other status leaves the activity
     * waiting.
     */
    private BroadcastReceiver mReceiver=new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            if(action.equals(NOTIFACATION_NAME)){
                String faceAuthStatue=intent.getStringExtra("faceAuthStatus");
                if("1".equals(faceAuthStatue)){
                    toPersonal(uuid);
                }
            }
        }
    };
    private void toPersonal(String uuid) {
        // Runs on the shared executor, so the RPC call blocks that thread rather than the UI.
        TicketNetRequest.TICKET_HOME_REQUEST_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final MicroApplicationContext mcontext = LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext();
                if (null == mobile_yfbClient) {
                    RpcService rpcService = (RpcService)mcontext.findServiceByInterface(RpcService.class
                        .getName());
                    mobile_yfbClient = rpcService.getRpcProxy(Mobile_yfbClient.class);
                }

                // 获取登录信息
                String token = StorageUtil.getTK(LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().getApplicationContext());
                // 加密 登录信息
                String aesStr = LoginScanUtils.encryTokenRC4(uuid, token);
                
                PcPcscanqrPostReq mealactionDecodePostReq = new PcPcscanqrPostReq();
                mealactionDecodePostReq._requestBody = new PcQrDTO();
                mealactionDecodePostReq._requestBody.baseDTO = TicketNetRequest.getBaseDTO(mcontext
                    .getApplicationContext());
                //加密后的personaluuid
                mealactionDecodePostReq._requestBody.qrStr = aesStr;
                // qrType selects the server action; this flow sends "itinerary", toface sends
                // "integralActive" and rpcScanRequest sends "login".
                mealactionDecodePostReq._requestBody.qrType = "itinerary";
                
                PcQrBean decodeBean = null;
                try {
                    // On an exception decodeBean stays null, so only the what 3 message reaches
                    // the handler, which toasts the error and finishes.
                    decodeBean = mobile_yfbClient.pcPcscanqrPost(mealactionDecodePostReq);
                } catch (Exception ex) {
                    log("扫码二维码rpc请求异常：" + ex.getMessage());
                    handler.sendMessage(handler.obtainMessage(3, "扫码二维码rpc请求异常：" + ex.getMessage()));
                }
                if (decodeBean != null) {
                    // Success with needFace other than "1" and flags other than "1" or "0" post
                    // nothing, so the activity is not finished by this method.
                    if ("1".equals(decodeBean.succ_flag)) {

                        // 为1表示需要刷脸
                        if ("1".equals(decodeBean.needFace)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("appId", "60000011");
                            bundle.putString("url", "/www/scan-face-authentication.html?sceneId=2&terminalId=&fromPage=reFaceAuth&notifyName=FACEAUTHSTATUS");
                            openH5Page(bundle);
                        }
                    }else if("0".equals(decodeBean.succ_flag)){
                        Message msg=handler.obtainMessage();
                        msg.what=3;
                        msg.obj=decodeBean.error_msg;
                        handler.sendMessage(msg);
                    }
                }
            }
        });
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this activity after it was stopped, for example from an H5 page or the
        // login screen, closes it instead of showing it again.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so a later face-status broadcast cannot reach a
        // destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onDestroy();
    }
    
    /**
     * Same request setup as toPersonal with qrType "integralActive"; success opens the face page
     * with sceneId=1 and no notifyName, so no broadcast is awaited.
     */
    private void toface(String uuid) {
        TicketNetRequest.TICKET_HOME_REQUEST_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
               final MicroApplicationContext mcontext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                if (null == mobile_yfbClient) {
                    RpcService rpcService = (RpcService)mcontext.findServiceByInterface(RpcService.class
                            .getName());
                    mobile_yfbClient = rpcService.getRpcProxy(Mobile_yfbClient.class);
                }
                        
                //获取登录信息
                String token = StorageUtil.getTK(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext());
                //加密 登录信息
                String aesStr =  LoginScanUtils.encryTokenRC4(uuid, token);
                
                PcPcscanqrPostReq  mealactionDecodePostReq=new PcPcscanqrPostReq();
                mealactionDecodePostReq._requestBody=new PcQrDTO();
                mealactionDecodePostReq._requestBody.baseDTO = TicketNetRequest.getBaseDTO(mcontext.getApplicationContext());
                mealactionDecodePostReq._requestBody.qrStr = aesStr;
                mealactionDecodePostReq._requestBody.qrType = "integralActive";
                
                PcQrBean decodeBean = null;
                try {
                    decodeBean =  mobile_yfbClient.pcPcscanqrPost(mealactionDecodePostReq);
                } catch (Exception ex) {
                    // Unlike toPersonal, a failure here is only logged and no message is posted,
                    // so the activity stays open.
                    log("扫码二维码rpc请求异常：" + ex.getMessage());
                }
                if (decodeBean != null) {
                    if ("1".equals(decodeBean.succ_flag)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("appId", "60000011");
                        bundle.putString("url", "/www/scan-face-authentication.html?sceneId=1&terminalId=&fromPage=qrfaceauthactive");
                        openH5Page(bundle);
                    }else if("0".equals(decodeBean.succ_flag)){
                        Message msg=handler.obtainMessage();
                        msg.what=3;
                        msg.obj=decodeBean.error_msg;
                        handler.sendMessage(msg);
                    }
                }
            }
        });
    }
    
    /**
     * Login-first counterpart of action2face; the callback resumes with toface when the captured
     * UUID is non-empty.
     */
    private void goLogin2face(final String uuid) {
        getLoginService().go2Login(LauncherApplicationAgent.getInstance().getApplicationContext(),
            new LoginService.LoginCallback() {
                @Override
                public void doAfterLogin(LoginBean loginBean) {
                    if (!TextUtils.isEmpty(uuid)) {
                        toface(uuid);
                    }
                }
            });
    }
    
    /**
     * Chooses between login-first and direct toface by whether a token is stored.
     */
    private void action2face(String uuid) {
        String token = StorageUtil.getTK(LauncherApplicationAgent.getInstance()
            .getMicroApplicationContext().getApplicationContext());
        if (TextUtils.isEmpty(token)) {
            goLogin2face(uuid);
        } else {
            toface(uuid);
        }
    }
    
    /**
     * Strips an optional "uuid=" prefix: "uuid=abc" becomes "abc", while "abc" is used unchanged.
     * An empty query is only logged and the activity stays open.
     */
    private void rslAction(String query) {
        if (!TextUtils.isEmpty(query)) {
            log("正常步骤 继续了..." +query);
            String uuidStart = "uuid=";
            String uuid = "";
            if(query.startsWith(uuidStart)){
                uuid=query.substring(uuidStart.length());
            }else{
                uuid=query;
            }
            // Saved so the goLogin callback can call rslAction again with the same UUID; having no
            // prefix, it passes through unchanged.
            this.uuid=uuid;
            String token = StorageUtil.getTK(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext());
            // If the token is still empty after login, the callback lands here again and starts
            // another login.
            if(TextUtils.isEmpty(token)){
                log("获取的登陆 token 为空的耶... ");
                goLogin();
            }else{
                // The UUID and token pass through LoginScanUtils.encryTokenRC4, and its result
                // becomes the QR string in the "login" request.
                final String aesStr = LoginScanUtils.encryTokenRC4(uuid,token);
                log("加密后的结果："+aesStr);
                rpcScanRequest(aesStr);
            }
        } else {
            log("登陆的 Query 为空啦：" + query);
        }
    }

    /**
     * 发起登陆授权的请求
     */
    private void rpcScanRequest(final String aesStr) {
        // Always posts a what 1 message, even with a null bean, so the handler toasts or opens the
        // page and then finishes in every case.
        TicketNetRequest.TICKET_HOME_REQUEST_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
               final MicroApplicationContext mcontext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                if (null == mobile_yfbClient) {
                    RpcService rpcService = (RpcService)mcontext.findServiceByInterface(RpcService.class
                            .getName());
                    mobile_yfbClient = rpcService.getRpcProxy(Mobile_yfbClient.class);
                }

                PcPcscanqrPostReq  pcPcscanqrPostReq=new PcPcscanqrPostReq();
                pcPcscanqrPostReq._requestBody=new PcQrDTO();
                pcPcscanqrPostReq._requestBody.baseDTO = TicketNetRequest.getBaseDTO(mcontext.getApplicationContext());
                pcPcscanqrPostReq._requestBody.qrStr = aesStr;
                pcPcscanqrPostReq._requestBody.qrType = "login";

                PcQrBean baseBean = null;
                try {
                   log("扫码二维码请求的参数 PcPcscanqrPostReq："+pcPcscanqrPostReq.toString());
                   baseBean =  mobile_yfbClient.pcPcscanqrPost(pcPcscanqrPostReq);
                } catch (Exception ex) {
                    log("扫码二维码rpc请求异常：" + ex.getMessage());
                }
                try {
                    // Waits 300 ms before posting the result; an interruption is printed and the
                    // message is still sent.
                    Thread.sleep(300);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                android.os.Message message = new android.os.Message();
                message.obj = baseBean;
                message.what = 1;
                handler.sendMessage(message);
                // Runs on the executor after the message is posted, so it only logs and may run
                // after the handler has already acted.
                if (baseBean != null) {
                    log("扫码二维码rpc响应 baseBean:" + baseBean.toString());
                    if ("1".equals(baseBean.succ_flag)) {
                        log("请求二维码扫码成功需要调起H5的登陆授权页面了");
                    } else {
                        log("rpc请求异常：" + baseBean.succ_flag + "|" + baseBean.error_msg);
                    }
                }
            }
        });
    }

    /**
     * 获取登陆服务
     * 
     * @return
     */
    private LoginService getLoginService() {
        // Looks up the login service by interface name in the framework context; the result is
        // used without a null check by the three login callers.
        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance()
            .getMicroApplicationContext();
        LoginService loginService = (LoginService)microApplicationContext
            .findServiceByInterface(LoginService.class.getName());
        return loginService;
    }

    /**
     * 去登陆
     */
    private void goLogin() {
        // The callback re-enters rslAction with the uuid field, which rslAction set before calling
        // here.
        getLoginService().go2Login(LauncherApplicationAgent.getInstance().getApplicationContext(),
            new LoginService.LoginCallback() {
                @Override
                public void doAfterLogin(LoginBean loginBean) {
                    LoggerFactory.getTraceLogger().debug(TAG, "doAfterLogin "+loginBean);
                    if (!TextUtils.isEmpty(uuid)) {
                        rslAction(uuid);
                    }
                }
            });
    }

    private void log(String msg) {
        // Sends debug text to the framework trace logger under the activity tag.
        LoggerFactory.getTraceLogger().debug(TAG,msg);
    }
}
