/*
 * Handles a VIEW intent whose URI carries a uuid query parameter: it launches the entry app, then
 * sends that uuid, combined with the stored login token, as a "login" QR scan RPC on a background
 * executor. When no token is stored, it goes through LoginService, and the login callback retries
 * with the uuid kept in the field. The RPC result comes back to the main thread through the
 * handler as message what=1. The handler then opens the H5 confirmation page or shows a toast, and
 * it finishes the activity for every message it handles.
 */
package com.SolteZo.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;

/**
 * 通过 scheme 打开的扫码登录中转页。
 */
public class OpenSchemeRSLActivity extends TicketBaseActivity{
    private static final String TAG = "OpenSchemeRSLActivity";
    /**
     * RPC proxy resolved lazily on the executor thread during the first request and reused by
     * later requests from the same activity instance.
     */
    Mobile_yfbClient mobile_yfbClient;

    public OpenSchemeRSLActivity() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the action check, so a non-VIEW intent or a null data URI
        // leaves this screen showing without starting any request.
        Intent i_getvalue = getIntent();
        String action = i_getvalue.getAction();
        setContentView(R.layout.activity_open_scheme_rsl);
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = i_getvalue.getData();
            if (uri != null) {
                // Stored in the uuid field rather than a local, so the login callback in goLogin
                // can read it after the user signs in. getQueryParameter yields null when the
                // parameter is absent, and TextUtils.isEmpty treats null as empty.
                uuid = uri.getQueryParameter("uuid");
                if(TextUtils.isEmpty(uuid)){
                    finish();
                    return;
                }else{
                    //先调起入口应用
                    Bundle bundle = new Bundle();
                    // Null first argument and an empty Bundle; rslAction then runs in the same
                    // onCreate call.
                    FrameworkUtil.startApp(null, "80000000", bundle);
                    rslAction(uuid);
                }
            }
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Closes this transit screen when the user comes back to it, for example after returning
        // from the entry app or the H5 page, so it does not reappear.
        finish();
    }

    //获取到uuid 之后执行的动作
    private void rslAction(String rsl_query) {
        if (TextUtils.isEmpty(rsl_query)) {
            log("登陆的 Query 为空啦：" + rsl_query);
            return;
        }else{
            log("正常步骤 继续了..." + rsl_query);
        }

        String s1 = "uuid=";
        String uuid;

        // Strips the prefix when present, e.g. "uuid=ab12" becomes "ab12", while "ab12" is used
        // unchanged.
        if (rsl_query.startsWith(s1)) {
            uuid =  rsl_query.substring(s1.length());
        }else{
            uuid = rsl_query;
        }

        // The token is read from local storage through the framework's application context; an
        // empty token means the user is not logged in.
        String token = StorageUtil.getTK(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext());
        if(TextUtils.isEmpty(token)){
            log("获取的登陆 token 为空的耶... ");
            //去登陆
            goLogin();
        }else{
            // The uuid and token are combined by LoginScanUtils.encryTokenRC4, and the result
            // becomes the request's qrStr.
            String aesStr = LoginScanUtils.encryTokenRC4(uuid,token);
            log("加密后的结果已生成");
            //这里触发扫码登陆的请求
            rpcScanRequest(aesStr);
        }
    }

    /**
     * Shows the progress dialog on the calling thread, then does all network work on the executor;
     * run() touches no views and hands its result to the handler instead.
     */
    private void rpcScanRequest(final String aesStr){
        showProgressDialog("扫码验证中...");
        TicketNetRequest.TICKET_HOME_REQUEST_EXECUTOR.execute(new Runnable() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void run() {
                MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                // First call looks up RpcService by interface name and creates the proxy; later
                // calls skip the lookup.
                if(null == mobile_yfbClient){
                    RpcService rpcService = (RpcService) microAppContext.findServiceByInterface(RpcService.class.getName());
                    mobile_yfbClient = rpcService.getRpcProxy(Mobile_yfbClient.class);
                }
                PcPcscanqrPostReq pcPcscanqrPostReq =  new PcPcscanqrPostReq();
                pcPcscanqrPostReq._requestBody = new PcQrDTO();
                // The request carries the common base DTO built by TicketNetRequest plus the
                // combined string, with qrType fixed to "login".
                pcPcscanqrPostReq._requestBody.baseDTO = TicketNetRequest.getBaseDTO(microAppContext.getApplicationContext());
                pcPcscanqrPostReq._requestBody.qrStr = aesStr;
                pcPcscanqrPostReq._requestBody.qrType = "login";

                //打印要请求的参数
                PcQrBean baseBean = null;
                // Any exception is logged and swallowed, leaving baseBean null, so the handler
                // shows the empty-result toast.
                try {
                    log("扫码二维码请求的参数 PcPcscanqrPostReq qrType："+ pcPcscanqrPostReq._requestBody.qrType);
                    baseBean = mobile_yfbClient.pcPcscanqrPost(pcPcscanqrPostReq);
                }catch (Exception ex){
                    log("扫码二维码rpc请求异常："+ ex.getMessage());
                }
                try {
                    // Holds the worker thread for 300 ms before posting the result; an interrupt
                    // only prints a stack trace and the message is still sent.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // what=1 is the only code the handler acts on; obj may be null when the RPC
                // failed.
                Message message = new Message();
                message.obj = baseBean;
                message.what = 1;
                handler.sendMessage(message);

                // Logging only; the UI decision for the same result is made in the handler.
                if(null != baseBean){
                    log("扫码二维码rpc响应 baseBean:"+ baseBean.toString());
                    if("1".equals(baseBean.succ_flag)){
                        log("请求二维码扫码成功需要调起H5的登陆授权页面了");
                    }else{
                        log("rpc请求异常："+ baseBean.succ_flag + "|" + baseBean.error_msg);
                    }
                }
            }
        });

    }

    /**
     * Created with the no-argument constructor during field initialization, so it binds to the
     * looper of the thread that constructs the activity, the main thread.
     */
    Handler handler = new Handler(){
        {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                // Both the progress dialog from rpcScanRequest and any base-class loading view are
                // cleared before the outcome is shown.
                dismissProgressDialog();
                hideLoading();
                // The instanceof test also rejects null, so a failed RPC falls to the else-branch
                // toast.
                if(msg.obj != null && msg.obj instanceof PcQrBean){
                    PcQrBean baseBean = (PcQrBean)msg.obj;
                    // succ_flag "1" opens the H5 confirmation page; any other flag shows
                    // "flag|message", e.g. flag "0" with error_msg "expired" shows "0|expired".
                    if("1".equals(baseBean.succ_flag)){
                        //调起H5 扫码登录确认页面
                        Bundle bundle = new Bundle();
                        bundle.putString("appId", "60000001");
                        bundle.putString("url", "/www/qrcode-login.html");
                        openH5Page(bundle);

                    }else{
                        Toast.makeText(OpenSchemeRSLActivity.this, baseBean.succ_flag +"|"+ baseBean.error_msg, Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(OpenSchemeRSLActivity.this, "结果异常为空了", Toast.LENGTH_SHORT).show();
                }
            }
            // Runs for every message, including codes other than 1, so the screen closes once a
            // result arrives.
            finish();
        }
    };


    /**
     * Written in onCreate and read again by the login callback; rslAction itself uses a local of
     * the same name.
     */
    String uuid;

    private LoginService getLoginService(){
        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        LoginService loginService = (LoginService) microApplicationContext.findServiceByInterface(LoginService.class.getName());
        return loginService;
    }

    /**
     * Uses the application context for the login flow. After login, doAfterLogin reruns rslAction
     * with the stored uuid, which reads the token again before sending the scan request.
     */
    private void goLogin(){
        getLoginService().go2Login(LauncherApplicationAgent.getInstance().getApplicationContext(), new LoginService.LoginCallback(){
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            public void doAfterLogin(LoginBean loginBean){
                LoggerFactory.getTraceLogger().debug("OpenSchemeRSLActivity", "doAfterLogin " + loginBean);
                if(!TextUtils.isEmpty(uuid)){
                    rslAction(uuid);
                }
            }
        });
    }

    /**
     * Debug-level trace logging under this activity's tag.
     */
    private void log(String msg){
        LoggerFactory.getTraceLogger().debug(TAG, msg);
    }

}
