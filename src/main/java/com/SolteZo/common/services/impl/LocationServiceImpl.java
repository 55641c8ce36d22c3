/*
 * Delivers device positions to registered AMapLocationListener objects. start stops any running
 * request, then either hands over a recent last known fix at once or registers systemListener with
 * the LocationManager. Each fix passes through toAMap for the city lookup and through deliver to a
 * copy of the listener list. The option given to setLocationOption, or the default when none is
 * set, decides one-shot behaviour and the interval.
 */
package com.SolteZo.common.services.impl;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.SolteZo.common.services.LocationService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Location service. Fixes come from the device's location providers; each one is handed to
 * the listeners as an AMapLocation with its city looked up by the Geocoder (a fix whose city
 * can't be looked up still succeeds, without a city). A one-shot option takes a last known fix
 * no older than the option's interval, else stops after the first new answer; with no provider
 * or no permission the listeners get an error.
 */
public class LocationServiceImpl extends LocationService {

    /**
     * Guarded by this instance's lock in register, in unregister and in the copy that deliver
     * takes.
     */
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private AMapLocationClientOption option;
    /**
     * Non-null only while updates are registered; start always clears it first through stop.
     */
    private LocationListener systemListener;

    private Context context() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    @Override
    public AMapLocationClientOption getOption() {
        return option == null ? getDefaultLocationClientOption() : option;
    }

    @Override
    public AMapLocationClientOption getDefaultLocationClientOption() {
        AMapLocationClientOption o = new AMapLocationClientOption();
        o.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        o.setOnceLocation(true);
        o.setNeedAddress(true);
        o.setInterval(2000);
        return o;
    }

    @Override
    public boolean setLocationOption(AMapLocationClientOption option) {
        if (option == null) {
            return false;
        }
        this.option = option;
        return true;
    }

    @Override
    public synchronized boolean registerListener(AMapLocationListener locationListener) {
        // Null and duplicate listeners are refused with false, so a listener gets each result at
        // most once.
        if (locationListener == null || listeners.contains(locationListener)) {
            return false;
        }
        return listeners.add(locationListener);
    }

    @Override
    public synchronized void unregisterListener(AMapLocationListener locationListener) {
        listeners.remove(locationListener);
    }

    @Override
    public void requestLocation() {
        start();
    }

    @Override
    public void start() {
        // Stopping first keeps at most one system listener registered, so a second call to start
        // doesn't double the callbacks.
        stop();
        LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        try {
            List<String> providers = lm.getProviders(true);
            if (providers.isEmpty()) {
                deliver(error(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "no location provider enabled"));
                return;
            }
            for (String p : providers) {
                Location last = lm.getLastKnownLocation(p);
                // Only one-shot requests use cached fixes, checked in the providers' order: with
                // the default 2000 ms, a fix 1500 ms old is delivered and no updates are
                // requested.
                if (last != null && getOption().isOnceLocation()
                        && System.currentTimeMillis() - last.getTime() <= getOption().getInterval()) {
                    deliver(toAMap(last));
                    return;
                }
            }
            systemListener = new LocationListener() {
                public void onLocationChanged(Location location) {
                    if (getOption().isOnceLocation()) {
                        // The updates are removed before deliver, so a listener that calls start
                        // from its callback keeps its new request.
                        stop();
                    }
                    deliver(toAMap(location));
                }
                public void onStatusChanged(String p, int s, Bundle b) { }
                public void onProviderEnabled(String p) { }
                public void onProviderDisabled(String p) { }
            };
            // GPS when it is enabled, then network, else the first enabled provider.
            String provider = providers.contains(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                    : providers.contains(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : providers.get(0);
            // The option's interval becomes the minimum time between updates; the distance filter
            // is 0.
            lm.requestLocationUpdates(provider, getOption().getInterval(), 0f, systemListener,
                    Looper.getMainLooper());
        } catch (SecurityException e) {
            deliver(error(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, e.getMessage()));
        }
    }

    @Override
    public void stop() {
        if (systemListener != null) {
            LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
            lm.removeUpdates(systemListener);
            systemListener = null;
        }
    }

    private void deliver(AMapLocation location) {
        List<AMapLocationListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (AMapLocationListener l : copy) {
            l.onLocationChanged(location);
        }
    }

    private AMapLocation error(int code, String info) {
        // An error result carries only its code and info, on an empty provider name.
        AMapLocation l = new AMapLocation("");
        l.setErrorCode(code);
        l.setErrorInfo(info);
        return l;
    }

    private AMapLocation toAMap(Location fix) {
        AMapLocation l = new AMapLocation(fix);
        // Success is set before geocoding, and a geocoder failure only fills errorInfo, so the
        // code stays success and the position stays usable.
        l.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        try {
            List<Address> list = new Geocoder(context(), Locale.CHINA)
                    .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (list != null && !list.isEmpty()) {
                Address a = list.get(0);
                // When the address has no locality, the admin area stands in as the city, and it
                // also fills the province.
                l.setCity(a.getLocality() != null ? a.getLocality() : a.getAdminArea());
                l.setProvince(a.getAdminArea());
            }
        } catch (Exception e) {
            l.setErrorInfo("reverse geocoding failed: " + e.getMessage());
        }
        return l;
    }

    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }
}
