// Stand-in for the H5 container's pre-RPC cache provider; this stand-in keeps no pre-fetched answers.
package com.alipay.mobile.nebulabiz.provider;

public class WalletPreRpcProvider {
}
