/*
 * Exposes two H5 bridge actions to web pages: "ormDb" reads cached rows from the local ORM store
 * and returns them as JSON, and "loadingUniversity" makes sure a university list is in local
 * storage before replying. config registers the plugin per page under both events, and onPrepare
 * subscribes the filter to them. handleEvent then dispatches on the action name. The ormDb path
 * replies on the calling thread. The loadingUniversity path may show a progress dialog, does its
 * storage and asset work on a background executor, and posts its reply through the handler field,
 * which dismisses the dialog and answers the original bridge context. The loadingDialog and
 * isLoading fields persist across calls on one plugin instance.
 */
package com.SolteZo.common.plugins;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.SolteZo.common.rpc.TicketNetRequest;
import com.SolteZo.common.rpc.model.AdNewBean;
import com.SolteZo.common.rpc.model.CacheStationDTO;
import com.SolteZo.common.rpc.model.WFPUniversityCacheModel;
import com.SolteZo.common.storage.OrmDbHelper;
import com.SolteZo.common.storage.StorageUtil;
import com.SolteZo.common.utils.FileUtils;
import com.SolteZo.common.utils.TicketLogger;
import com.SolteZo.common.view.loading.ProgressDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据库插件
 */
public class OrmDbPlugin extends H5SimplePlugin {
    private static final String TAG = "OrmDbPlugin";

    /**
     * 注册h5插件
     *
     * @return
     */
    public static H5PluginConfig config() {
        H5PluginConfig pluginConfig = new H5PluginConfig();
        pluginConfig.bundleName = "com-mobile-ticket-common";
        pluginConfig.className = OrmDbPlugin.class.getName();
        pluginConfig.scope = "page"; // 设置为单页面插件

        // These action names must match the ones added in onPrepare and compared in handleEvent,
        // or the page's calls will not reach this plugin.
        pluginConfig.setEvents("ormDb");
        pluginConfig.setEvents("loadingUniversity");
        return pluginConfig;
    }

    @Override
    public void onInitialize(H5CoreNode node) {
    }

    public void onPrepare(H5EventFilter filter) {
        //注册当前关心的 js api
        filter.addAction("ormDb");
        filter.addAction("loadingUniversity");
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        // Only logs; returning false leaves the event unclaimed at this stage.
        log("event:" + event.getAction());
        return false;
    }

    /**
     * Created lazily on the first loadingUniversity call that has isLoading true, then reused; the
     * handler dismisses it when a reply is posted.
     */
    private ProgressDialog loadingDialog;

    /**
     * Sticky between calls: a call without the "isLoading" key reuses the last value, so after a
     * call with true, a later call that omits the key shows the dialog again.
     */
    private boolean isLoading = false;

