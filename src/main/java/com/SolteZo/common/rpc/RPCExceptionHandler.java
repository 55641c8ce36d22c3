/*
 * Holds one process-wide hook for RPC failures: onRPCException passes every argument to the
 * RPCExceptionCall given to setRpcExceptionCall, and answers true when no hook is set.
 */
package com.SolteZo.common.rpc;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.rpc.RpcException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

public class RPCExceptionHandler {

    /**
     * Created lazily by getInstance with a check, a lock on the class and a second check, so
     * threads racing on the first call share one instance.
     */
    private static RPCExceptionHandler rpcExceptionHandler;

    private RPCExceptionCall mRpcExceptionCall;

    private RPCExceptionHandler() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public static RPCExceptionHandler getInstance() {
        if (rpcExceptionHandler == null) {
            synchronized (RPCExceptionHandler.class) {
                if (rpcExceptionHandler == null) {
                    rpcExceptionHandler = new RPCExceptionHandler();
                }
            }

        }
        return rpcExceptionHandler;
    }

    /**
     * Replaces any earlier hook; passing null restores the default answer of true.
     */
    public void setRpcExceptionCall(RPCExceptionCall call) {
        this.mRpcExceptionCall = call;
    }


    /**
     * @return true 表示parent来处理该异常，否则表示客户端自己处理。
     */
    public boolean onRPCException(Object rpcProxy, ThreadLocal<Object> args, byte[] terminalCallback, Class<?> returnType, Method method, Object[] targetClazz, RpcException rpcException, Annotation methodAnnotation) {

        // As the method comment states, true leaves the exception to the parent and false means
        // the client handled it.
        return mRpcExceptionCall != null ? mRpcExceptionCall.onRPCException(rpcProxy, args, terminalCallback, returnType, method, targetClazz, rpcException, methodAnnotation) : true;
    }

    public interface RPCExceptionCall {
        /**
         * The condition is always true, so this constant always holds String.class.
         */
        Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

        public boolean onRPCException(Object rpcProxy, ThreadLocal<Object> args, byte[] terminalCallback, Class<?> returnType, Method method, Object[] targetClazz, RpcException rpcException, Annotation methodAnnotation);
    }
}
