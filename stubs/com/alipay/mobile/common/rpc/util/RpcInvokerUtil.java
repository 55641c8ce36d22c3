// Stand-in for the mobile framework's RPC helper that reads a method's operation type
// (an empty annotation value takes the operation type from the first argument, as the H5 RPC does).
package com.alipay.mobile.common.rpc.util;

import com.alipay.mobile.framework.service.annotation.OperationType;

import java.lang.reflect.Method;

public class RpcInvokerUtil {
    public static String getOperationTypeValue(Method method, Object[] args) {
        OperationType type = method.getAnnotation(OperationType.class);
        if (type == null) {
            return null;
        }
        if (type.value().isEmpty() && args != null && args.length > 0 && args[0] instanceof String) {
            return (String) args[0];
        }
        return type.value();
    }
}
