/*
 * Keeps the signed-in user in memory as a LoginBean and a token, backed by StorageUtil and
 * reloaded from storage when the cached copy is null or empty. login sends the stored password
 * through the Mobile_yfbClient RPC on TicketNetRequest's executor and reports the result or
 * failure on the activity's UI thread. go2Login wipes the session through logout, remembers a
 * LoginCallback and opens the login page; callBack later hands a LoginBean to that callback.
 */
package com.SolteZo.common.services.impl;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.SolteZo.common.callback.AutoLoginCallback;
import com.SolteZo.common.rpc.Mobile_yfbClient;
import com.SolteZo.common.rpc.TicketNetRequest;
import com.SolteZo.common.rpc.model.LoginBean;
import com.SolteZo.common.rpc.model.LoginDTO;
import com.SolteZo.common.rpc.request.LoginLoginPostReq;
import com.SolteZo.common.services.LoginService;
import com.SolteZo.common.storage.StorageUtil;
import com.SolteZo.common.utils.FrameworkUtil;
import com.SolteZo.common.utils.TicketLogger;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 登陆的服务，标准实现
 */
public class LoginServiceImpl extends LoginService {
    private final String TAG = "LoginService";
    private static final String URL_PREFIX = "/www";

    private static final String URL_LOGIN = URL_PREFIX + "/login.html";

    /**
     * Cached token; null or empty makes getToken read storage again.
     */
    private String curToken;

    /**
     * Cached user; only null makes getUserBean read storage, so a non-null bean is never refreshed
     * there.
     */
    private LoginBean userBean;

    /**
     * Set by go2Login, run by callBack, cleared only by clearLoginCallBack or a later go2Login.
     */
    private LoginCallback mCallback;

