// Stand-in for the xUtils library's ResponseInfo: status and body of an answered request.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public int statusCode;
    public String reasonPhrase;
    public T result;

    @Override
    public String toString() {
        return statusCode + " " + reasonPhrase + " " + result;
    }
}
