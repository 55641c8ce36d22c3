/*
 * Defines, as an abstract ExternalService, the login contract: session checks, token and user-info
 * storage, an RPC login reporting through AutoLoginCallback, logout, and opening the login page
 * with an optional LoginCallback that callBack later invokes. LoginServiceImpl is an
 * implementation of it.
 */
package com.SolteZo.common.services;

import android.app.Activity;
import android.content.ContextWrapper;
import android.util.Log;

import com.SolteZo.common.callback.AutoLoginCallback;
import com.SolteZo.common.rpc.model.LoginBean;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * 登录服务
 */
public abstract class LoginService extends ExternalService {
	public LoginService() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	/**
	 * 当前是否登陆
	 */
	public abstract boolean isLogin(ContextWrapper context);

	/**
	 * 是否需要自动登陆
	 */
	public abstract boolean needAutoLogin(ContextWrapper context);

	/**
	 * 将登陆结果回调给调用方
	 */
	public abstract void callBack(LoginBean bean);

	/**
	 * 清除上次设置的回调
	 */
	public abstract void clearLoginCallBack();

	/**
	 * 保存token
	 */
	public abstract void saveToken(String token);

	/**
	 * 获取当前Token
	 */
	public abstract String getToken();

	/**
	 * 登录请求
	 */
	public abstract void login(Activity activity,
			AutoLoginCallback<LoginBean> callback);

	/**
	 * 获取用户信息
	 */
	public abstract LoginBean getUserBean(ContextWrapper context);

	/**
	 * 保存用户json信息
	 */
	public abstract LoginBean saveUserJson(ContextWrapper context, final String loginJson);


	public abstract void logout(ContextWrapper context);


	public interface LoginCallback {
		/**
		 * Interface fields are implicitly public static final; the condition is always true, so
		 * the field holds String.class.
		 */
		Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

		void doAfterLogin(LoginBean bean);
	}


	public abstract void go2Login(ContextWrapper context);

	/**
	 * In LoginServiceImpl this logs out first and keeps the callback for callBack until
	 * clearLoginCallBack or the next go2Login replaces it.
	 */
	public abstract void go2Login(ContextWrapper context,LoginCallback callback);
}
