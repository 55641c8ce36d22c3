/*
 * Fills local storage with reference lists from bundled assets on a first launch, and refreshes
 * remote caches each time the service is started. When StorageUtil reports a first start,
 * onStartCommand queues ten asset-loading tasks on one background thread. It then queues four
 * network tasks on a second single-thread executor, so the two sequences run alongside each other
 * while each keeps its own order. Every asset loader follows one rule: read the list's stored
 * version, then its stored data, and only when both are empty parse the bundled JSON, store the
 * list and its version, and report the outcome through TicketLogger. The network tasks fetch the
 * system cache, ads and stations through an RPC proxy kept in a shared field, and then start
 * device fingerprinting.
 */
package com.SolteZo.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import cn.com.dorrario.dfp.android.FRMS;
import cn.com.dorrario.dfp.android.obj.customer.DFPCallback;

import com.SolteZo.common.rpc.Mobile_yfbClient;
import com.SolteZo.common.rpc.TicketNetRequest;
import com.SolteZo.common.rpc.model.AdAllNewBean;
import com.SolteZo.common.rpc.model.AdNewBean;
import com.SolteZo.common.rpc.model.CacheDTO;
import com.SolteZo.common.rpc.model.CacheStationDTO;
import com.SolteZo.common.rpc.model.CacheStationParaBean;
import com.SolteZo.common.rpc.model.OrderParamsModel;
import com.SolteZo.common.rpc.model.ResNewAllDTO;
import com.SolteZo.common.rpc.model.SeatTypeModel;
import com.SolteZo.common.rpc.model.SysNewCacheBean;
import com.SolteZo.common.rpc.model.WFPCardTypeCacheModel;
import com.SolteZo.common.rpc.model.WFPCityCacheModel;
import com.SolteZo.common.rpc.model.WFPGetAllKdModel;
import com.SolteZo.common.rpc.model.WFPInitCountryCacheModel;
import com.SolteZo.common.rpc.model.WFPInitSeatTypeListCacheModel;
import com.SolteZo.common.rpc.model.WFPStationServerAndNameModel;
import com.SolteZo.common.rpc.model.WFPStationServerCacheModel;
import com.SolteZo.common.rpc.model.WFPTicketTypeCacheModel;
import com.SolteZo.common.rpc.model.WFPdInitProvinceCacheModel;
import com.SolteZo.common.rpc.request.AdactionResnewallPostReq;
import com.SolteZo.common.rpc.request.CacheInitnewsyscachePostReq;
import com.SolteZo.common.rpc.request.CacheInitstationPostReq;
import com.SolteZo.common.storage.OrmDbHelper;
import com.SolteZo.common.storage.StorageUtil;
import com.SolteZo.common.utils.FileUtils;
import com.SolteZo.common.utils.TicketLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A started service that does all of its work from onStartCommand. Every storage, asset and
 * database call is given this service as its context.
 */
public class InitStationService extends Service {

    /**
     * Refers to this service and is used as the Context argument for StorageUtil, FileUtils,
     * OrmDbHelper and TicketNetRequest throughout.
     */
    private InitStationService mActivity = InitStationService.this;

    /**
     * Assigned in rpcInitstation before any network task is submitted, and read by
     * requestSysNewCache, requestAD and saveStation on the executor thread. Submitting a task to
     * an executor makes this earlier write visible to that task.
     */
    Mobile_yfbClient mobile_yfbClient;

    private final static String TAG = "InitStationService";

