/*
 * Shows a native dialog described by the page and reports the user's choice back over the bridge.
 * handleEvent reads the texts, dialogType and an optional btns array, then picks one of three show
 * methods. dialogType "0" gives a WarningDialog and "1" a WarmDialog when btns is empty; with
 * buttons, either type gives a VerticalWarmDialog listing btns. Each dialog's listeners send a
 * JSON result, {"ok": boolean} or {"index": number}, and record a success event through
 * TicketLogger.
 */
package com.SolteZo.common.plugins;

import android.app.Dialog;
import android.text.TextUtils;

import com.SolteZo.common.adapter.VerticalBtnAdapter;
import com.SolteZo.common.utils.TicketLogger;
import com.SolteZo.common.view.VerticalWarmDialog;
import com.SolteZo.common.view.WarmDialog;
import com.SolteZo.common.view.WarningDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;

import java.util.HashMap;
import java.util.Map;

public class OpenDialogPlugin extends H5SimplePlugin {
    private static final String TAG = "OpenDialogPlugin";
    /**
     * Registration record; the event name here has to match the one added in onPrepare.
     */
    public static H5PluginConfig config() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = "com-mobile-ticket-common";
        log("OpenCamera.class.getName():" + OpenDialogPlugin.class.getName());
        config.className = OpenDialogPlugin.class.getName();//插件类名
        config.scope = "page";
        config.setEvents("dialog");//插件所作用的接口
        return config;
    }
    @Override
    public void onInitialize(H5CoreNode node) {
    }
    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction("dialog");
    }
    @Override
    public void onRelease() {
    }
    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        // Returning false passes the event on to handleEvent.
        return false;
    }
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        log("test plugin event:" + event.getAction());//此处能拿到js中event的值
        log(" event.getParam():" + event.getParam().toString());
        if (event.getAction().equals("dialog")) {
            JSONObject jsonObject = event.getParam();//获取 js传过来的值
            String title = jsonObject.getString("title");
            String message = jsonObject.getString("message");
            String okButton = jsonObject.getString("okButton");
            String cancelButton = jsonObject.getString("cancelButton");
            // dialogType is read as a string; "0".equals and "1".equals also cope with a missing
            // value, which then matches neither branch.
            String dialogType = jsonObject.getString("dialogType");
            JSONArray btns = jsonObject.getJSONArray("btns");
            // Example: {"dialogType":"1","btns":["A","B"]} reaches showVerticalWarmDialog with
            // type byte 1, and the same params without btns reach showWarmDialog.
            if ("0".equals(dialogType)) {
                // A null array and an empty array both count as having no extra buttons.
                if (btns == null || btns.size() == 0) {
                    showWarningDialog(event, context, title, message, cancelButton, okButton);
                } else {
                    //多选
                    showVerticalWarmDialog(event, context, title, message, cancelButton,btns,(byte) 0);
                }
            } else if ("1".equals(dialogType)) {
                if (btns == null || btns.size() == 0) {
                    showWarmDialog(event, context, title, message, cancelButton, okButton);
                } else {
                    //多选
                    showVerticalWarmDialog(event, context,  title, message, cancelButton,btns,(byte) 1);
                }
            }
        }
        // Any other dialogType shows nothing and sends no result, yet the event is still reported
        // as handled.
        return true;
    }
    /**
     * Two-button dialog: okButton becomes the middle button and cancelButton the negative one.
     */
    void showWarningDialog(H5Event event, H5BridgeContext context, String title, String message, String cancelButton, String okButton) {
        WarningDialog warningDialog = new WarningDialog(event.getActivity());
        warningDialog.setOnCloseListener(new WarningDialog.OnCloseListener() {

            @Override
            public void onClick(Dialog dialog, boolean middle) {
                // When middle is false this listener does not dismiss the dialog itself; it only
                // reports the choice.
                if (middle) {
                    dialog.dismiss();
                }
                JSONObject jsonObject = new JSONObject();
                // The page receives {"ok":true} for the middle button and {"ok":false} otherwise.
                jsonObject.put("ok",middle);
                context.sendBridgeResult(jsonObject);

                Map<String,String> eventMap = new HashMap<>();
                eventMap.put("data","ok");
                eventMap.put("callBack",jsonObject.toJSONString());
                TicketLogger.event("12306business", "dialog","success",eventMap);
            }
        });
        warningDialog.setTitle(title);
        warningDialog.setContent(message);

        // Labels are set only when present, so a missing or empty label leaves that button as
        // WarningDialog sets it up.
        if(!TextUtils.isEmpty(okButton)){
            warningDialog.setMiddleButton(okButton);
        }

        if(!TextUtils.isEmpty(cancelButton)){
            warningDialog.setNegativeButton(cancelButton);
        }

        warningDialog.show();
    }

    /**
     * Same flow and same {"ok": boolean} reply as showWarningDialog, using a WarmDialog instead.
     */
    void showWarmDialog(H5Event event, H5BridgeContext context, String title, String message, String cancelButton, String okButton) {
        WarmDialog warmDialog = new WarmDialog(event.getActivity());
        warmDialog.setOnCloseListener(new WarmDialog.OnCloseListener() {

            @Override
            public void onClick(Dialog dialog, boolean middle) {

                if (middle) {
                    dialog.dismiss();
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ok",middle);
                context.sendBridgeResult(jsonObject);

                Map<String,String> eventMap = new HashMap<>();
                eventMap.put("data","ok");
                eventMap.put("callBack",jsonObject.toJSONString());
                TicketLogger.event("12306business", "dialog","success",eventMap);
            }
        });

        warmDialog.setTitle(title);
        warmDialog.setContent(message);

        if(!TextUtils.isEmpty(okButton)){
            warmDialog.setMiddleButton(okButton);
        }

        if(!TextUtils.isEmpty(cancelButton)){
            warmDialog.setNegativeButton(cancelButton);
        }

        warmDialog.show();
    }

    void showVerticalWarmDialog(H5Event event, H5BridgeContext context, String title, String message, String cancelButton, JSONArray btns,byte dialogType) {

        // Repeats the caller's check, so when called directly with no buttons it shows nothing and
        // sends nothing.
        if (btns != null && btns.size() > 0) {
            VerticalWarmDialog verticalWarmDialog = new VerticalWarmDialog(event.getActivity());
            verticalWarmDialog.setDialogType(dialogType);
            verticalWarmDialog.setOnCloseListener(new VerticalWarmDialog.OnCloseListener() {
                @Override
                public void onClick(final Dialog dialog, int index) {
                    // -1 is the only index this listener dismisses on; every index, -1 included,
                    // is still forwarded as {"index": index}.
                    if (index == -1) {
                        dialog.dismiss();
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("index",index);
                    context.sendBridgeResult(jsonObject);

                    Map<String,String> eventMap = new HashMap<>();
                    eventMap.put("data","index");
                    eventMap.put("callBack",jsonObject.toJSONString());
                    TicketLogger.event("12306business", "dialog","success",eventMap);
                }
            });
            // cancelButton becomes the next button here; okButton is not used by this dialog.
            verticalWarmDialog.setNextButton(cancelButton);
            verticalWarmDialog.setTitle(title);
            verticalWarmDialog.setContent(message);
            verticalWarmDialog.show();
            // setData is called after show(), and the adapter it returns gets its own listener for
            // taps on the btns entries.
            VerticalBtnAdapter adapter = verticalWarmDialog.setData(btns);
            adapter.setOnCloseListener(new VerticalBtnAdapter.OnCloseListener() {
                @Override
                public void onClick(final Dialog dialog, int position) {
                    // A tap on any list entry dismisses the dialog and sends that entry's position
                    // as index.
                    dialog.dismiss();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("index",position);
                    context.sendBridgeResult(jsonObject);

                    Map<String,String> eventMap = new HashMap<>();
                    eventMap.put("data","index");
                    eventMap.put("callBack",jsonObject.toJSONString());
                    TicketLogger.event("12306business", "dialog","success",eventMap);
                }
            });
        }

    }

    static void log(String str) {
        LoggerFactory.getTraceLogger().info(TAG, str);
    }
}
