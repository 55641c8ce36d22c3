/*
 * Closes H5 pages on request from a page, for two actions. closeAllH5Page exits every page hosted
 * in the container's H5Activity, asks TicketActivityManager to close all H5 activities, then exits
 * the calling page itself. closeOtherH5Page first exits pages whose URL differs from the caller's
 * and whose activity is not MainActivity. It then exits the remaining H5Activity pages except the
 * caller and asks TicketActivityManager to close the other H5 activities. Both paths log a success
 * or error event and always reply. If an exception occurs before the manager answers, the reply
 * lacks result.
 */
package com.SolteZo.common.plugins;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.SolteZo.TicketActivityManager;
import com.SolteZo.common.utils.TicketLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * 关闭所有h5页面
 */
public class CloseH5Plugin extends H5SimplePlugin {

	private static final String TAG = "CloseH5Plugin";

	TicketActivityManager ticketActivityManager = TicketActivityManager.getInstance();

	public CloseH5Plugin() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	public void onInitialize(H5CoreNode node) {}

	@Override
	public void onPrepare(H5EventFilter filter) {
		filter.addAction("closeAllH5Page");
		filter.addAction("closeOtherH5Page");
	}

	public static H5PluginConfig config() {
		H5PluginConfig config = new H5PluginConfig();
		config.bundleName = "com-mobile-ticket-common";
		config.className = CloseH5Plugin.class.getName();
		config.scope = "page";
		// The two action names are joined with | and match the two actions added in onPrepare.
		config.setEvents("closeAllH5Page|closeOtherH5Page");
		return config;
	}
	
	@Override
	public void onRelease() {}
	@Override
	public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
		log("event:"+event.getAction());
		return false;
	}
	
	@Override
	public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
		log("test station plugin event:"+event.getAction());
		log(" event.getParam():"+event.getParam().toString());
		//直接将反馈结果给h5js传回去
		JSONObject jsonObject = new JSONObject();
		
		if (event.getAction().equals("closeAllH5Page")) {
			try {
				closeH5Pages();
				// Pages are exited before activities are closed, and the caller's own page is
				// exited last. A target that is not an H5Page throws into the catch below after
				// result has already been set.
				boolean allActivity = ticketActivityManager.closeAllH5Activity();
				jsonObject.put("result", allActivity);
				((H5Page)event.getTarget()).exitPage();

				Map<String, String> data = new HashMap<String, String>();
				data.put("data", "result");
				data.put("callBack", jsonObject.toJSONString());
				TicketLogger.event("12306business", "closeAllH5Page", "success", data);
			}catch (Exception e){
				Map<String, String> data = new HashMap<String, String>();
				data.put("data", "result");
				data.put("errMsg", e.toString());
				TicketLogger.event(1, "12306business", "closeAllH5Page", "error", null, null, null, data);
				e.printStackTrace();
			}
		}
		else if (event.getAction().equals("closeOtherH5Page")) {
			try {
				// Its return value is ignored. It does nothing when the target is not an H5Page,
				// whereas the cast on the next step would then throw into the catch.
				tryH5SessionClose(event, bridgeContext);
				//关闭除当前之外的所有页面
				closeH5Pages((H5Page) event.getTarget());

				boolean allActivity = ticketActivityManager.closeOtherH5Activity(event.getActivity());
				jsonObject.put("result", allActivity);

				Map<String, String> data = new HashMap<String, String>();
				data.put("data", "result");
				data.put("callBack", jsonObject.toJSONString());
				TicketLogger.event("12306business", "closeOtherH5Page", "success", data);
			}catch (Exception e){
				Map<String, String> data = new HashMap<String, String>();
				data.put("data", "result");
				data.put("errMsg", e.toString());
				TicketLogger.event(1, "12306business", "closeOtherH5Page", "error", null, null, null, data);
				e.printStackTrace();
			}
		}
		
		log("jsonObject:"+jsonObject);
		bridgeContext.sendBridgeResult(jsonObject);
		return true;
	}
	
	/**
	 * Scans every session of the H5 service for pages whose URL differs from the caller's and
	 * whose hosting activity is not MainActivity, then exits them. Pages with the same URL as the
	 * caller, including the caller, are kept. Returns true only when the target was an H5Page.
	 */
	private boolean tryH5SessionClose(H5Event event, H5BridgeContext bridgeContext) {
		boolean activityFinished = false;
		if (event.getTarget() instanceof H5Page) {
			H5Page currentH5Page = (H5Page)(event.getTarget());
			String whatwgURL = currentH5Page.getUrl();
				H5Service h5Service = (H5Service)H5Utils.findServiceByInterface(H5Service.class.getName());
				//获取wap容器下所有打开的session值
				Stack<H5Session> sessionStack = h5Service.getSessions();
					
					//find out activity want to be finished
				Set<H5Page> activityNeedFinished = new HashSet<H5Page>();
				
				for (H5Session session : sessionStack) {
					
					Stack<H5Page> pageStack = session.getPages();
					for (H5Page page : pageStack) {
						// 如果url不等于当前的url，并且context不为null
						if (!TextUtils.equals(page.getUrl(), whatwgURL) && page.getContext() != null) {
							//得到该页的上下文
							Context context = page.getContext().getContext();
							if (context instanceof Activity) {
								String ctxClazzName = ((Activity)context).getComponentName().getClassName();
								if (!ctxClazzName.equals("com.SolteZo.ui.activity.MainActivity")) {
									activityNeedFinished.add(page);
								}
							}
						}
					}
				}

				// Pages are collected first and exited afterwards, so the session stacks are not
				// walked while exiting. A failure on one page is logged and the rest are still
				// exited.
				for (H5Page h5Page : activityNeedFinished) {
					try {
						h5Page.exitPage();			
					} catch (Throwable e) {
						LoggerFactory.getTraceLogger().error(TAG, e);
					}
				}
				activityFinished = true;
		}
		return activityFinished;
	}
	
	private void closeH5Pages() {
		closeH5Pages(null);
	}
	
	/**
	 * Exits every page whose activity is the container's H5Activity, skipping pageWithOut by
	 * identity; null skips nothing. Null session stacks, null page stacks and pages without a
	 * context are passed over.
	 */
	private void closeH5Pages(H5Page pageWithOut) {
		H5Service h5Service = (H5Service)H5Utils.getExtServiceByInterface(H5Service.class.getName());

		Stack<H5Session> sessionStack = h5Service.getSessions();
		
		if (sessionStack != null) {
			for (H5Session session : sessionStack) {
				Stack<H5Page> pageStack = session.getPages();
				if (pageStack != null) {
					for (H5Page page : pageStack) {
						if (pageWithOut != null && pageWithOut == page) {
							continue;
						}
						Context pageCtx = page.getContext() != null ? page.getContext().getContext() : null;
						if (pageCtx instanceof Activity) {
							String ctxClazzName = ((Activity)pageCtx).getComponentName().getClassName();

							if ("com.alipay.mobile.nebulacore.ui.H5Activity".equals(ctxClazzName)) {
								page.exitPage();
							}
						}
					}
				}
			}
		}
	}

    void log(String msg){
        LoggerFactory.getTraceLogger().info(TAG, msg);
    }
}
