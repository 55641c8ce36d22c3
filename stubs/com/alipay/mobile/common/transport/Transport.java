// Stand-in for the mobile framework's transport: runs a request, answers a future response.
package com.alipay.mobile.common.transport;

import java.util.concurrent.Future;

public interface Transport {
    Future<Response> execute(Request request);
}
