// Stand-in for the ad SDK's AdDomain: one stored splash ad (ext1 re-show gap in minutes, ext2 stored-at epoch seconds, ext3 lifetime in days).
package com.meldedex.mobiads.ads.entity;

public class AdDomain {
    private String adId, adName, ext1, ext2, ext3, imgDiskUrl, marginBottom, showSkipBtn, skipTime, targetImgUrl, targetUrl;

    public String getAdId() { return adId; }
    public void setAdId(String v) { adId = v; }
    public String getAdName() { return adName; }
    public void setAdName(String v) { adName = v; }
    public String getExt1() { return ext1; }
    public void setExt1(String v) { ext1 = v; }
    public String getExt2() { return ext2; }
    public void setExt2(String v) { ext2 = v; }
    public String getExt3() { return ext3; }
    public void setExt3(String v) { ext3 = v; }
    public String getImgDiskUrl() { return imgDiskUrl; }
    public void setImgDiskUrl(String v) { imgDiskUrl = v; }
    public String getMarginBottom() { return marginBottom; }
    public void setMarginBottom(String v) { marginBottom = v; }
    public String getShowSkipBtn() { return showSkipBtn; }
    public void setShowSkipBtn(String v) { showSkipBtn = v; }
    public String getSkipTime() { return skipTime; }
    public void setSkipTime(String v) { skipTime = v; }
    public String getTargetImgUrl() { return targetImgUrl; }
    public void setTargetImgUrl(String v) { targetImgUrl = v; }
    public String getTargetUrl() { return targetUrl; }
    public void setTargetUrl(String v) { targetUrl = v; }
}
