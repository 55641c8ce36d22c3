package com.alipay.android.phone.mobilecommon.dynamicrelease;

/**
 * 放入资源参数
 */
public class ResManager$ResPutParams extends ResManager$ResParams{

    /**
     * 资源路径
     */
    public String path;

    /**
     * 资源是否来自asset，默认false
     */
    public boolean inAsset = false;

    /**
     * path stays null and inAsset stays false until set directly.
     */
    public ResManager$ResPutParams(){}

    /**
     * inAsset keeps its default of false.
     */
    public ResManager$ResPutParams(String id, String version, String path) {
        super(id,version);
        this.path = path;
    }

    public ResManager$ResPutParams(String id, String version, String path,boolean asset) {
        super(id,version);
        this.path = path;
        this.inAsset = asset;
    }
}
