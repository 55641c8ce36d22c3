/*
 * Forwards the page's rpcWithBaseDTO bridge call as an RPC after adding data to its request.
 * handleEvent keeps the event and bridge context in fields and can reorder each request object so
 * the keys named in cacheDataKeys come first. It then attaches a baseDTO to every JSON object in
 * requestData and hands the event to an H5RpcRequest on the URGENT executor. The baseDTO builders
 * read the activity from the stored h5Event, so they work only after handleEvent has set it, and
 * rpc needs the preRpcProvider that onPrepare creates.
 */
package com.SolteZo.common.plugins;

import android.text.TextUtils;
import android.util.Log;

import com.SolteZo.common.rpc.TicketNetRequest;
import com.SolteZo.common.rpc.model.BaseDTO;
import com.SolteZo.common.rpc.model.LoginBean;
import com.SolteZo.common.services.LoginService;
import com.SolteZo.common.utils.ExceptionUtil;
import com.SolteZo.common.utils.TicketLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.provider.WalletPreRpcProvider;
import com.alipay.mobile.nebulabiz.rpc.H5RpcRequest;

import java.util.Set;

public class RpcWithBaseDTOPlugin extends H5SimplePlugin {
    private static final String TAG = "RpcWithBaseDTOPlugin";

    private static final String EVENT_RPC_WITHBDT = "rpcWithBaseDTO";
    private H5Event h5Event;
    H5BridgeContext h5BridgeContext;
    /**
     * Created in onPrepare and passed to every H5RpcRequest; it is null until the filter has been
     * prepared.
     */
    private WalletPreRpcProvider preRpcProvider;