    /**
     * 处理h5插件api下放的事件
     *
     * @param event
     * @param context
     * @return
     */
    @Override
    public boolean handleEvent(H5Event event, final H5BridgeContext context) {
        log("test plugin event:" + event.getAction());
        log(" event.getParam():" + event.getParam().toString());

        final JSONObject param = event.getParam();
        final Activity activity = event.getActivity();

        String action = event.getAction();

        // No reply is sent when param or activity is null, key is empty or unmatched, or the
        // station query returns null.
        if ("ormDb".equals(action)) {
            if (null != param) {
                String key = param.getString("key");
                if (null != activity && !TextUtils.isEmpty(key)) {
                    JSONObject jsonObject = new JSONObject();
                    if ("station".equals(key)) {
                        List<CacheStationDTO> cacheStationDTOS = OrmDbHelper.getInstance(activity).query(CacheStationDTO.class);
                        if (null != cacheStationDTOS) {
                            // The list is serialized to a string and put under "data", so the page
                            // receives JSON text it must parse again.
                            String str = JSON.toJSONString(cacheStationDTOS);
                            log("当前城市车站码:" + str);
                            jsonObject.put("data", str);
                            context.sendBridgeResult(jsonObject);
                        }
                    } else if (key.equals("AdNewBean")) {
                        // The "id" parameter is matched against the adKey column; without it the
                        // whole table is returned.
                        String idCard = param.getString("id");
                        //没有idCard,取整个AdNewBean表的数据
                        if (TextUtils.isEmpty(idCard)) {
                            List<AdNewBean> list = OrmDbHelper.getInstance(activity).query(AdNewBean.class);
                            String str = JSON.toJSONString(list);
                            jsonObject.put("data", str);
                            context.sendBridgeResult(jsonObject);
                        } else {
                            // Takes the first row whose adKey equals the given id.
                            AdNewBean adNewBean = OrmDbHelper.getInstance(activity).queryForFirst(AdNewBean.class, "adKey", idCard);
                            if (null == adNewBean) {
                                // An empty adValue plus an error text tells the page that no row
                                // matched.
                                jsonObject.put("adValue", "");
                                jsonObject.put("error", "从数据库获取是空的adNewBean,adKey:" + idCard);
                                context.sendBridgeResult(jsonObject);
                            } else {
                                JSONObject jsonAdValue = null;
                                try {
                                    // A parse failure is caught so the raw value can still be
                                    // returned below.
                                    jsonAdValue = JSONObject.parseObject(adNewBean.adValue);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (null != jsonAdValue) {
                                    log("返回的广告AdValue:" + jsonAdValue.toString());
                                    // On success the parsed object itself is the reply, not
                                    // wrapped under "adValue".
                                    context.sendBridgeResult(jsonAdValue);
                                } else {
                                    // Falls back to the raw stored string with an error note, e.g.
                                    // when adValue is not a JSON object.
                                    jsonObject.put("adValue", adNewBean.adValue);
                                    jsonObject.put("error", "解析出来的jsonAdValue为空或者adValue解析异常了,adKey:" + idCard);
                                    context.sendBridgeResult(jsonObject);
                                }

                            }
                        }

                    }
                }
            }
        } else if ("loadingUniversity".equals(action)) {
            if (param.containsKey("isLoading")) {
                // isLoading changes only when the key is present; see the field.
                this.isLoading = param.getBoolean("isLoading");
            }

            if (isLoading) {
                if (null == loadingDialog) {
                    // The dialog is bound to the activity of the first call that creates it.
                    loadingDialog = new ProgressDialog(activity, "加载中...");
                }
                loadingDialog.show();
            }

            // Storage and asset reads run off the calling thread; the reply is posted back through
            // handler.
            TicketNetRequest.TICKET_HOME_REQUEST_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Three cases: a stored version means the list is already in place and the
                        // reply is immediate; no version but a cached list also replies at once;
                        // neither loads the bundled asset.
                        String oldVersion = "";
                        oldVersion = StorageUtil.getUniversityVersion(activity);
                        if (TextUtils.isEmpty(oldVersion)) {
                            String universityCache = StorageUtil.getUniversity(activity);
                            if (TextUtils.isEmpty(universityCache)) {
                                // Reads the bundled list and parses it into the cache model.
                                String universityListStr = FileUtils.getJsonDataFromAssets("universityList.json", activity);
                                WFPUniversityCacheModel wfpUniversityCacheModel = JSON.parseObject(universityListStr, WFPUniversityCacheModel.class);
                                universityCache = wfpUniversityCacheModel.university;
                                // The length check rejects values of two characters or fewer, so
                                // an empty array text "[]" is not saved and no reply is posted
                                // from here.
                                if (!TextUtils.isEmpty(universityCache) && universityCache.length() > 2) {
                                    StorageUtil.saveUniversity(activity, universityCache);
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("result", true);
                                    Message message = handler.obtainMessage();
                                    message.what = 1;
                                    message.obj = Pair.create(context, jsonObject);
                                    handler.sendMessage(message);
                                    // Records that the list came from the bundled asset file.
                                    Map<String, String> paramMap = new HashMap<>();
                                    paramMap.put("universityList", "universityList.json");
                                    TicketLogger.event(1, "12306business", "CacheData", null, null, null, null, paramMap);
                                }
                                // The version is saved on its own test, independent of whether the
                                // list was saved; once saved, later calls take the immediate-reply
                                // branch.
                                if (!TextUtils.isEmpty(wfpUniversityCacheModel.version_no)) {
                                    StorageUtil.saveUniversityVersion(activity, wfpUniversityCacheModel.version_no);
                                }
                            } else {
                                // A list is already cached, so no loading is needed.
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("result", true);
                                Message message = handler.obtainMessage();
                                message.what = 1;
                                message.obj = Pair.create(context, jsonObject);
                                handler.sendMessage(message);
                            }
                        } else {
                            // A version is stored, which this code treats as the list being
                            // present.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("result", true);
                            Message message = handler.obtainMessage();
                            message.what = 1;
                            message.obj = Pair.create(context, jsonObject);
                            handler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure above falls back to loading the bundled asset again and, if
                        // the list passes the same length check, saving it and replying.
                        String universityListStr = FileUtils.getJsonDataFromAssets("universityList.json", activity);
                        WFPUniversityCacheModel wfpUniversityCacheModel = JSON.parseObject(universityListStr, WFPUniversityCacheModel.class);
                        String universityCache = wfpUniversityCacheModel.university;
                        if (!TextUtils.isEmpty(universityCache) && universityCache.length() > 2) {
                            StorageUtil.saveUniversity(activity, universityCache);
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("result", true);
                            Message message = handler.obtainMessage();
                            message.what = 1;
                            message.obj = Pair.create(context, jsonObject);
                            handler.sendMessage(message);
                        }
                    }
                }
            });

        }


        return true;
    }

    /**
     * Writes to the trace logger under TAG.
     */
    void log(String message) {
        LoggerFactory.getTraceLogger().info(TAG, message);
    }

    /**
     * Created with the no-argument constructor, so messages are handled on the looper of the
     * thread that built the plugin, not the executor thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The dialog is dismissed only if it exists and is showing; calls with isLoading
                // false never created or showed it.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Replies through the context of the call that started the work. The cast holds
                // because every message with what 1 carries that context and its JSONObject.
                Pair<H5BridgeContext, JSONObject> reply = (Pair<H5BridgeContext, JSONObject>) msg.obj;
                reply.first.sendBridgeResult(reply.second);
            }
        }
    };
}
