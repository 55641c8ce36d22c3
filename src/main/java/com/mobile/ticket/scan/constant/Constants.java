/*
 * Holds shared string constants for the scan module: bundle and config keys, query-string
 * fragments, scheme prefixes, switch values and result type names. Every member is static final,
 * so callers read them without an instance, and ToolsCaptureActivity uses the key_scan_type and
 * key_ma_ui_type pair to set up its scan fragment. Several constants share a value, so code that
 * switches or looks up by string cannot tell those apart.
 */
package com.mobile.ticket.scan.constant;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

public class Constants {

    /**
     * The guarded branch never runs, because Boolean.FALSE unboxes to false; an instance carries
     * no state of its own.
     */
    public Constants() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public static final String ETAO_RESULT_TYPE = "etaoResultType";
    public static final String ETAO_RESULT_SUBTYPE = "etaoResultSubType";
    /**
     * Values ending in = take a value appended directly, so BIZ_TYPE + "x" gives bizType=x;
     * SCHEME_LINKED is the & placed between such pairs.
     */
    public static final String BIZ_TYPE = "bizType=";
    public static final String BIZ_DATA = "bizData=";
    /**
     * Same value as TEMP_CARD_NO, so both name one bundle key.
     */
    public static final String CARD_RETURN_CARD_NUMBER = "cardNumber";
    public static final String CARD_RETURN_VALID_TIME = "validTime";
    public static final String APPID_UPPER = "appId=";
    public static final String SCHEME_LINKED = "&";
    public static final String SCHEME_PREFIX = "alipays://platformapi/startApp?";
    /**
     * This is a complete URI with the appId already filled in; its path is startapp in lower case
     * while SCHEME_PREFIX has startApp, so a case-sensitive startsWith check against SCHEME_PREFIX
     * does not match it.
     */
    public static final String SCHEME_MY_QRCODE = "alipays://platformapi/startapp?appId=20000085";
    public static final String GROUP = "CC";
    /**
     * Shares the value scan with ACTION_TYPE_SCAN.
     */
    public static final String OWENER = "scan";
    public static final String YES = "YES";
    public static final String NEVER = "NEVER";
    public static final String SYSTEM = "system";
    public static final String TRAIN = "12306";
    public static final String SERVICE_SOURCE_ID = "sourceId";
    public static final String SERVICE_SCAN_TYPE = "scanType";
    public static final String SERVICE_DATA_TYPE = "dataType";
    public static final String SERVICE_ACTION_TEXT = "actionText";
    public static final String SERVICE_VIEW_TEXT = "viewText";
    public static final String SERVICE_TITLE_TEXT = "titleText";
    public static final String SERVICE_EXTRA = "extra";
    public static final String SERVICE_ROUTE_SUPPORT = "routeSupport";
    public static final String SERVICE_ACTION_URL = "actionUrl";
    public static final String SERVICE_CALLBACK = "callBackUrl";
    public static final String QR_CODE = "qrcode";
    public static final String COMPARE_PRICE = "compareprice";
    public static final String BAR_CODE = "barCode";
    public static final String GOODS = "goods";
    public static final String LOTTERY = "lottery";
    public static final String CARD = "card";
    public static final String ACCOUNT = "account";
    public static final String ALWAYS = "ALWAYS";
    public static final String YES_AND_CLEANUP = "YES_AND_CLEANUP";
    public static final String ACTION_TYPE = "actionType";
    public static final String ACTION_TYPE_SCAN = "scan";
    public static final String ACTION_TYPE_SCAN_BITMAP = "scanBitmap";
    public static final String ACTION_TYPE_ROUTE = "route";
    /**
     * ALERT and METHOD_ALERT are both alert, and METHOD_WEBVIEW and WEB_VIEW are both webview, so
     * equals checks treat each pair as one value.
     */
    public static final String ALERT = "alert";
    public static final String METHOD_NATIVE = "native";
    public static final String METHOD_WEBVIEW = "webview";
    public static final String METHOD_WEB = "web";
    public static final String METHOD_MSPAY = "mspay";
    public static final String METHOD_ALERT = "alert";
    public static final String WEB_VIEW = "webview";
    public static final String BARCODE_EXP = "gologistics";

    /**
     * The BARCODE_CAPTURE_TYPE values below are one-character digit strings, not ints.
     */
    public static final String BARCODE_CAPTURE_HINT = "captureHint";
    // 扫码上报来源
    public static final String BARCODE_CAPTURE_TYPE = "captureCodeType";
    /**
     * 二维码
     */
    public static final String BARCODE_CAPTURE_TYPE_QRCODE = "2";
    /**
     * 公交码
     */
    public static final String BARCODE_CAPTURE_TYPE_PUBCHARGE = "1";




    public static final String TEMP_CARD_NO = "cardNumber";

    /**
     * APPID is lower-case appid, unlike APPID_UPPER, which is the appId= query fragment.
     */
    public static final String VERSION = "version";
    public static final String APPID = "appid";
    public static final String SYSTEM_CONTENT = "android";
    public static final String APPID_CONTENT = "alipay";