    /**
     * Filled in onCreate and read only for versionCode when the station request body is built. It
     * stays null if the package lookup fails.
     */
    PackageInfo packageInfo;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so this service only runs through startService
        // calls.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Looks up this app's own package with no extra flags. Only versionCode is needed later,
        // as the app_version request field.
        PackageManager pm = getPackageManager();
        try {
            packageInfo = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // On a lookup failure the field stays null. In that case packageInfo.versionCode in
            // rpcInitstation throws, the Throwable catch there logs it, and no network task is
            // queued.
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Asset loading is attempted only when StorageUtil reports a first start. On later
            // starts only the network refresh below runs.
            if (StorageUtil.getIsFirst(mActivity)) {//首次启动时
                // Ten matches the highest case in assetsCacheData, so every asset list from 1 to
                // 10 is queued once. This call returns as soon as the tasks are queued.
                singleThreadPool(10);//本地assets中的数据初始化
            }
        }catch (Throwable throwable){
            // Any failure in the first-start check or in queuing is logged with the tag and
            // swallowed, so the network refresh below still runs.
            LoggerFactory.getTraceLogger().error(TAG, throwable);
        }
        // Runs on every start, first or not. Its tasks run on a different thread from the asset
        // tasks, so asset seeding and network fetches can overlap.
        rpcInitstation();
        // Keeps the platform's default return value, so the restart behaviour after the process is
        // killed is whatever Service specifies.
        return super.onStartCommand(intent, flags, startId);
    }

    //启动单线程线程池
    protected void singleThreadPool(int threadum) {
        //创建单线程线程池
        ExecutorService pool = Executors.newSingleThreadExecutor();
        // Task i calls assetsCacheData(i). A single-thread executor runs them strictly in
        // submission order: city first, express last.
        for (int i = 1; i <= threadum; i++) {
            // The loop variable is copied into a final local so the anonymous Runnable can capture
            // it.
            final int finalI = i;
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Each loader catches its own exceptions, so a bad asset file does not
                        // stop the later tasks in the queue.
                        assetsCacheData(finalI);
                        String threadName = Thread.currentThread().getName();
                        Log.v("zxy", "线程：" + threadName + ",正在执行第" + finalI + "个任务");
                        // Pauses 200 after each task, so ten tasks add about two seconds of idle
                        // time spread between the loads.
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        // Only the sleep can raise this. The interruption is printed and the task
                        // ends.
                        e.printStackTrace();
                    }
                }
            });
        }
        // Stops the executor from taking new work but lets every queued task finish. It does not
        // wait, so this method returns while loading is still in progress.
        pool.shutdown();
    }

    /**
     * 本地assets中的数据初始化
     */
    protected void assetsCacheData(int index) {
        // Maps a task number from singleThreadPool to one loader. Numbers outside 1 to 10 fall to
        // the default case and do nothing.
        switch (index) {
            case 1:
                requestCity();//获取城市列表
                break;
            case 2:
                requestProvince();//获取省份列表
                break;
            case 3:
                requestCountry();//获取国家列表
                break;
            case 4:
                requestStationServer();//获取车站列表 和 车站名
                break;
            case 5:
                requestSeatListType();//获取坐席列表
                break;
            case 6:
                requestCardType();//获取证件类型
                break;
            case 7:
                requestTicketType();//获取票种
                break;
            case 8:
                requestSeatType();//获取座位类型
                break;
            case 9:
                requestOrderPara();//获取网络参数的基础配置项
                break;
            case 10:
		        requestExpress();//获取快递列表
                break;
            default:
                break;
        }
    }

    /**
     * 从本地的josn文件获取城市列表
     */
    private void requestCity() {
        try {
            WFPCityCacheModel wfpCityCacheModel;
            //1、获取城市版本号
            String versionCity = StorageUtil.getCityVersion(mActivity);
            // The bundled file is used only when no city version has ever been stored. Once any
            // version is saved, later calls skip this method's work completely.
            if (TextUtils.isEmpty(versionCity)) {
                //2、获取城市缓存数据
                String cityStr = StorageUtil.getCity(mActivity);
                // A stored city list without a version also blocks the asset load, so data saved
                // by another path is never overwritten here.
                if (TextUtils.isEmpty(cityStr)) {
                    //3、本地json文件获取城市列表
                    String cityListStr = FileUtils.getJsonDataFromAssets("cityList.json", mActivity);
                    //4、转换对象
                    wfpCityCacheModel = JSON.parseObject(cityListStr, WFPCityCacheModel.class);
                    cityStr = wfpCityCacheModel.city;
                    //5、存储缓存数据
                    if (!TextUtils.isEmpty(cityStr) && cityStr.length() > 2) {
                        StorageUtil.saveCity(mActivity, cityStr);
                        Map<String, String> map = new HashMap<String, String>();
                        // The event's map value is the asset file name on success and the
                        // exception text on failure, so one event key shows which outcome
                        // occurred.
                        map.put("cityList", "cityList.json");
                        //上报使用了assets的资源
                        TicketLogger.event(1, "12306business", "CacheData", null, null, null, null, map);
                    }
                    // The version is stored even when the list itself was rejected above. Because
                    // of the version check at the top, the asset load is then not retried on a
                    // later first start.
                    String versionNo = wfpCityCacheModel.version_no;
                    //6、存储版本号
                    if (!TextUtils.isEmpty(versionNo)) {
                        StorageUtil.saveCityVersion(mActivity, versionNo);
                    }
                }
            }
        } catch (Exception e) {
            // Parse, storage and logging failures all end here. The exception's string form is
            // reported under the list's key and the stack trace is printed.
            Map<String, String> map = new HashMap<String, String>();
            map.put("cityList", e.toString());
            TicketLogger.event(1, "12306business", "CacheData", null, null, null, null, map);
            e.printStackTrace();
        }

    }

    /**
     * 从本地的josn文件获取省份列表
     */
    private void requestProvince() {
        // Same pattern as requestCity, applied to provinceList.json: both the version and the data
        // must be empty before the asset is read.
        try {
            WFPdInitProvinceCacheModel wfPdInitProvinceCacheModel;
            String provinceVersion = StorageUtil.getProvinceVersion(mActivity);
            if (TextUtils.isEmpty(provinceVersion)) {
                String provinceStr = StorageUtil.getProvince(mActivity);
                if (TextUtils.isEmpty(provinceStr)) {
                    String provinceListStr = FileUtils.getJsonDataFromAssets("provinceList.json", mActivity);
                    wfPdInitProvinceCacheModel = JSON.parseObject(provinceListStr, WFPdInitProvinceCacheModel.class);
                    provinceStr = wfPdInitProvinceCacheModel.provinceList;
                    // Applies the same two-character minimum as the city list before the province
                    // text is stored.
                    if (!TextUtils.isEmpty(provinceStr) && provinceStr.length() > 2) {
                        StorageUtil.saveProvince(mActivity, provinceStr);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("provinceList", "provinceList.json");
                        TicketLogger.event(1, "12306business", "CacheData", null, null, null, null, map);
                    }
                    // Stored independently of whether the list passed the length check.
                    String versionNo = wfPdInitProvinceCacheModel.version_no;
                    if (!TextUtils.isEmpty(versionNo)) {
                        StorageUtil.saveProvinceVersion(mActivity, versionNo);
                    }
                }
            }
        } catch (Exception e) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("provinceList", e.toString());
            TicketLogger.event(1, "12306business", "CacheData", null, null, null, null, map);
            e.printStackTrace();
        }
    }

    /**
     * 从本地的josn文件获取国家列表
     */
    private void requestCountry() {
        // Same version-then-data guard for countryList.json. Either value being present leaves
        // storage untouched.
        try {
            WFPInitCountryCacheModel wfpInitCountryCacheModel ;
            String countryVersion = StorageUtil.getCountryVersion(mActivity);
            if (TextUtils.isEmpty(countryVersion)) {
                String country = StorageUtil.getCountry(mActivity);
                if (TextUtils.isEmpty(country)) {
                    String countryListStr = FileUtils.getJsonDataFromAssets("countryList.json", mActivity);
                    wfpInitCountryCacheModel = JSON.parseObject(countryListStr, WFPInitCountryCacheModel.class);
                    country = wfpInitCountryCacheModel.countryList;
                    // Country text must be non-empty and longer than two characters to be stored
                    // and reported.
                    if (!TextUtils.isEmpty(country) && country.length() > 2) {
                        StorageUtil.saveCountry(mActivity, country);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("countryList", "countryList.json");
                        TicketLogger.event(1, "12306business", "CacheData", null, null, null, null, map);
                    }
                    String versionNo = wfpInitCountryCacheModel.version_no;
                    if (!TextUtils.isEmpty(versionNo)) {
                        StorageUtil.saveCountryVersion(mActivity, versionNo);
                    }
                }
            }
        } catch (Exception e) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("countryList", e.toString());
            TicketLogger.event(1, "12306business", "CacheData", null, null, null, null, map);
            e.printStackTrace();
        }

    }

    /**
     * 从本地的josn文件获取 车站列表 和 车站名
     */
    private void requestStationServer() {
        // Loads the station-server list from stationServerList.json under the same guard. Unlike
        // the string-based loaders, the asset holds a typed list.
        try {
            WFPStationServerCacheModel wfpStationServerCacheModel;
            String stationServerVersion = StorageUtil.getStationServerVersion(mActivity);
            if (TextUtils.isEmpty(stationServerVersion)) {
                String stationServerStr = StorageUtil.getStationServer(mActivity);
                if (TextUtils.isEmpty(stationServerStr)) {
                    String stationServerList = FileUtils.getJsonDataFromAssets("stationServerList.json", mActivity);
                    wfpStationServerCacheModel = JSON.parseObject(stationServerList, WFPStationServerCacheModel.class);
                    // The jsbean field is a parsed list, not raw text, so the check below tests
                    // for a non-empty list rather than a string length.
                    List<WFPStationServerAndNameModel> stationServerListBean = wfpStationServerCacheModel.jsbean;
                    if (stationServerListBean != null && stationServerListBean.size() > 0) {
                        // The list is serialised back to JSON text, because StorageUtil stores
                        // this value as a string.
                        stationServerStr = JSON.toJSONString(stationServerListBean);
                        StorageUtil.saveStationServer(mActivity, stationServerStr);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("stationServerList", "stationServerList.json");
                        TicketLogger.event(1, "12306business", "CacheData", null, null, null, null, map);
                    }
                    // As in the other loaders, the version is saved even when the list was null or
                    // empty.
                    String versionNo = wfpStationServerCacheModel.version_no;
                    if (!TextUtils.isEmpty(versionNo)) {
                        StorageUtil.saveStationServerVersion(mActivity, versionNo);
                    }
                }
            }
        } catch (Exception e) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("stationServerList", e.toString());
            TicketLogger.event(1, "12306business", "CacheData", null, null, null, null, map);
            e.printStackTrace();
        }

    }

    /**
     * 从本地的josn文件获取坐席列表
     */
    private void requestSeatListType() {
        // Loads seatTypeList.json under the usual guard. The stored value is the model's
        // optionList text.
        try {
            WFPInitSeatTypeListCacheModel wfpInitSeatTypeListCacheModel;
            String versionSeatTypeList = StorageUtil.getSeatTypeListVersion(mActivity);
            if (TextUtils.isEmpty(versionSeatTypeList)) {
                String optionListStr = StorageUtil.getSeatTypeList(mActivity);
                if (TextUtils.isEmpty(optionListStr)) {
                    String seatTypeListStr = FileUtils.getJsonDataFromAssets("seatTypeList.json", mActivity);
                    wfpInitSeatTypeListCacheModel = JSON.parseObject(seatTypeListStr, WFPInitSeatTypeListCacheModel.class);
                    optionListStr = wfpInitSeatTypeListCacheModel.optionList;
                    // The two-character minimum applies here as well before the option list is
                    // stored.
                    if (!TextUtils.isEmpty(optionListStr) && optionListStr.length() > 2) {
                        StorageUtil.saveSeatTypeList(mActivity, optionListStr);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("seatTypeList", "seatTypeList.json");
                        TicketLogger.event(1, "12306business", "CacheData", null, null, null, null, map);
                    }
                    String versionNo = wfpInitSeatTypeListCacheModel.version_no;
                    if (!TextUtils.isEmpty(versionNo)) {
                        StorageUtil.saveSeatTypeListVersion(mActivity, versionNo);
                    }
                }
            }
        } catch (Exception e) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("seatTypeList", e.toString());
            TicketLogger.event(1, "12306business", "CacheData", null, null, null, null, map);
            e.printStackTrace();
        }
    }

    /**
     * 从本地的josn文件获取证件类型
     */
    private void requestCardType() {
        // Loads cardTypeList.json under the usual guard and stores the model's cardType text.
        try {
            WFPCardTypeCacheModel wfpCardTypeCacheModel;
            String versionCardType = StorageUtil.getCardTypeVersion(mActivity);
            if (TextUtils.isEmpty(versionCardType)) {
                String cardTypeStr = StorageUtil.getCardType(mActivity);
                if (TextUtils.isEmpty(cardTypeStr)) {
                    String cardTypeListStr = FileUtils.getJsonDataFromAssets("cardTypeList.json", mActivity);
                    wfpCardTypeCacheModel = JSON.parseObject(cardTypeListStr, WFPCardTypeCacheModel.class);
                    cardTypeStr = wfpCardTypeCacheModel.cardType;
                    // Card-type text is kept only when it is non-empty and longer than two
                    // characters.
                    if (!TextUtils.isEmpty(cardTypeStr) && cardTypeStr.length() > 2) {
                        StorageUtil.saveCardType(mActivity, cardTypeStr);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("cardTypeList", "cardTypeList.json");
                        TicketLogger.event(1, "12306business", "CacheData", null, null, null, null, map);
                    }
                    String versionNo = wfpCardTypeCacheModel.version_no;
                    if (!TextUtils.isEmpty(versionNo)) {
                        StorageUtil.saveCardTypeVersion(mActivity, versionNo);
                    }
                }
            }
        } catch (Exception e) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("cardTypeList", e.toString());
            TicketLogger.event(1, "12306business", "CacheData", null, null, null, null, map);
            e.printStackTrace();
        }
    }

    /**
     * 从本地的josn文件获取票种
     */
    private void requestTicketType() {
        // Loads ticketTypeList.json under the usual guard and stores the model's ticketType text.
        try {
            WFPTicketTypeCacheModel wfpTicketTypeCacheModel;
            String versionTicketType = StorageUtil.getTicketTypeVersion(mActivity);
            if (TextUtils.isEmpty(versionTicketType)) {
                String ticketTypeStr = StorageUtil.getTicketType(mActivity);
                if (TextUtils.isEmpty(ticketTypeStr)) {
                    String ticketTypeListStr = FileUtils.getJsonDataFromAssets("ticketTypeList.json", mActivity);
                    wfpTicketTypeCacheModel = JSON.parseObject(ticketTypeListStr, WFPTicketTypeCacheModel.class);
                    ticketTypeStr = wfpTicketTypeCacheModel.ticketType;
                    // Ticket-type text must pass the same length check before it is stored.
                    if (!TextUtils.isEmpty(ticketTypeStr) && ticketTypeStr.length() > 2) {
                        StorageUtil.saveTicketType(mActivity, ticketTypeStr);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("ticketTypeList", "ticketTypeList.json");
                        TicketLogger.event(1, "12306business", "CacheData", null, null, null, null, map);
                    }
                    String versionNo = wfpTicketTypeCacheModel.version_no;
                    if (!TextUtils.isEmpty(versionNo)) {
                        StorageUtil.saveTicketTypeVersion(mActivity, versionNo);
                    }
                }
            }
        } catch (Exception e) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("ticketTypeList", e.toString());
            TicketLogger.event(1, "12306business", "CacheData", null, null, null, null, map);
            e.printStackTrace();
        }
    }

    /**
     * 从本地的josn文件获取座位类型
     */
    private void requestSeatType() {
        // Loads seatType.json under the usual guard, but through SeatTypeModel and its seatType
        // field.
        try {
            SeatTypeModel seatTypeModel;
            String versionSeatType = StorageUtil.getSeatTypeVersion(mActivity);
            if (TextUtils.isEmpty(versionSeatType)) {
                String seatTypeStr = StorageUtil.getSeatType(mActivity);
                if (TextUtils.isEmpty(seatTypeStr)) {
                    String tempStr = FileUtils.getJsonDataFromAssets("seatType.json", mActivity);
                    seatTypeModel = JSON.parseObject(tempStr, SeatTypeModel.class);
                    seatTypeStr = seatTypeModel.seatType;
                    // Seat-type text is stored only if it is longer than two characters.
                    if (!TextUtils.isEmpty(seatTypeStr) && seatTypeStr.length() > 2) {
                        StorageUtil.saveSeatType(mActivity, seatTypeStr);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("seatType", "seatType.json");
                        TicketLogger.event(1, "12306business", "CacheData", null, null, null, null, map);
                    }
                    String versionNo = seatTypeModel.version_no;
                    if (!TextUtils.isEmpty(versionNo)) {
                        StorageUtil.saveSeatTypeVersion(mActivity, versionNo);
                    }
                }
            }
        } catch (Exception e) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("seatType", e.toString());
            TicketLogger.event(1, "12306business", "CacheData", null, null, null, null, map);
            e.printStackTrace();
        }
    }

    /**
     * 从本地的josn文件获取网络参数的基础配置项
     */
    private void requestOrderPara() {
        // Loads orderPara.json under the usual guard and stores the model's orderPara text.
        try {
            OrderParamsModel orderParamsModel;
            String versionOrderPara = StorageUtil.getOrderParaVersion(mActivity);
            if (TextUtils.isEmpty(versionOrderPara)) {
                String orderParaStr = StorageUtil.getOrderPara(mActivity);
                if (TextUtils.isEmpty(orderParaStr)) {
                    String orderParaListStr = FileUtils.getJsonDataFromAssets("orderPara.json", mActivity);
                    orderParamsModel = JSON.parseObject(orderParaListStr, OrderParamsModel.class);
                    orderParaStr = orderParamsModel.orderPara;
                    // Order parameters are stored only when the text passes the two-character
                    // minimum.
                    if (!TextUtils.isEmpty(orderParaStr) && orderParaStr.length() > 2) {
                        StorageUtil.saveOrderPara(mActivity, orderParaStr);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("orderPara", "orderPara.json");
                        TicketLogger.event(1, "12306business", "CacheData", null, null, null, null, map);
                    }
                    String versionNo = orderParamsModel.version_no;
                    if (!TextUtils.isEmpty(versionNo)) {
                        StorageUtil.saveOrderParaVersion(mActivity, versionNo);
                    }
                }
            }
        } catch (Exception e) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("orderPara", e.toString());
            TicketLogger.event(1, "12306business", "CacheData", null, null, null, null, map);
            e.printStackTrace();
        }
    }

    /**
     * 从本地的josn文件获取快递列表
     */
    private void requestExpress() {
        // Differs from the other loaders: it stores the whole asset text unchanged, and it writes
        // the stored version, stored data and raw asset text to the trace log.
        try {
            WFPGetAllKdModel wfpGetAllKdModel;
            String expressVersion = StorageUtil.getExpressVersion(mActivity);
            log("expressVersion:" + expressVersion);
            if (TextUtils.isEmpty(expressVersion)) {
                String kdStr = StorageUtil.getAllKD(mActivity);
                log("kdStr:"+kdStr);
                if (TextUtils.isEmpty(kdStr)) {
                    String allKDListStr = FileUtils.getJsonDataFromAssets("allKDList.json",mActivity);
                    log("allKDListStr:"+allKDListStr);
                    // The parsed model is used only to read version_no. If parsing yields null,
                    // reading that field later throws, after the raw text may already have been
                    // stored.
                    wfpGetAllKdModel = JSON.parseObject(allKDListStr, WFPGetAllKdModel.class);
                    // This check is only for non-empty text, with no length minimum, because the
                    // full file content is saved rather than one field.
                    if (!TextUtils.isEmpty(allKDListStr)) {
                        StorageUtil.saveAllKD(mActivity, allKDListStr);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("allKDList", "allKDList.json");
                        TicketLogger.event(1, "12306business", "CacheData", null, null, null, null, map);
                    }
                    String versionNo = wfpGetAllKdModel.version_no;
                    if (!TextUtils.isEmpty(versionNo)) {
                        StorageUtil.saveExpressVersion(mActivity, versionNo);
                    }
                }
            }
        } catch (Exception e) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("allKDList", e.toString());
            TicketLogger.event(1, "12306business", "CacheData", null, null, null, null, map);
            e.printStackTrace();
        }
    }

    /**
     * Follows the asset pattern with plain string keys instead of typed StorageUtil methods. It
     * reads citys_on.json as an untyped JSONObject and takes its "citys" and "version" entries.
     */
    private void requestCitysOn(){
        try{
            String versionCitysOn = StorageUtil.getValue(mActivity, "yuecheCitysOnVersion");
            if (TextUtils.isEmpty(versionCitysOn)){
                String info = StorageUtil.getValue(mActivity, "yuecheCityOn");
                if (TextUtils.isEmpty(info)){
                    String citysOnStr = FileUtils.getJsonDataFromAssets("citys_on.json",mActivity);
                    // Parses into a generic JSONObject, so a missing "citys" or "version" entry
                    // gives null rather than an error. Null counts as empty in the checks below.
                    JSONObject jsonObject = JSON.parseObject(citysOnStr);
                    info = jsonObject.getString("citys");
                    if (!TextUtils.isEmpty(info)){
                        StorageUtil.save(mActivity, "yuecheCityOn", info);
                        Map<String, String> map = new HashMap<>();
                        map.put("citys_on", "citys_on.json");
                        TicketLogger.event(1, "12306business", "CacheData", null, null, null, null, map);
                    }
                    String versionNo = jsonObject.getString("version");
                    if (!TextUtils.isEmpty(versionNo)){
                        // Reads "version" a second time instead of reusing versionNo. Both reads
                        // return the same entry.
                        StorageUtil.save(mActivity, "yuecheCitysOnVersion", jsonObject.getString("version"));
                    }
                }
            }
        }catch (Exception e){
            Map<String, String> map = new HashMap<>();
            map.put("citys_on", e.toString());
            TicketLogger.event(1, "12306business", "CacheData", null, null, null, null, map);
            e.printStackTrace();
        }
    }

    /**
     * Same as requestCitysOn, but for citys_off.json, with the keys yuecheCityOff and
     * yuecheCitysOffVersion.
     */
    private void requestCitysOff(){
        try{
            String version = StorageUtil.getValue(mActivity, "yuecheCitysOffVersion");
            if (TextUtils.isEmpty(version)){
                String info = StorageUtil.getValue(mActivity, "yuecheCityOff");
                if (TextUtils.isEmpty(info)){
                    String citysInfo = FileUtils.getJsonDataFromAssets("citys_off.json",mActivity);
                    JSONObject jsonObject = JSON.parseObject(citysInfo);
                    // Any non-empty "citys" text is stored; there is no length minimum in this
                    // loader.
                    info = jsonObject.getString("citys");
                    if (!TextUtils.isEmpty(info)){
                        StorageUtil.save(mActivity, "yuecheCityOff", info);
                        Map<String, String> map = new HashMap<>();
                        map.put("citys_off", "citys_off.json");
                        TicketLogger.event(1, "12306business", "CacheData", null, null, null, null, map);
                    }
                    String versionNo = jsonObject.getString("version");
                    if (!TextUtils.isEmpty(versionNo)){
                        StorageUtil.save(mActivity, "yuecheCitysOffVersion", jsonObject.getString("version"));
                    }
                }
            }
        }catch (Exception e){
            Map<String, String> map = new HashMap<>();
            map.put("citys_off", e.toString());
            TicketLogger.event(1, "12306business", "CacheData", null, null, null, null, map);
            e.printStackTrace();
        }
    }

    /**
     * Same pattern for stations_on.json. It takes the "stations" entry and stores it under
     * yuecheStationOn, with its version under yuecheStationsOnVersion.
     */
    private void requestYuecheStationsOn(){
        try{
            String version = StorageUtil.getValue(mActivity, "yuecheStationsOnVersion");
            if (TextUtils.isEmpty(version)){
                String info = StorageUtil.getValue(mActivity, "yuecheStationOn");
                if (TextUtils.isEmpty(info)){
                    String stationsOnStr = FileUtils.getJsonDataFromAssets("stations_on.json",mActivity);
                    JSONObject jsonObject = JSON.parseObject(stationsOnStr);
                    info = jsonObject.getString("stations");
                    if (!TextUtils.isEmpty(info)){
                        StorageUtil.save(mActivity, "yuecheStationOn", info);
                        Map<String, String> map = new HashMap<>();
                        map.put("stations_on", "stations_on.json");
                        TicketLogger.event(1, "12306business", "CacheData", null, null, null, null, map);
                    }
                    String versionNo = jsonObject.getString("version");
                    if(!TextUtils.isEmpty(versionNo)){
                        StorageUtil.save(mActivity, "yuecheStationsOnVersion", jsonObject.getString("version"));
                    }
                }
            }
        }catch (Exception e){
            Map<String, String> map = new HashMap<>();
            map.put("stations_on", e.toString());
            TicketLogger.event(1, "12306business", "CacheData", null, null, null, null, map);
            e.printStackTrace();
        }
    }

    /**
     * Same pattern for stations_off.json, using the keys yuecheStationOff and
     * yuecheStationsOffVersion.
     */
    private void requestYuecheStationsOff(){
        try{
            String version = StorageUtil.getValue(mActivity, "yuecheStationsOffVersion");
            if (TextUtils.isEmpty(version)){
                String info = StorageUtil.getValue(mActivity, "yuecheStationOff");
                if (TextUtils.isEmpty(info)){
                    String stationsOfftr = FileUtils.getJsonDataFromAssets("stations_off.json",mActivity);
                    JSONObject jsonObject = JSON.parseObject(stationsOfftr);
                    // Non-empty "stations" text is stored as-is. Its "version" entry is then
                    // stored separately if present.
                    info = jsonObject.getString("stations");
                    if (!TextUtils.isEmpty(info)){
                        StorageUtil.save(mActivity, "yuecheStationOff", info);
                        Map<String, String> map = new HashMap<>();
                        map.put("stations_off", "stations_off.json");
                        TicketLogger.event(1, "12306business", "CacheData", null, null, null, null, map);
                    }
                    String versionNo = jsonObject.getString("version");
                    if (!TextUtils.isEmpty(versionNo)){
                        StorageUtil.save(mActivity, "yuecheStationsOffVersion", jsonObject.getString("version"));
                    }
                }
            }
        }catch (Exception e){
            Map<String, String> map = new HashMap<>();
            map.put("stations_off", e.toString());
            TicketLogger.event(1, "12306business", "CacheData", null, null, null, null, map);
            e.printStackTrace();
        }
    }

    /**
     * 从网络获取车站列表数据
     */
    void rpcInitstation() {
        try {
            // Looks up the framework's RpcService through the micro-application context and
            // creates a typed proxy. If the lookup returns null, the next lines throw and the
            // outer catch logs it.
            MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            final RpcService rpcService = (RpcService) microAppContext.findServiceByInterface(RpcService.class.getName());
            mobile_yfbClient = rpcService.getRpcProxy(Mobile_yfbClient.class);

            //获取本地缓存的版本信息
            final SysNewCacheBean sysNewCacheBean = StorageUtil.getSysNewCache(mActivity);
            String adVersion = StorageUtil.getADVersion(mActivity);
            // The station version becomes the request's version_no, letting the server see which
            // station list this device already has.
            final String station_version_no = StorageUtil.getStationVersion(mActivity);

            //车站查询请求参数
            final CacheInitstationPostReq cacheInitstationPostReq = new CacheInitstationPostReq();
            final CacheDTO cacheDTO = new CacheDTO();
            // Converts the integer versionCode to a string by concatenation. For example, a
            // versionCode of 42 becomes "42".
            cacheDTO.app_version = packageInfo.versionCode + "";
            cacheDTO.version_no = station_version_no;
            cacheDTO.baseDTO = TicketNetRequest.getBaseDTO(mActivity);
            cacheInitstationPostReq._requestBody = cacheDTO;

            final CacheInitnewsyscachePostReq cacheInitnewsyscachePostReq = new CacheInitnewsyscachePostReq();
            // Both requests share the same CacheDTO instance, so the system-cache request also
            // carries the app version, station version and base fields.
            cacheInitnewsyscachePostReq._requestBody = cacheDTO;

            //请求并获取数据
            ExecutorService pool = Executors.newSingleThreadExecutor();
            // Four fixed tasks, run one after another on one thread: system cache, ads, stations,
            // then fingerprinting. Each starts only after the previous one has finished and slept.
            for (int i = 1; i <= 4; i++) {
                final int finalI = i;
                pool.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            switch (finalI) {
                                case 1:
                                    requestSysNewCache(sysNewCacheBean, cacheInitnewsyscachePostReq);
                                    break;
                                case 2:
                                    // adVersion is not declared final but is never reassigned, so
                                    // the anonymous class may capture it.
                                    requestAD(sysNewCacheBean, adVersion);
                                    break;
                                case 3:
                                    saveStation(sysNewCacheBean, cacheInitstationPostReq);
                                    break;
                                case 4:
                                    FRMSDevice();
                                    break;
                                default:
                                    break;
                            }
                            String threadName = Thread.currentThread().getName();
                            Log.v("DDD", "线程：" + threadName + ",正在执行第" + finalI + "个任务");
                            // Adds a 200 pause after each task before the next one starts.
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // Rejects further submissions but still lets the four queued tasks run to completion.
            // This method does not wait for them.
            pool.shutdown();
        }catch (Throwable throwable){
            // Catches failures in proxy lookup and request building, including a null packageInfo.
            // When that happens, none of the four tasks is queued.
            LoggerFactory.getTraceLogger().error(TAG, throwable);
        }
    }

    /**
     * 请求sysNewCache数据
     */
    private void requestSysNewCache(SysNewCacheBean sysNewCacheBean, CacheInitnewsyscachePostReq cacheInitnewsyscachePostReq) {
        // Only the RPC result is stored. The cached bean passed in is not read in this method.
        SysNewCacheBean sysNewCacheBean1;
        try {
            // Runs the system-cache RPC on the executor thread. On success the event is reported
            // before the result is saved.
            sysNewCacheBean1 = mobile_yfbClient.cacheInitnewsyscachePost(cacheInitnewsyscachePostReq);
            Map<String, String> map = new HashMap<String, String>();
            map.put("operationType", "com.cars.otsmobile.initNewSysCache");
            map.put("rpcResult", "success");
            TicketLogger.event("12306business", "LaunchProcess", "initNewSysCache", map);
            // Saves whatever the RPC returned, without a null check. The next start's version
            // comparisons in requestAD and saveStation use this bean.
            StorageUtil.saveSysNewCache(mActivity, sysNewCacheBean1);

        } catch (Exception e) {
            // On any exception nothing is saved and the previous system cache stays in storage.
            // The failure text is reported as rpcResult.
            Map<String, String> map = new HashMap<String, String>();
            map.put("operationType", "com.cars.otsmobile.initNewSysCache");
            map.put("rpcResult", e.toString());
            TicketLogger.event("12306business", "LaunchProcess", "initNewSysCache", map);
            e.printStackTrace();
        }
    }

    /**
     * 请求广告数据
     */
    private void requestAD(SysNewCacheBean sysNewCacheBean, String adVersion) {
        // Counts the ads already stored in the database, to decide together with the versions
        // below whether a fetch is needed.
        List adList = OrmDbHelper.getInstance(mActivity).query(AdNewBean.class);
        // The fetch is skipped only when all of these hold: a cached bean exists, the stored ad
        // version equals its ad_version, and the ad table has rows. For example, stored "5", bean
        // "5" and 3 rows skips; bean "6", or 0 rows, fetches.
        if (sysNewCacheBean != null && adVersion != null && adVersion.equals(sysNewCacheBean.ad_version) && adList != null && adList.size() != 0)
            return;
        AdactionResnewallPostReq adactionResnewallPostReq = new AdactionResnewallPostReq();
        adactionResnewallPostReq._requestBody = new ResNewAllDTO();
        // The ad request carries only the shared base fields from TicketNetRequest.
        adactionResnewallPostReq._requestBody.baseDTO = TicketNetRequest.getBaseDTO(mActivity);
        AdAllNewBean adAllNewBean = null;
        try {
            adAllNewBean = mobile_yfbClient.adactionResnewallPost(adactionResnewallPostReq);
            Map<String, String> map = new HashMap<String, String>();
            map.put("operationType", "com.cars.otsmobile.resNewAll");
            map.put("rpcResult", "success");
            TicketLogger.event("12306business", "LaunchProcess", "resNewAll", map);

            log("网络请求的第二个广告数据：" + adAllNewBean);
            // A null or empty ad list leaves the existing table and version untouched, so a failed
            // or empty response never wipes stored ads.
            if (adAllNewBean != null && adAllNewBean.adList != null && adAllNewBean.adList.size() > 0) {
                // The table is cleared before saving, so the new list replaces the old rows rather
                // than being added to them.
                OrmDbHelper.getInstance(mActivity).clearTable(AdNewBean.class);
                OrmDbHelper.getInstance(mActivity).save(AdNewBean.class, adAllNewBean.adList);
                // Without a cached ad_version, the fetched ads are kept but no version is stored.
                // The next run then fetches again, because the stored version cannot match.
                if (sysNewCacheBean == null || TextUtils.isEmpty(sysNewCacheBean.ad_version)) {
                    return;
                }
                StorageUtil.saveADVersion(mActivity, sysNewCacheBean.ad_version);
            }
        } catch (Exception e) {
            // Failures are reported as rpcResult but not printed. The stored ads and version
            // remain as they were.
            Map<String, String> map = new HashMap<String, String>();
            map.put("operationType", "com.cars.otsmobile.resNewAll");
            map.put("rpcResult", e.toString());
            TicketLogger.event("12306business", "LaunchProcess", "resNewAll", map);
        }
    }

    /**
     * 保存车站数据
     */
    private void saveStation(SysNewCacheBean sysNewCacheBean, final CacheInitstationPostReq cacheInitstationPostReq) {
        CacheStationParaBean cacheStationParaBean = null;
        // Reads the station version again instead of using the value captured in rpcInitstation.
        // At the time of this check both values are equal.
        String versionStation = StorageUtil.getStationVersion(mActivity);
        // Skips the request when the stored station version already matches the cached bean's
        // station_version_no. A null stored version or a null bean always leads to a request.
        if (versionStation != null && sysNewCacheBean != null && versionStation.equals(sysNewCacheBean.station_version_no))
            return;
        try {
            // Only RpcException is caught here. On that failure cacheStationParaBean stays null
            // and the code below decides whether the bundled list is used.
            cacheStationParaBean = mobile_yfbClient.cacheInitstationPost(cacheInitstationPostReq);
            Map<String, String> map = new HashMap<String, String>();
            map.put("operationType", "com.cars.otsmobile.initStation");
            map.put("rpcResult", "success");
            TicketLogger.event("12306business", "LaunchProcess", "initStation", map);
        } catch (RpcException e) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("operationType", "com.cars.otsmobile.initStation");
            map.put("rpcResult", e.toString());
            TicketLogger.event("12306business", "LaunchProcess", "initStation", map);
            e.printStackTrace();
        }
        // The bundled stationList.json is used only when the remote list is missing or empty and
        // no station version was ever stored. For example, stored "" with a failed RPC loads the
        // asset, while stored "100" with a failed RPC changes nothing.
        if ((cacheStationParaBean == null || cacheStationParaBean.stationList == null || cacheStationParaBean.stationList.size() == 0) && (versionStation == null || versionStation.length() == 0)) {
            //如果不能成功获取车站列表，再从本地获取车站列表
            String cacheStationStr = FileUtils.getJsonDataFromAssets("stationList.json", mActivity);
            cacheStationParaBean = JSON.parseObject(cacheStationStr, CacheStationParaBean.class);
        }
        // Stores the list only when it has both a non-empty version and at least one station. This
        // applies to remote and asset data alike.
        if (cacheStationParaBean != null && !TextUtils.isEmpty(cacheStationParaBean.version_no) && cacheStationParaBean.stationList != null && cacheStationParaBean.stationList.size() > 0) {
            // The list is kept twice: as JSON text in StorageUtil, with its version, and as rows
            // in the CacheStationDTO table.
            String jsonArray = JSON.toJSONString(cacheStationParaBean.stationList);
            StorageUtil.saveStation(mActivity, jsonArray);
            StorageUtil.saveStationVersion(mActivity, cacheStationParaBean.version_no);
            //保存车站数据
            OrmDbHelper.getInstance(mActivity).clearTable(CacheStationDTO.class);
            OrmDbHelper.getInstance(mActivity).save(CacheStationDTO.class, cacheStationParaBean.stationList);
        }
    }

    /**
     * 获取设备指纹
     */
    private void FRMSDevice() {
        try {
            // Starts the fingerprint library with the application context, not this service, and
            // then sets its customer id and script URL before any fingerprint is requested.
            FRMS.instance().startup(LauncherApplicationAgent.getInstance().getApplicationContext());
            //设置客户ID和网址
            FRMS.instance().setCustID("123");
            FRMS.instance().setURL("https://mobile.ticket.example/otsmobile/device/getDeviceJS?custID=default&serviceUrl=https://mobile.ticket.example/otsmobile/device/getDeviceInfo&channel=AND&loadSource=script");
            //配置项决定是否回调设备指纹
            MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            ConfigService configService = (ConfigService) microAppContext.findServiceByInterface(ConfigService.class.getName());
            // Only the exact string "true" for canCallBackFingerprint requests a fingerprint. A
            // missing value or any other value skips it.
            String config = configService.getConfig("canCallBackFingerprint");
            if ("true".equals(config)) {
                //回调设备指纹
                FRMS.instance().getFingerPrint(3000, new DFPCallback() {
                    @Override
                    public void onSuccess(String s) {
                        //s就是返回的设备指纹
                        log("设备指纹:" + s);
                    }

                    @Override
                    public void onFailed(String s) {
                    }
                });
            }
        }catch (Throwable throwable){
            // Any error from the library, the context or the config lookup is logged with the tag
            // and does not reach the executor thread.
            LoggerFactory.getTraceLogger().error(TAG, throwable);
        }
    }

    /**
     * 输出日志
     * @param log   log日志信息
     */
    public void log(String log) {
        // Writes at info level under this service's tag through the framework trace logger.
        LoggerFactory.getTraceLogger().info(TAG, log);
    }

    @Override
    public void onDestroy() {
        // Queued executor tasks are not cancelled here. Both executors were already shut down to
        // new work after submission, so any tasks still queued keep running.
        super.onDestroy();
    }
}
