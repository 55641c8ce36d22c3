// Stand-in for the mobile framework's LBSLocation: a position fix with its city.
package com.alipay.mobile.common.lbs;

public class LBSLocation {
    private final double latitude, longitude;
    private final String city;

    public LBSLocation(double latitude, double longitude, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
    }

    public String getCity() { return city; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
}
