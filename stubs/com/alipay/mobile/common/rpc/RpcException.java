// Stand-in for the mobile framework's RPC failure: an int code, a message and the operation type.
package com.alipay.mobile.common.rpc;

public class RpcException extends RuntimeException {
    private final int code;
    private final String msg;
    private String operationType;
    private String alert;

    public RpcException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public RpcException(int code, String msg, String operationType) {
        this(code, msg);
        this.operationType = operationType;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    @Override
    public String getMessage() {
        return "[" + code + "] " + msg + (operationType == null ? "" : " (" + operationType + ")");
    }
}
