// Stand-in for the xUtils library's DbException.
package com.lidroid.xutils.exception;

public class DbException extends RuntimeException {
    public DbException(Throwable cause) {
        super(cause);
    }
}
