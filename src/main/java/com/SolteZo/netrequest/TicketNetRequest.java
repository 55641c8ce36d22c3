/*
 * Fetches the passenger list through the framework's RPC service on a background thread and
 * reports the outcome through a callback. getPassengers calls onStart on the caller's thread, then
 * hands the blocking request to a shared single-thread executor held by LazyLoader. The result or
 * the RpcException is posted back to the UI thread, but only when the supplied context is an
 * Activity.
 */
package com.SolteZo.netrequest;

import android.app.Activity;
import android.content.ContextWrapper;

import com.SolteZo.common.rpc.Mobile_yfbClient;
import com.SolteZo.common.rpc.model.QueryPassengerBean;
import com.SolteZo.common.rpc.model.QueryPassengerDTO;
import com.SolteZo.common.rpc.request.QuerypassengerQuerypassengerPostReq;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 购票相关
 */
public class TicketNetRequest {

    /**
     * rpc回调
     *
     * @param <T>
     */
    public interface RpcCallback<T> {
        /**
         * 请求开始
         */
        void onStart();

        /**
         * 请求结束
         *
         * @param result 结果
         */
        void onFinish(T result);

        /**
         * 请求失败
         *
         * @param e
         */
        void onFailed(RpcException e);
    }


    /**
     * 乘车人信息
     *
     * @param context
     * @param callback
     */
    public static void getPassengers(final ContextWrapper context, final RpcCallback<QueryPassengerBean> callback) {
        // With no callback there is nobody to report to, so the request is not sent at all.
        if (null == callback) {
            return;
        }
        //开始
        callback.onStart();
        // If the executor's only thread is still busy with an earlier request, this task is
        // discarded by the executor's policy and does not run.
        LazyLoader.TICKET_HOME_REQUEST_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                QueryPassengerBean bean = null;
                try {
                    QuerypassengerQuerypassengerPostReq request = new QuerypassengerQuerypassengerPostReq();
                    request._requestBody = new QueryPassengerDTO();
                    // The base DTO is built from the context by the same-named class in the common
                    // rpc package, not by this class.
                    request._requestBody.baseDTO = com.SolteZo.common.rpc.TicketNetRequest.getBaseDTO(context);
                    // The RPC proxy is looked up on every request through the launcher's
                    // micro-application context.
                    Mobile_yfbClient mobile_yfbClient = ((RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().
                            findServiceByInterface(RpcService.class.getName()))
                            .getRpcProxy(Mobile_yfbClient.class);
                    bean = mobile_yfbClient.querypassengerQuerypassengerPost(request);
                    // Results go only to Activity contexts, because runOnUiThread is needed to
                    // deliver them on the main thread; for any other ContextWrapper, neither
                    // onFinish nor onFailed is called.
                    if (context instanceof Activity) {
                        // An effectively final copy is needed so the anonymous Runnable can
                        // capture the result.
                        final QueryPassengerBean finalBean = bean;
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFinish(finalBean);
                            }
                        });
                    }
                } catch (final RpcException e) {
                    // A failure takes the same Activity-only route as a success; exceptions other
                    // than RpcException are not caught here.
                    if (context instanceof Activity) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailed(e);
                            }
                        });
                    }
                }
            }
        });

    }


    /**
     * Holder class, so the executor is built only when getPassengers first touches this class.
     */
    static final class LazyLoader {
        static final ExecutorService TICKET_HOME_REQUEST_EXECUTOR;

        static {
            // Core and max size are both 1, and the fair SynchronousQueue holds no tasks, so at
            // most one request runs at a time and extra submissions are silently dropped. With
            // core timeout allowed, the thread exits after 5 seconds idle.
            TICKET_HOME_REQUEST_EXECUTOR = new ThreadPoolExecutor(1, 1, 5, TimeUnit.SECONDS, new SynchronousQueue(true), new ThreadPoolExecutor.DiscardPolicy());
            ((ThreadPoolExecutor) TICKET_HOME_REQUEST_EXECUTOR).allowCoreThreadTimeOut(true);
        }
    }
}
