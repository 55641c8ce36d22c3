/*
 * Lets an H5 page ask the app to refresh its cached reference data for universities, cities,
 * provinces, countries and express delivery regions. When a `requestBaseData` event arrives,
 * `handleEvent` creates a reply object and `requestBaseData` reads the stored `SysNewCacheBean`,
 * which carries the server's current version for each data set. A worker thread compares each of
 * those versions with the locally stored one, fetches any stale set over RPC, and saves the data
 * and its new version through `StorageUtil`. The thread then records one success flag per set in
 * instance fields, combines them through `isUpdateSucc`, and sends a single reply through the
 * bridge context captured for that event.
 */
package com.SolteZo.common.plugins;

import android.content.Context;
import android.content.ContextWrapper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.SolteZo.common.rpc.Mobile_yfbClient;
import com.SolteZo.common.rpc.TicketNetRequest;
import com.SolteZo.common.rpc.model.SysNewCacheBean;
import com.SolteZo.common.rpc.model.WFPCityCacheDTO;
import com.SolteZo.common.rpc.model.WFPCityCacheModel;
import com.SolteZo.common.rpc.model.WFPGetAllKdDTO;
import com.SolteZo.common.rpc.model.WFPGetAllKdModel;
import com.SolteZo.common.rpc.model.WFPInitCountryCacheDTO;
import com.SolteZo.common.rpc.model.WFPInitCountryCacheModel;
import com.SolteZo.common.rpc.model.WFPUniversityCacheDTO;
import com.SolteZo.common.rpc.model.WFPUniversityCacheModel;
import com.SolteZo.common.rpc.model.WFPdInitProvinceCacheDTO;
import com.SolteZo.common.rpc.model.WFPdInitProvinceCacheModel;
import com.SolteZo.common.rpc.request.CacheCityPostReq;
import com.SolteZo.common.rpc.request.CacheInitcountryPostReq;
import com.SolteZo.common.rpc.request.CacheInitprovincePostReq;
import com.SolteZo.common.rpc.request.CacheUniversityPostReq;
import com.SolteZo.common.rpc.request.ExpressaddressactionGetallkdPostReq;
import com.SolteZo.common.storage.StorageUtil;
import com.SolteZo.common.utils.TicketLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;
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

import java.util.HashMap;
import java.util.Map;

public class RequestBaseDataPlugin extends H5SimplePlugin {

	private static final String TAG = "RequestBaseDataPlugin";

	private TelephonyManager telephonyManager;
	private Mobile_yfbClient mobile_yfbClient;

	/**
	 * These flags are instance fields written only by the worker thread and read back by
	 * isUpdateSucc once all five sections have run.
	 */
	private boolean isUniSucc;// 是否更新大学信息成功
	private boolean isCitySucc;// 是否更新城市信息成功
	private boolean isProvinceSucc;// 是否更新省份信息成功
	private boolean isCountrySucc;// 是否更新国家信息成功
	private boolean isKdSucc;// 是否更新快递信息成功
	private boolean isStationServerSucc;// 是否更新车站信息成功

	/**
	 * Overwritten by both interceptEvent and handleEvent on every event, so requestBaseData copies
	 * it into a final local before starting the thread.
	 */
	H5BridgeContext h5BridgeContext;

	public RequestBaseDataPlugin() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	public void onInitialize(H5CoreNode parent) {

	}

	@Override
	public void onPrepare(H5EventFilter filter) {
		// Without this action the container would not route requestBaseData calls from the page to
		// this plugin.
		filter.addAction("requestBaseData");
	}

	@Override
	public void onRelease() {

	}

	public static H5PluginConfig config() {
		H5PluginConfig config = new H5PluginConfig();
		config.bundleName = "com-mobile-ticket-common";
		log("OpenCamera.class.getName():" + RequestBaseDataPlugin.class.getName());
		config.className = RequestBaseDataPlugin.class.getName();
		// A page scope ties the plugin instance to one page, so the flags and reply fields are
		// shared only by events from that page.
		config.scope = "page";
		config.setEvents("requestBaseData");
		return config;
	}

