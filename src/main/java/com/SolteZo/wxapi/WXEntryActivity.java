/*
 * Receives WeChat SDK callbacks for this app and turns each response into a package-local
 * broadcast carrying a JSON result. onCreate and onNewIntent hand the incoming intent to the SDK,
 * which then calls onReq or onResp. onResp broadcasts either user data on success or a failure
 * code, then finishes the activity. openH5Page separately starts an H5 page and, 300 ms later
 * through the handler, exits whatever H5 page is then on top; the h5Service field is shared
 * between the two.
 */
package com.SolteZo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMiniProgramMsg;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private final String TAG = getClass().getSimpleName();
	public static final String APP_ID = "YOUR_WX_APP_ID";
	public static final String APP_SECRET = "YOUR_WX_APP_SECRET";
	/**
	 * Set in onCreate; onNewIntent relies on it already existing.
	 */
	private IWXAPI mApi;
	/**
	 * Filled by openH5Page and read by the handler; it stays null until openH5Page runs the
	 * service lookup.
	 */
	H5Service h5Service;
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity, and
	 * only message 0 is acted on.
	 */
	Handler handler = new Handler() {
		{
			// Boolean.FALSE unboxes to false, so this block never runs.
			if (Boolean.FALSE) {
				Log.v("hackbyte ", ClassVerifier.class.toString());
			}
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				if (h5Service != null) {
					H5Page h5Page = h5Service.getTopH5Page();
					if (h5Page != null) {
						h5Page.exitPage();
					}
				}
			}
		}
	};

	public WXEntryActivity() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The third argument true asks the SDK to verify the app signature.
		mApi = WXAPIFactory.createWXAPI(this, APP_ID, true);
		// Lets the SDK parse the launch intent and call back onReq or onResp on this activity.
		mApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newer intent instead of the launch
		// one.
		setIntent(intent);
		mApi.handleIntent(intent, this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq baseReq) {
		Log.d(TAG, "onReq: baseReq：" + baseReq);
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onResp: type:" + resp.getType() + ",resp.errCode:" + resp.errCode);
		// Denial, cancel and any other non-OK code all send the same failure broadcast, differing
		// only in the what extra.
		switch (resp.errCode){
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				// 拒绝授权
				sendCancelBroadCast(resp.errCode);

				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				// 用户取消
				sendCancelBroadCast(resp.errCode);

				break;
			case BaseResp.ErrCode.ERR_OK:
				// 用户同意授权
				if (resp instanceof SubscribeMiniProgramMsg.Resp) {
					SubscribeMiniProgramMsg.Resp subMinMsg = (SubscribeMiniProgramMsg.Resp) resp;
					String nickname = subMinMsg.nickname;
					String unionId = subMinMsg.unionId;
					String openId = subMinMsg.openId;
					getUserMsg(nickname, unionId, openId);

				}
				if (resp instanceof SendMessageToWX.Resp) {
				}

				break;
			default:
				sendCancelBroadCast(resp.errCode);

				break;
		}

		// Runs for every error code, so the activity closes after each response.
		finish();
	}

	/**
	 * Builds the success payload with auth_flag "0", err_msg "0" and an always-empty headimgurl;
	 * any exception while building or sending is printed and swallowed, leaving no broadcast.
	 */
	private void getUserMsg(String nickname, String unionId, String openId) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("auth_flag", "0");
			obj.put("nickname", nickname);
			obj.put("headimgurl", "");
			obj.put("unionid", unionId);
			obj.put("openid", openId);
			obj.put("err_msg", "0");
			sendSuccBroadcast(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendSuccBroadcast(JSONObject json) {
		Intent intent = new Intent();
		intent.putExtra("result", json.toJSONString());
		// A what value of 0 marks success, and receivers must match this exact action string.
		intent.putExtra("what", 0);// 代表成功
		intent.setAction("微信绑定回调");
		// setPackage limits delivery to receivers inside this app.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	/**
	 * The failure payload holds auth_flag -1 and a fixed message; the SDK error code travels only
	 * in the what extra, not in the JSON.
	 */
	private void sendCancelBroadCast(int errCode) {
		JSONObject obj = new JSONObject();
		obj.put("auth_flag", "-1");// 失败
		obj.put("err_msg", "微信授权失败，请稍后重新尝试");

		Intent intent = new Intent();
		intent.putExtra("result", obj.toJSONString());
		intent.putExtra("what", errCode);
		intent.setAction("微信绑定回调");
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	public void openH5Page(Bundle params) {
		// The top running micro app is passed to startPage together with a bundle built from
		// params.
		final MicroApplication app = LauncherApplicationAgent.getInstance()
				.getMicroApplicationContext().findTopRunningApp();
		H5Bundle h5Bundle = new H5Bundle();
		h5Bundle.setParams(params);

		h5Service = (H5Service) LauncherApplicationAgent.getInstance()
				.getMicroApplicationContext()
				.findServiceByInterface(H5Service.class.getName());

		// If the service lookup fails, no page starts and no exit message is queued.
		if (h5Service != null) {
			h5Service.startPage(app, h5Bundle);
			// After 300 ms, message 0 makes the handler exit whichever H5 page is on top at that
			// moment.
			handler.sendEmptyMessageDelayed(0, 300);
		}
	}

}
