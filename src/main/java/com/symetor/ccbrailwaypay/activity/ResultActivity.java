/*
 * Finishes a payment from the result passed in the CCBPARAM extra. Unless that result is empty, it
 * builds an SDK003 request from the stored merchant parameters and URL, posts it, and turns the
 * reply into a result message sent through CcbPayUtil. Each branch (empty input, missing URL, a
 * reply, an unparsable reply, a network failure) reports a result and then calls finish().
 */
package com.symetor.ccbrailwaypay.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.symetor.ccbrailwaypay.util.CcbPayUtil;
import com.symetor.ccbrailwaypay.util.CcbSdkLogUtil;
import com.symetor.ccbrailwaypay.util.NetUtil;

import org.json.JSONObject;

public class ResultActivity  extends Activity{
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		final String rs=getIntent().getStringExtra("CCBPARAM");
		CcbSdkLogUtil.i("---建行APP支付结果---"+rs);	
		if(TextUtils.isEmpty(rs)){
			CcbPayUtil.getInstance().onSendendResultMsg(1, "支付失败");
			finish();
		}else{
			//商户请求过来的信息
			String busparams=CcbPayUtil.getInstance().getData("pubparam");
			CcbSdkLogUtil.i("ResultActivity---商户参数串---"+busparams);
			//sdk003请求信息
			final String sdk003params="&MERCHANTID="+NetUtil.getKeyWords(busparams,"MERCHANTID=")
					  				  +"&POSID="+NetUtil.getKeyWords(busparams,"POSID=")
					  				  +"&BRANCHID="+NetUtil.getKeyWords(busparams, "BRANCHID=")
					                  +"&SDKTYPE=1"+"&TXCODE=SDK003";
			
			String path=CcbPayUtil.getInstance().getData("urlpath");
			CcbSdkLogUtil.i("ResultActivity---SDK003 urlpath---"+path);	
			// Without a stored URL no request is made; the payment result is still passed back
			// with "N" and code "2".
			if(TextUtils.isEmpty(path)){
				String remsg=CcbPayUtil.getInstance().
						sendMsgCreate("N", "2", "获取SDK003请求URL有误,支付结果以订单状态为准。", rs);
				CcbPayUtil.getInstance().onSendendResultMsg(0, remsg);
				finish();
			}else{
				// The stored URL is split at "?": the part before it is the POST target, and its
				// query followed by the SDK003 fields becomes the body.
				final String[] strsplit=path.split("[?]");
				CcbPayUtil.getInstance().showLoadingDialog(this);
				CcbSdkLogUtil.i("---SDK003请求url---",strsplit[0]+"?"+strsplit[1]+sdk003params);
				NetUtil.httpSendPost(strsplit[0],strsplit[1]+sdk003params,new NetUtil.SendCallBack() {					
					@Override
					public void success(String result) {
						CcbPayUtil.getInstance().dismissLoading();
						CcbSdkLogUtil.i("---SDK003请求结果---",result);
						String sendMsg="";
						try {
							JSONObject jsonResult = new JSONObject(result);
							String suc = jsonResult.getString("SUCCESS");
							String errmsg = jsonResult.getString("ERRMSG");
							if (CcbPayUtil.getInstance().isSuccess(jsonResult)) {
								String path = jsonResult.getString("PAGEURL");
								sendMsg=CcbPayUtil.getInstance().sendMsgCreate(suc, "0", errmsg, path+"?"+rs);
							}
							else{
								sendMsg=CcbPayUtil.getInstance().sendMsgCreate(suc, "1", errmsg, rs);
							}
							CcbPayUtil.getInstance().onSendendResultMsg(0, sendMsg);
						} catch (Exception e) {
							CcbSdkLogUtil.i("---解析SDK003请求结果异常---",e.getMessage());
							sendMsg=CcbPayUtil.getInstance().
									sendMsgCreate("N", "2", "解析SDK003结果有误,支付结果以订单状态为准。", rs);
									CcbPayUtil.getInstance().onSendendResultMsg(0, sendMsg);	
						}
						finish();
					}
					
					@Override
					public void failed(Exception e) {
						// Closes the loading dialog opened before the request, then reports "N"
						// with code "1" and the raw result.
						CcbPayUtil.getInstance().dismissLoading();
						CcbSdkLogUtil.i("---SDK003请求失败---",e.getMessage());
						String sendmsg=CcbPayUtil.getInstance().sendMsgCreate("N", "1", "SDK003请求失败,支付结果以订单状态为准。", rs);
						CcbPayUtil.getInstance().onSendendResultMsg(0, sendmsg);
						finish();
					}
				});
			}
		}
	}
	
	
}
