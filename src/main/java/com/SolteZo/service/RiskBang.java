package com.SolteZo.service;

import android.text.TextUtils;

import com.SolteZo.common.rpc.Mobile_yfbClient;
import com.SolteZo.common.rpc.TicketNetRequest;
import com.SolteZo.common.rpc.model.BaseBean;
import com.SolteZo.common.rpc.model.DeviceInfoDTO;
import com.SolteZo.common.rpc.request.BangbangsafeDeciveinfoPostReq;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.misarel.everisk.core.CallBack;
import com.misarel.everisk.core.RiskStubAPI;
import com.misarel.everisk.core.Type;

/**
 * Collects five kinds of device data from the risk SDK callbacks and uploads them in one request
 * once all five are non-empty.
 */
public class RiskBang implements CallBack{
    private static final String TAG = "RiskBang";
    
    private volatile String start = "";
    private volatile String devinfo = "";
    private volatile String apkinfo = "";
    private volatile String gyroscope = "";
    private volatile String location = "";
    
    private volatile boolean isSend = false;
    
    public RiskBang(){
        
        // Each type is registered separately, and results may arrive through onResult in any
        // order.
        RiskStubAPI.registerService(this, Type.START);
        RiskStubAPI.registerService(this, Type.DEVINFO);
        RiskStubAPI.registerService(this, Type.LOCATION);
        RiskStubAPI.registerService(this, Type.GYROSCOPE);
        RiskStubAPI.registerService(this, Type.APKINFO);
    }

    @Override
    public synchronized void onResult(Type type, Object o) {
        
        // A null result or type is ignored, so the stored values stay as they were.
        if(o == null){
            
            log("棒棒回调空啦");
            return;
        }
        
        if(type == null){
            
            log("邦邦type空啦");
            return;
        }
        
        // The string form is stored, and a later callback of the same type overwrites the earlier
        // value.
        String resultStr = o.toString();
        
        log("棒棒设备信息回调 type："+type+"，o"+resultStr);
        
        if(type == Type.START){
            
            this.start =  resultStr;
            
        }else if(type == Type.DEVINFO){
            
            this.devinfo = resultStr;
        }else if(type == Type.LOCATION){
            
            this.location = resultStr;
        }else if(type == Type.GYROSCOPE){
            
            this.gyroscope = resultStr;
        }else if(type == Type.APKINFO){
            
            this.apkinfo = resultStr;
        }
        
        log("已经收集到的所有信息 \n start："+start);
        log(" \n devinfo："+devinfo);
        log(" \n location："+location);
        log(" \n gyroscope："+gyroscope);
        log(" \n apkinfo："+apkinfo);
        
        // No request is sent until every one of the five fields holds a non-empty string.
        if(!TextUtils.isEmpty(start)
                && !TextUtils.isEmpty(devinfo)
                && !TextUtils.isEmpty(location)
                && !TextUtils.isEmpty(gyroscope)
                && !TextUtils.isEmpty(apkinfo)
                ){
            
            // isSend keeps this instance to one upload at a time. It is cleared on failure so that
            // a later callback can retry.
            if(!isSend){
                
                isSend = true;
                rpcReq();
            }else{
                
                log("本次生命周期已经发送过了；不用发送了");
            }
        }
    }
    
    void log(String msg){
        
        LoggerFactory.getTraceLogger().debug(TAG, msg);;
    }
    
    /**
     * The RPC runs on the shared home request executor. The fields are read when it runs, so any
     * value updated before then is the one sent.
     */
    void rpcReq(){
        
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                try{
                    
                    MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                    RpcService rpcService = (RpcService) microAppContext.findServiceByInterface(RpcService.class.getName());
                    Mobile_yfbClient mobile_yfbClient = rpcService.getRpcProxy(Mobile_yfbClient.class);
                    BangbangsafeDeciveinfoPostReq bbPostReq = new BangbangsafeDeciveinfoPostReq();
                                    
                    bbPostReq._requestBody = new DeviceInfoDTO();
                    bbPostReq._requestBody.baseDTO = TicketNetRequest.getBaseDTO(microAppContext.getApplicationContext());
                    bbPostReq._requestBody.deviceUid = RiskStubAPI.getEveriskUdid();
                    bbPostReq._requestBody.start = start;
                    bbPostReq._requestBody.devinfo = devinfo;
                    bbPostReq._requestBody.apkinfo = apkinfo;
                    bbPostReq._requestBody.gyroscope = gyroscope;
                    bbPostReq._requestBody.location = location;
                    
                    BaseBean baseBean = mobile_yfbClient.bangbangsafeDeciveinfoPost(bbPostReq);
                    
                    if(baseBean != null){
                        
                        // Only succ_flag "1" counts as success, and any other value re-allows
                        // sending. A null response leaves isSend true.
                        if(baseBean.succ_flag.equals("1")){
                            
                            log("邦邦收集的设备信息已经发送成过了：baseBean："+baseBean.toString());
                        }else{
                            
                            log("邦邦收集的设备信息失败了：baseBean："+baseBean.toString());
                            isSend = false;
                        }
                    }
                }catch(Exception e){
                    
                    log("邦邦请求rpc异常");
                    e.printStackTrace();
                    // Any exception, whether from the service lookup or the call itself, allows a
                    // resend on the next complete callback.
                    isSend = false;
                }
            }
        };
        TicketNetRequest.TICKET_HOME_REQUEST_EXECUTOR.execute(runnable);
        
    }

}
