// Stand-in for the upgrade SDK's ClientUpgradeRes: the server's answer to a version check (201 none, 202 optional, 203/206 forced, 204 silent).
package com.alipay.mobileappcommon.biz.rpc.client.upgrade.model;

public class ClientUpgradeRes {
    public Integer resultStatus;
    public String upgradeVersion;
    public String downloadURL;
    public String fullMd5;
    public String guideMemo;
    /** Network the download may use: "ALL" (or empty) or "WIFI". */
    public String netType;
}