    public LoginServiceImpl() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }


    @Override
    public boolean isLogin(ContextWrapper context) {
        // The context argument is not used. If the cached bean exists but its tk is null,
        // getUserBean returns that same bean without reading storage, so this returns false.
        if (userBean == null || userBean.tk == null) {
            userBean = getUserBean(LauncherApplicationAgent.getInstance().getApplicationContext());
            return (userBean != null && userBean.tk != null);
        }
        return true;
    }

    @Override
    public boolean needAutoLogin(ContextWrapper context) {
        return StorageUtil.getAutoLogin(context);
    }


    @Override
    public void callBack(LoginBean bean) {
        // With no callback registered this does nothing; the callback stays set, so a second
        // callBack invokes it again.
        if (mCallback != null) {
            mCallback.doAfterLogin(bean);
        }
    }

    @Override
    public void clearLoginCallBack() {
        mCallback = null;
    }

    @Override
    public void saveToken(String token) {
        // A null or empty token is logged and ignored, leaving the cached and stored tokens
        // unchanged.
        if (TextUtils.isEmpty(token)) {
            LoggerFactory.getTraceLogger().error(TAG, "token can not be null when saveToken , just return ");
            return;
        }
        if (userBean == null) {
            userBean = getUserBean(LauncherApplicationAgent.getInstance().getApplicationContext());
        }

        // With no user bean in memory or in storage, the token is not saved anywhere.
        if (userBean == null) {
            LoggerFactory.getTraceLogger().error(TAG, "userBean == null when saveToken");
            return;
        }

        // getToken may first load the token from storage; an equal token causes no write and no
        // login event, so saving the same token twice writes once.
        if (!TextUtils.equals(getToken(), token)) {
            curToken = token;
            userBean.tk = token;
            StorageUtil.saveTK(LauncherApplicationAgent.getInstance().getApplicationContext(), token);

            Map<String,String> map = new HashMap<String,String>();
            map.put("key", "kLoginSuccessKey");
            TicketLogger.event("12306business", TAG, "logInfo", map);

        } else {
            LoggerFactory.getTraceLogger().info(TAG, "TextUtils.equals(userBean.tk, token) , do nothing");
        }

    }


    @Override
    public String getToken() {
        // An empty value also triggers the read, so a token that is empty in storage is read again
        // on every call.
        if (TextUtils.isEmpty(curToken)) {
            curToken = StorageUtil.getTK(LauncherApplicationAgent.getInstance().getApplicationContext());
        }
        return curToken;
    }

    /**
     * 登陆
     */
    @Override
    public void login(final Activity activity, final AutoLoginCallback<LoginBean> callback) {
        // Null arguments return without calling onStart, so the caller gets no callback at all.
        if(activity == null || callback == null) {
            return;
        }

        MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        RpcService rpcService = (RpcService)microAppContext.findServiceByInterface(RpcService.class.getName());

        final Mobile_yfbClient mobile_yfbClient = rpcService.getRpcProxy(Mobile_yfbClient.class);
        final LoginLoginPostReq loginLoginPostReq = new LoginLoginPostReq() ;
        loginLoginPostReq._requestBody = new LoginDTO();
        // The request is built on the calling thread, and onStart runs there too, before the RPC
        // is queued; the password comes from storage.
        loginLoginPostReq._requestBody.baseDTO = TicketNetRequest.getBaseDTO(activity);
        loginLoginPostReq._requestBody.dfpStr = "";

        loginLoginPostReq._requestBody.password = StorageUtil.getPassword(activity);
        callback.onStart();
        TicketNetRequest.TICKET_HOME_REQUEST_EXECUTOR.execute(new Runnable() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void run() {
                try {
                    final LoginBean loginBean = mobile_yfbClient.loginLoginPost(loginLoginPostReq);
                    activity.runOnUiThread(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                Log.v("hackbyte ", ClassVerifier.class.toString());
                            }
                        }

                        @Override
                        public void run() {
                            callback.onFinish(loginBean);
                        }
                    });

                } catch (final RpcException rpcException) {
                    activity.runOnUiThread(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                Log.v("hackbyte ", ClassVerifier.class.toString());
                            }
                        }

                        @Override
                        public void run() {
                            callback.onFailed(rpcException);
                        }
                    });
                } catch(Throwable throwable){
                    // Any other Throwable is logged and wrapped in an RpcException with code 2 and
                    // the throwable's string as message, so onFailed receives an RpcException in
                    // this branch as well.
                    Log.w("rpc", throwable);
                    final RpcException failure = new RpcException(2, String.valueOf(throwable));
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(failure);
                        }
                    });
                }
            }
        });
    }


    @Override
    @Nullable
    public LoginBean getUserBean(ContextWrapper context) {
        if (userBean == null) {//如果未获取到用户信息，从本地获取
            userBean = StorageUtil.getUserInfo(context);
        }
        return userBean;
    }

    @Override
    public LoginBean saveUserJson(ContextWrapper context, final String loginJson) {
        // The cache is replaced with whatever saveLoginInfo returns, and curToken follows it: the
        // bean's tk, or empty when the bean is null, which sends the next getToken back to
        // storage.
        userBean = StorageUtil.saveLoginInfo(context, loginJson);
        if (userBean != null) {
            curToken = userBean.tk;
        } else {
            curToken = "";
        }
        return userBean;
    }

    @Override
    public void logout(ContextWrapper context) {
        // Clears the logging user id, then the user info through saveUserJson(null), then stored
        // passenger, password and token; mCallback is left as it is.
        LoggerFactory.getLogContext().setUserId("");
        saveUserJson(context, null);
        StorageUtil.savePassenger(context, "");
        StorageUtil.savePassword(context, "");
        StorageUtil.saveTK(context, "");
    }


    @Override
    public void go2Login(ContextWrapper context) {
        // Passing null replaces any callback left by an earlier go2Login.
        go2Login(context,null);
    }

    @Override
    public void go2Login(ContextWrapper context, final LoginCallback callback) {
        // Logging out first means the login page starts with no cached bean or token; the callback
        // is stored before the page is posted to the main thread.
        logout(context);
        mCallback = callback;
        H5Utils.runOnMain(new Runnable() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void run() {
                Bundle param = new Bundle();
                param.putString("url","/www/login.html");
                Intent intent = new Intent();
                intent.putExtras(param);
                // Starts the app by id, passing the bundle whose url entry is the login page path,
                // the same value as URL_LOGIN.
                FrameworkUtil.startApp(null, "80000001",param);
            }
        });
    }


    /**
     * Null gives empty; each entry becomes "&key=value" in keySet order and the first "&" becomes
     * "?", so {a=1, b=2} gives "?a=1&b=2" and an empty map gives empty. Keys and values are
     * appended as they are, and a null value appears as "null".
     */
    private String map2UrlParam(Map<String, String> map) {
        if (map == null ) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();

        for (String key : map.keySet()) {
            stringBuilder.append("&").append(key).append("=").append(map.get(key));
        }
        String str = stringBuilder.toString();
        return str.replaceFirst("&", "?");
    }
}