    public RpcWithBaseDTOPlugin() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * Registers the plugin at page scope for the single rpcWithBaseDTO action under the bundle
     * name given here.
     */
    public static H5PluginConfig config() {
        return new H5PluginConfig("com-mobile-ticket-common"
                , RpcWithBaseDTOPlugin.class.getName(), "page", EVENT_RPC_WITHBDT);
    }
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(EVENT_RPC_WITHBDT);
        preRpcProvider = new WalletPreRpcProvider();
    }

    /**
     * Returns false for any other action or a missing parameter object, so the container can keep
     * looking for a handler. Otherwise it edits the parameters in place and returns true once the
     * RPC is queued.
     */
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        h5Event = event;
        h5BridgeContext = bridgeContext;
        String action = event.getAction();
        if (!EVENT_RPC_WITHBDT.equals(action)) {
            return false;
        }
        JSONObject rpcParam = event.getParam();
        String operationType = H5Utils.getString(rpcParam, "operationType");
        if (rpcParam==null){
            TicketLogger.event("12306mpaas",EVENT_RPC_WITHBDT,"rpcParam == null",null);
            return false;
        }else {
            log("rpcParam:"+rpcParam.toString());

            // reqJson starts as the raw array and is swapped for the reordered copy only when
            // sorting finishes without throwing. A failure leaves the original order in both
            // reqJson and the parameters.
            JSONArray reqJson = rpcParam.getJSONArray("requestData");
            try{
                JSONArray cacheDataKeys = rpcParam.getJSONArray("cacheDataKeys");
                if (cacheDataKeys != null) {
                    reqJson = getSortedJSONArray(reqJson, cacheDataKeys);
                    // The reordered copy is written back because H5RpcRequest is built from the
                    // event, whose parameters hold the request, not from this local.
                    rpcParam.put("requestData", reqJson);
                }
            }catch (Throwable t){
                TicketLogger.event("12306mpaas",EVENT_RPC_WITHBDT,"rpcParam == null", TicketLogger.getMap("getSortedJSONArray", ExceptionUtil.getStackTrace(t)));
                LoggerFactory.getTraceLogger().error(TAG, t);
            }




            if (reqJson != null) {
                log("reqJson:"+reqJson.toString());
                // Elements that are not JSON objects pass through untouched.
                for (Object js:reqJson){
                    if (js instanceof JSONObject){
                        // Objects carrying a _requestBody get a baseDTO inside that body, built
                        // from the login state plus the body's user_name. Other objects get the
                        // plain device baseDTO at their top level.
                        if(((JSONObject) js).containsKey("_requestBody")){
                            String user_name = ((JSONObject) js).getJSONObject("_requestBody").getString("user_name");
                            JSONObject jsonBaseDTO = createBaseDTO(user_name);
                            // For these two operation types mobile_no is blanked after the DTO is
                            // built, overriding whatever the login bean supplied.
                            if("com.cars.otsmobile.lcQueryDistance".equals(operationType)||"com.cars.otsmobile.queryLeftTicket".equals(operationType)){ //接续换成 或 查询余票 的post请求
                                jsonBaseDTO.put("mobile_no","");
                                log("接续换成 或 查询余票 的post请求的jsonBaseDTO:"+jsonBaseDTO.toString());
                            }
                            ((JSONObject) js).getJSONObject("_requestBody").put("baseDTO", jsonBaseDTO);
                        }else {
                            JSONObject jsonBaseDTO = getBaseDTO();
                            if("com.cars.otsmobile.lcQueryDistance".equals(operationType)||"com.cars.otsmobile.queryLeftTicket".equals(operationType)) { //接续换成 或 查询余票 的get请求
                                log("接续换成 或 查询余票 的get请求的jsonBaseDTO:"+jsonBaseDTO.toString());
                                jsonBaseDTO.put("mobile_no","");
                            }
                            ((JSONObject) js).put("baseDTO", jsonBaseDTO);
                        }
                    }
                }
            }
        }

        // Runs off the caller's thread, and the bridge reply is left to H5RpcRequest.
        rpc(event, bridgeContext);
        return true;
    }
    private void log(String msg){
        LoggerFactory.getTraceLogger().warn(TAG, msg);
    }

    /**
     * Builds a new array instead of editing in place. Non-object entries keep their position, and
     * a null input comes back as null.
     */
    private JSONArray getSortedJSONArray(JSONArray jsonArray, JSONArray cacheDataKeys) {
        if (jsonArray != null) {
            JSONArray sortedArray = new JSONArray();
            for (int i = 0,size = jsonArray.size(); i < size; i++) {
                Object obj = jsonArray.get(i);
                if (obj instanceof JSONObject) {
                    obj = getSortedJSON((JSONObject) obj, cacheDataKeys);
                }
                sortedArray.add(obj);
            }
            jsonArray = sortedArray;
        }
        return jsonArray;
    }

   /**
    * Example: the object {a:1, b:2, c:3} with cacheDataKeys ["c","x"] gives {c:3, a:1, b:2}. "x"
    * is skipped because the object lacks it, and a and b follow in the key set's iteration order.
    * The result is created ordered (true) so this insertion order survives serialization, and an
    * empty object is returned as it is.
    */
   private JSONObject getSortedJSON(final JSONObject jsonObject, JSONArray cacheDataKeys) { //保证cacheDataKeys在前面，其余的key在后面
       if (jsonObject == null) {
           return jsonObject;
       } else {
           JSONObject sortedJson = new JSONObject(true);
           Set<String> set = jsonObject.keySet();
           if (set != null && !set.isEmpty()) {
               if (cacheDataKeys != null) {
                   try {
                       Object[] objects = cacheDataKeys.toArray();
                       if (objects != null) {
                           for (Object obj : objects) {
                               if (obj instanceof String) {
                                   String str = (String) obj;
                                   if (jsonObject.containsKey(str)) {
                                       sortedJson.put(str, jsonObject.get(str));
                                       // Taking the placed key out of the set keeps the second
                                       // loop from writing it again.
                                       set.remove(str);
                                   }
                               } else {
                                   // This is caught just below. Keys placed before the bad entry
                                   // stay first, and the loop that follows still appends every
                                   // remaining key.
                                   throw new RuntimeException("ERROR : RpcWithBaseDTOPlugin getSortedJSON , cacheDataKeys contains a key is not instanceof String");

                               }
                           }
                       }
                   } catch (Throwable t) {
                       LoggerFactory.getTraceLogger().error(TAG, t);
                   }
               }
               for (String key : set) {
                   sortedJson.put(key, jsonObject.get(key));
               }
               return sortedJson;
           }
           return jsonObject;
       }
   }

    /**
     * A missing login bean is replaced by an empty one with a blank mobile number, and a non-empty
     * user_name from the request overrides the bean's own.
     */
    private JSONObject createBaseDTO(String user_name){
        LoginBean loginBean = getLoginBean();
        if (loginBean==null){
            loginBean = new LoginBean();
            loginBean.mobileNo = "";
        }
        if (!TextUtils.isEmpty(user_name)){
            loginBean.user_name = user_name;
        }
        return getBaseDTO(loginBean);
    }

    /**
     * Starts from the device-level DTO from TicketNetRequest and overwrites its user_name and
     * mobile_no with the bean's values. If no DTO is available or conversion fails, an empty JSON
     * object is returned, so callers can always put fields into the result.
     */
    private JSONObject getBaseDTO(LoginBean rpcBaseDto){
        BaseDTO baseDTO = TicketNetRequest.getBaseDTO(h5Event.getActivity());
        JSONObject baseDTOJson = new JSONObject();
        if (baseDTO != null) {
            baseDTO.user_name = rpcBaseDto.user_name;
            baseDTO.mobile_no = rpcBaseDto.mobileNo;
            try {
                baseDTOJson = (JSONObject) JSON.toJSON(baseDTO);
            } catch (Throwable th) {
                LoggerFactory.getTraceLogger().error(TAG, th);
            }
        }
        log("LoginBean:"+rpcBaseDto.toString()+",getBaseDTO:"+baseDTOJson.toString());
        return baseDTOJson;
    }

    /**
     * Works like the overload but keeps the DTO's own user and mobile fields.
     */
    private JSONObject getBaseDTO(){
        BaseDTO baseDTO = TicketNetRequest.getBaseDTO(h5Event.getActivity());
        JSONObject baseDTOJson = new JSONObject();
        if (baseDTO != null) {
            try {
                baseDTOJson = (JSONObject) JSON.toJSON(baseDTO);
            } catch (Throwable th) {
                LoggerFactory.getTraceLogger().error(TAG, th);
            }
        }
        log("getBaseDTO:"+baseDTOJson.toString());
        return baseDTOJson;
    }


    /**
     * Looks up LoginService through the framework's service registry and asks it for the current
     * user bean, which may be null.
     */
    private LoginBean getLoginBean(){
        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        LoginService loginService = (LoginService)microApplicationContext.findServiceByInterface(LoginService.class.getName());
        LoginBean loginBean = loginService.getUserBean(LauncherApplicationAgent.getInstance().getApplicationContext());
        return  loginBean;
    }
    private void rpc(H5Event event, H5BridgeContext bridgeContext) {
        H5Utils.getExecutor("URGENT").execute(new H5RpcRequest(event, bridgeContext, preRpcProvider, false));
    }
}
