package com.alipay.android.phone.mobilecommon.dynamicrelease;

/**
 * 获取资源参数
 */
public class ResManager$ResGetParams extends ResManager$ResParams {

    /**
     * 资源地址
     */
    public String url;
    /**
     * 资源Md5
     */
    public String md5;


    /**
     * All fields stay null until set directly.
     */
    public ResManager$ResGetParams() {
    }

    public ResManager$ResGetParams(String id,String version, String url, String md5) {
        super(id,version);
        this.url = url;
        this.md5 = md5;
    }

    /**
     * url and md5 stay null.
     */
    public ResManager$ResGetParams(String id,String version) {
        super(id,version);
    }
}