    /**
     * ToolsCaptureActivity puts these two keys into the fragment's argument Bundle, with a
     * SCAN_TYPE_ value and a UI_TYPE_ value.
     */
    public static final String KEY_SCAN_TYPE = "key_scan_type";
    public static final String KEY_MA_UI_TYPE = "key_ma_ui_type";
    //二维码的文字提示
    public static final String KEY_MA_NOTICE_TEXT = "key_notice_text";
    public static final String SCAN_TYPE_CARD = "scan_type_card";
    public static final String SCAN_TYPE_MA = "scan_type_ma";
    public static final String SCAN_TYPE_MOON = "scan_type_moon";
    //二维码主界面
    public static final String UI_TYPE_MAIN = "ui_main";
    //二维码图标界面
    public static final String UI_TYPE_TOOL_QR = "ui_tool_qr";
    //工具栏界面
    public static final String UI_TYPE_TOOL_BAR = "ui_tool_bar";
    //扫脸付
    public static final String UI_TYPE_TOOL_FACEPAY = "ui_tool_facepay";
    //MA扫码框角颜色
    public static final String KEY_MA_RAY_CORNER_COLOR = "key_ray_corner_color";
    //扫码自动亮灯开关
    public static final String SWITCH_SCAN_MOON = "scan_code_scan_moon";
    /**
     * Holds the same text as YES, so either constant matches the same setting value.
     */
    public static final String SWITCH_SCAN_MOON_ON = "YES";
    public static final String SCAN_FOCUS_PARAMS = "scan_focus_params";
    public static final String SCAN_ROTATION_COMPATIBLE_PARAMS = "scan_rotation_compatible_params";
    /**
     * Unlike the lower-case keys around it, this key's value is upper case, the same text as its
     * name.
     */
    public static final String SCAN_CAMERA_ERROR_HELP_LINK_PARAMS = "SCAN_CAMERA_ERROR_HELP_LINK_PARAMS";
    /**
     * A full URL with its query string fixed in one literal, so changing the target means editing
     * the whole string.
     */
    public static final String SCAN_CAMERA_ERROR_HELP_LINK = "https://csmobile.alipay.com/detailSolution.htm?questionId=201602034299&token=csm927cf0e915214340a783de82388eba4b&knowledgeType=1";
    public static final String SCAN_MAIN_TIP = "scan_tip";
    public static final String LOG_BIZ_TYPE = "Scan";

    public static final String SCAN_SHORTCUT_SWITCH_OFF = "SCAN_SHORTCUT_SWITCH_OFF";

    public static final String SCAN_BADGE_VIEW_CONFIG ="SCAN_BADGE_VIEW_CONFIG";
    public static final String SCAN_HAS_SHOW_BADGE_VIEW = "SCAN_HAS_SHOW_BADGE_VIEW";

    public static final String SELECTED_TAB = "selectedTab";
    public static final String KOUBEI_LINK_SPM_ID = "a48.b136";


    public static final String KEY_CONFIG_SCAN_CHANNEL = "SCAN_CHANNEL";
    /**
     * Same value as KEY_CONFIG_TAB_TYPE further down, so both read one config entry.
     */
    public static final String KEY_CONFIG_AR_BIZ_TYPE = "AR_BIZTYPE";
    public static final String KEY_CONFIG_SCAN_CODE_PAGE = "SCAN_CODE_PAGE";

    // 代办卡券扫码图标配置属性名
    public static final String PHASE_SCAN_CODE_IND_SCAN_CARD = "PHASE_SCAN_CODE_IND_SCAN_CARD";
    /**
     * Unlike the upper-case config keys near it, this key is camel-case showOthers, so lookups
     * must match that exact case.
     */
    public static final String KEY_SCAN_SHOW_TABS = "showOthers";
    //ar扫描动画
    public static final String KEY_CONFIG_SHOW_SCAN_ANIMATION = "SHOW_SCAN_ANIMATION";
    public static final String KEY_CONFIG_DATA = "CONFIG_DATA";
    // ------------------------ 新版扫码页配置key值 -----------------
    //标题栏按钮组配置
    public static final String KEY_CONFIG_TOP_ITEMS = "TOP_ITEMS";
    //中间栏左侧按钮组配置
    public static final String KEY_CONFIG_MIDDLE_TIPS = "MIDDLE_TIPS";
    //中间栏右侧按钮组配置
    public static final String KEY_CONFIG_MIDDLE_BUTTON = "MIDDLE_BUTTON";
    //底tab配置信息
    public static final String KEY_CONFIG_BOTTOM_TABS = "BOTTOM_TABS";
    //底tab配置信息key值
    public static final String KEY_CONFIG_TAB_OBJECT_ID = "TAB_OBJECT_ID";
    //底tab提示语控件配置key值
    public static final String KEY_CONFIG_TIP_OBJECT_ID = "tipObjectId";
    //底tab-图标icon配置信息key值
    public static final String KEY_CONFIG_TAB_TIPS = "TAB_TIP_IMG";
    //tab类型配置信息key值
    public static final String KEY_CONFIG_TAB_TYPE = "AR_BIZTYPE";

    // 空间码id
    public static final String KEY_SPACE_CODE = "SCAN_BOTTOM_LOGO";

    // ---------------------------- 扫码页配置,新版配置信息key值 end ---------------------------
    // ------------------------ 旧版扫码页配置key值 --------------------------------
    public static final String KEY_CONFIG_TOP_ITEM_SHOW_ALBUM = "showAlbum";
    /**
     * Old-style keys are camel-case, unlike the upper-case keys of the new-style config above.
     */
    public static final String KEY_CONFIG_TOP_ITEM_SHOW_MORE = "showMoreAction";
    public static final String KEY_CONFIG_TOP_ITEM_SHOW_TORCH = "showTorch";
    // ---------------------------- 扫码页配置,旧版配置信息key值 end ---------------------------

}
