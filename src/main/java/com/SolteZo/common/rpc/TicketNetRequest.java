/*
 * Supplies shared request plumbing: a one-thread executor for home cache requests, and getBaseDTO,
 * which fills the common fields each request carries. The executor has one thread, a
 * SynchronousQueue and DiscardPolicy, so a task submitted while that thread is busy is dropped
 * silently. Because core threads may time out, an idle thread ends after 5 seconds.
 */
package com.SolteZo.common.rpc;

import android.content.ContextWrapper;
import android.util.Log;

import com.SolteZo.common.rpc.model.BaseDTO;
import com.SolteZo.common.rpc.model.LoginBean;
import com.SolteZo.common.storage.StorageUtil;
import com.SolteZo.common.utils.TimeUtils;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TicketNetRequest {

    private static final String TAG = "TicketNetRequest";

    /**
     * 首页缓存请求线程池
     */
    public static final ExecutorService TICKET_HOME_REQUEST_EXECUTOR = new ThreadPoolExecutor(1, 1, 5,
            TimeUnit.SECONDS, // unit to work with keepAliveTime
            new SynchronousQueue<Runnable>(true), // use a fair queue
            new ThreadPoolExecutor.DiscardPolicy()); // RejectedExecutionHandler

    static {
        ((ThreadPoolExecutor) TICKET_HOME_REQUEST_EXECUTOR).allowCoreThreadTimeOut(true);
    }

    public TicketNetRequest() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * Any exception is caught and logged, so the caller always gets a DTO, possibly holding only
     * the fields set before the failure.
     */
    public static BaseDTO getBaseDTO(ContextWrapper contextWrapper) {
        BaseDTO dto = new BaseDTO();
        try {
            dto.time_str = TimeUtils.getFormatDate2();
            dto.device_no = LoggerFactory.getLogContext().getDeviceId();

            // Time string plus device id form the hashed source; with time T and device D the
            // check code is MD5("TD") in a debuggable build and MD5("FTD") otherwise.
            String checkSource = dto.time_str + dto.device_no;

            if (LoggingUtil.isDebuggable(LauncherApplicationAgent.getInstance().getApplicationContext())) {
                dto.check_code = MD5Util.encrypt(checkSource);
            } else {
                dto.check_code = MD5Util.encrypt("F" + checkSource);
            }

            // mobile_no and user_name stay unset when no user info is stored.
            LoginBean userInfo = StorageUtil.getUserInfo(contextWrapper);
            if (null != userInfo) {
                dto.mobile_no = userInfo.mobileNo;
                dto.user_name = userInfo.user_name;
            }

            // os_type is the fixed letter a on every DTO built here.
            dto.os_type = "a";
            dto.version_no = LoggerFactory.getLogContext().getProductVersion();

        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
        return dto;
    }
}
