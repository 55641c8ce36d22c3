// Stand-in for the upgrade SDK's ClientUpgradeReq: what the client tells the server about itself.
package com.alipay.mobileappcommon.biz.rpc.client.upgrade.model;

public class ClientUpgradeReq {
    public String productId;
    public String productVersion;
}
