// Stand-in for the scan SDK's camera-service result base class (BQC scan service).
package com.alipay.mobile.bqcscanservice;

public class BQCScanResult {
}