	@Override
	public boolean interceptEvent(H5Event event, H5BridgeContext context) {
		h5BridgeContext = context;
		// Returning false leaves the event unconsumed, so it still reaches handleEvent.
		return false;
	}

	@Override
	public boolean handleEvent(H5Event event, H5BridgeContext context) {
		h5BridgeContext = context;
		log("test requestBaseData plugin event:" + event.getAction());
		log(" event.getParam():" + event.getParam().toString());
		// A fresh reply object is made for each event. The worker thread keeps its own reference
		// to it and to the bridge context.
		jsonObject = new JSONObject();
		if (event.getAction().equals("requestBaseData")) {
			requestBaseData();
		}
		// Returns true for every action, but the reply itself is sent later, either on the early
		// return or when the worker thread finishes.
		return true;
	}

	static void log(String msg) {
		LoggerFactory.getTraceLogger().info(TAG, msg);
	}

	private void requestBaseData() {

		// Capturing these four values as finals lets the worker thread keep using them even if a
		// later event replaces the fields.
		final ContextWrapper contextWrapper = LauncherApplicationAgent.getInstance().getApplicationContext();
		final SysNewCacheBean sysNewCacheBean = StorageUtil.getSysNewCache(contextWrapper);
		final H5BridgeContext bridgeContext = h5BridgeContext;
		final JSONObject result = jsonObject;
		// With no stored SysNewCacheBean nothing is fetched and the page is told the update did not succeed.
		if (null == sysNewCacheBean) {
			result.put("isUpdateSucceed", false);
			result.put("downLoadFinished", false);
			bridgeContext.sendBridgeResult(result);
			return;
		}
		new Thread(new Runnable() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void run() {
				MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance()
						.getMicroApplicationContext();
				RpcService rpcService = (RpcService) microApplicationContext.findServiceByInterface(RpcService.class
						.getName());
				mobile_yfbClient = rpcService.getRpcProxy(Mobile_yfbClient.class);
				// Both proxies are fetched on the worker thread, so nothing blocks the caller's
				// thread.
				telephonyManager = (TelephonyManager) contextWrapper.getSystemService(Context.TELEPHONY_SERVICE);
				Map<String, String> recordMap = null;
				isUniSucc = isCitySucc = isProvinceSucc = isCountrySucc = isKdSucc = false;
				try {

					// 验证大学缓存
					try {
						String version = StorageUtil.getUniversityVersion(contextWrapper);
						// The set is fetched when the server version is empty or differs from the
						// local one, and the local copy is kept when they match.
						if (TextUtils.isEmpty(sysNewCacheBean.university_version_no)
								|| !sysNewCacheBean.university_version_no.equals(version)) {
							CacheUniversityPostReq req = new CacheUniversityPostReq();
							req._requestBody = new WFPUniversityCacheDTO();
							// A missing local version is sent as "0". For example, with no stored
							// version and a server version of "12", the request carries "0".
							req._requestBody.version_no = version.equals("") ? "0" : version;
							req._requestBody.baseDTO = TicketNetRequest.getBaseDTO(contextWrapper);
							WFPUniversityCacheModel model = mobile_yfbClient.cacheUniversityPost(req);
							String university = model.university;
							// A payload of two characters or fewer, such as "[]", is not saved.
							// The flag can then become true only through returncode "0" below.
							if (!TextUtils.isEmpty(university) && university.length() > 2) {
								StorageUtil.saveUniversity(contextWrapper, university);
								isUniSucc = true;
							}
							if (!TextUtils.isEmpty(model.returncode) && model.returncode.equals("0")) {
								isUniSucc = true;
							}
							// The new version is stored only when the server returns one, so an
							// empty version_no makes the next run compare against the old value
							// again.
							if (!TextUtils.isEmpty(model.version_no))
								StorageUtil.saveUniversityVersion(contextWrapper, model.version_no);
							log("请求大学缓存:" + model.toString());
						} else
							isUniSucc = true;
					} catch (Exception ex) {
						// Each section has its own catch, so an RPC or storage failure leaves only
						// that section's flag false and the later sections still run.
						ex.printStackTrace();
					}

					// 验证城市缓存
					try {
						String version = StorageUtil.getCityVersion(contextWrapper);
						if (TextUtils.isEmpty(sysNewCacheBean.city_version_no)
								|| !sysNewCacheBean.city_version_no.equals(version)) {
							CacheCityPostReq req = new CacheCityPostReq();
							req._requestBody = new WFPCityCacheDTO();
							req._requestBody.version_no = version.equals("") ? "0" : version;
							req._requestBody.baseDTO = TicketNetRequest.getBaseDTO(contextWrapper);
							WFPCityCacheModel model = mobile_yfbClient.cacheCityPost(req);
							String city = model.city;
							if (!TextUtils.isEmpty(city) && city.length() > 2) {
								StorageUtil.saveCity(contextWrapper, city);
								isCitySucc = true;
							}
							if (!TextUtils.isEmpty(model.returncode) && model.returncode.equals("0")) {
								isCitySucc = true;
							}
							if (!TextUtils.isEmpty(model.version_no))
								StorageUtil.saveCityVersion(contextWrapper, model.version_no);
							log("请求城市缓存:" + model.toString());
						} else
							isCitySucc = true;
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					// 验证省份信息缓存
					try {
						String version = StorageUtil.getProvinceVersion(contextWrapper);
						// Unlike the other sections, only a null server version forces a fetch
						// here. An empty province_version matches an empty stored version and is
						// treated as up to date.
						if (null != sysNewCacheBean.province_version && sysNewCacheBean.province_version.equals(version)) {
							isProvinceSucc = true;
						} else {
							CacheInitprovincePostReq req = new CacheInitprovincePostReq();
							req._requestBody = new WFPdInitProvinceCacheDTO();
							req._requestBody.version_no = version.equals("") ? "0" : version;
							req._requestBody.baseDTO = TicketNetRequest.getBaseDTO(contextWrapper);
							WFPdInitProvinceCacheModel model = mobile_yfbClient.cacheInitprovincePost(req);
							String provinceList = model.provinceList;
							if (!TextUtils.isEmpty(provinceList) && provinceList.length() > 2) {
								StorageUtil.saveProvince(contextWrapper, provinceList);
								isProvinceSucc = true;
							}
							if (!TextUtils.isEmpty(model.returncode) && model.returncode.equals("0")) {
								isProvinceSucc = true;
							}
							// Also differs from the other sections: the version is saved whenever
							// it is non-null, even if it is empty.
							if (null != model.version_no)
								StorageUtil.saveProvinceVersion(contextWrapper, model.version_no);
							log("请求省份缓存:" + model.toString());
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					// 验证国家缓存
					try {
						String version = StorageUtil.getCountryVersion(contextWrapper);
						if (TextUtils.isEmpty(sysNewCacheBean.country_version)
								|| !sysNewCacheBean.country_version.equals(version)) {
							CacheInitcountryPostReq req = new CacheInitcountryPostReq();
							req._requestBody = new WFPInitCountryCacheDTO();
							req._requestBody.version_no = version.equals("") ? "0" : version;
							req._requestBody.baseDTO = TicketNetRequest.getBaseDTO(contextWrapper);
							WFPInitCountryCacheModel model = mobile_yfbClient.cacheInitcountryPost(req);
							String countryList = model.countryList;
							if (!TextUtils.isEmpty(countryList) && countryList.length() > 2) {
								StorageUtil.saveCountry(contextWrapper, countryList);
								isCountrySucc = true;
							}
							if (!TextUtils.isEmpty(model.returncode) && model.returncode.equals("0")) {
								isCountrySucc = true;
							}
							if (!TextUtils.isEmpty(model.version_no))
								StorageUtil.saveCountryVersion(contextWrapper, model.version_no);
							log("请求国家缓存:" + model.toString());
						} else
							isCountrySucc = true;
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					// 验证快递信息
					try {
						String version = StorageUtil.getExpressVersion(contextWrapper);
						if (TextUtils.isEmpty(sysNewCacheBean.kuaidi_version)
								|| !sysNewCacheBean.kuaidi_version.equals(version)) {
							ExpressaddressactionGetallkdPostReq req = new ExpressaddressactionGetallkdPostReq();
							req._requestBody = new WFPGetAllKdDTO();
							req._requestBody.version_no = version.equals("") ? "0" : version;
							req._requestBody.baseDTO = TicketNetRequest.getBaseDTO(contextWrapper);
							WFPGetAllKdModel model = mobile_yfbClient.expressaddressactionGetallkdPost(req);
							// The express sections are merged into one JSON document. The province
							// list is stored as it arrives, while the four map strings are parsed
							// into JSON values so they nest rather than appear as quoted text.
							JSONObject expressObj = new JSONObject();
							expressObj.put("provinceList", model.provinceList);
							expressObj.put("mapCityList", JSON.parse(model.mapCityList));
							expressObj.put("mapCountryList", JSON.parse(model.mapCountryList));
							expressObj.put("mapTownList", JSON.parse(model.mapTownList));
							expressObj.put("mapStreetList", JSON.parse(model.mapStreetList));
							String expressInfo = JSONObject.toJSONString(expressObj);
							// Serialising a JSONObject yields at least "{}", so this check passes
							// and isKdSucc is set whenever the parses above succeed.
							if (!TextUtils.isEmpty(expressInfo)) {
								StorageUtil.saveAllKD(contextWrapper, expressInfo);
								isKdSucc = true;
							}
							if (!TextUtils.isEmpty(model.returncode) && model.returncode.equals("0")) {
								isKdSucc = true;
							}
							if (!TextUtils.isEmpty(model.version_no))
								StorageUtil.saveExpressVersion(contextWrapper, model.version_no);
							log("请求快递信息:" + model.toString());
						} else
							isKdSucc = true;
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					// Both keys carry the same combined value, so the page sees true for each only
					// when all five sections succeeded.
					result.put("isUpdateSucceed", isUpdateSucc());
					result.put("downLoadFinished", isUpdateSucc());
					recordMap = new HashMap<String, String>();
					recordMap.put("data", "isUpdateSucceed");
					recordMap.put("callBack", result.toJSONString());
					TicketLogger.event("12306business", "requestBaseData", "success", recordMap);
				} catch (Exception e) {
					// This path is reached only if something outside the per-section catches
					// throws, such as building the result or logging. The reply is still sent
					// below with whatever the result holds.
					recordMap = new HashMap<String, String>();
					recordMap.put("data", "isUpdateSucceed");
					recordMap.put("errMsg", e.toString());
					TicketLogger.event(1, "12306business", "requestBaseData", "error",
							null, null, null, recordMap);
					e.printStackTrace();
				}
				// Sent on both the success and the error path, so the page always receives exactly
				// one reply per run.
				bridgeContext.sendBridgeResult(result);
			}
		}).start();
	}

	/**
	 * All five flags must be true. The flags are cleared at the start of each run, so an earlier
	 * success is not counted for later events on this plugin instance.
	 */
	private boolean isUpdateSucc() {
		return isUniSucc && isCitySucc && isProvinceSucc && isCountrySucc && isKdSucc;
	}

	/**
	 * Replaced by handleEvent for each event. requestBaseData copies the current value before
	 * starting the thread, so each run writes to its own reply object.
	 */
	private JSONObject jsonObject;
}
