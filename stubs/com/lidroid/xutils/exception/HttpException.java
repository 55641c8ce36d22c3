// Stand-in for the xUtils library's HttpException.
package com.lidroid.xutils.exception;

public class HttpException extends RuntimeException {
    public HttpException(String msg) {
        super(msg);
    }
}
