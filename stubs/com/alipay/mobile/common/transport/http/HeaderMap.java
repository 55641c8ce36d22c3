// Stand-in for the mobile framework's HTTP header map.
package com.alipay.mobile.common.transport.http;

import java.util.HashMap;

public class HeaderMap<K, V> extends HashMap<K, V> {
}
