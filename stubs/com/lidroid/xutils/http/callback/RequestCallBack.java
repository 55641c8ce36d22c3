// Stand-in for the xUtils library's RequestCallBack: result of HttpUtils.send.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public interface RequestCallBack<T> {
    void onSuccess(ResponseInfo<T> responseInfo);

    void onFailure(HttpException error, String msg);
}
