/*
 * Answers the page's "getLocation" bridge call with the device position. handleEvent checks that
 * fine or coarse location permission is granted and takes the page's host as the consent key. When
 * the H5Service shared data holds "Y" for that key, it runs H5Location.getLocation at once;
 * otherwise it shows a consent dialog whose LocationConsentListener stores the consent and starts
 * the same lookup. H5Location picks a provider and waits for one fix or a timeout, then replies
 * with the position or an error object. getString reads the context set by the latest handleEvent.
 */
package com.SolteZo.common.location;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.SolteZo.common.R;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.nebula.util.H5Utils;

/**
 * Bridge plugin for "getLocation": each page domain is asked once for consent (a dialog handled by
 * LocationConsentListener, which stores "Y" for the domain); then the device position is sent back as
 * {longitude, latitude, accuracy}, or {error, errorMessage}.
 */
public class H5LocationPlugin extends H5SimplePlugin {
    /**
     * Codes for the reply's "error" field; the refusal reply in LocationConsentListener uses 4
     * instead.
     */
    static final String GET_LOCATION = "getLocation";
    static final int ERROR_NO_PERMISSION = 2;
    static final int ERROR_FAILED = 12;
    static final int ERROR_TIMEOUT = 13;

    H5Location h5Location;
    private Context context;

    /**
     * Descriptor telling the container which bundle and class serve the "getLocation" event,
     * registered in page scope.
     */
    public static H5PluginConfig config() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = "com-mobile-ticket-common";
        config.className = H5LocationPlugin.class.getName();
        config.scope = "page";
        config.setEvents(GET_LOCATION);
        return config;
    }

    @Override
    public void onInitialize(H5CoreNode node) {
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(GET_LOCATION);
    }

    @Override
    public void onRelease() {
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        // Never intercepts, so the action is answered only in handleEvent.
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        if (!GET_LOCATION.equals(event.getAction())) {
            return false;
        }
        Activity activity = event.getActivity();
        // Kept for getString, which LocationConsentListener also calls later; a dialog answer
        // therefore uses the context of the latest handled call.
        context = activity.getApplicationContext();
        // Built on the first call with that call's application context and reused for every later
        // request to this plugin.
        if (h5Location == null) {
            h5Location = new H5Location(context);
        }
        // Error 2 goes out only when both permissions are denied. Either grant is enough to go on,
        // and H5Location then allows GPS only with the fine grant.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            bridgeContext.sendBridgeResult(H5Location.error(ERROR_NO_PERMISSION, getString(R.string.location_no_permission)));
            return true;
        }
        String domain = null;
        if (event.getTarget() instanceof H5Page) {
            // String.valueOf turns a null URL into "null", whose parsed host is null, so such
            // pages fall back to "local" below, just as URLs without a host do.
            domain = Uri.parse(String.valueOf(((H5Page) event.getTarget()).getUrl())).getHost();
        }
        if (TextUtils.isEmpty(domain)) {
            domain = "local";
        }
        H5Service h5Service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
        // Consent is kept per host in the H5Service shared data. Without the service nothing can
        // be read or stored, so the dialog appears on every call.
        if (h5Service != null && "Y".equals(h5Service.getSharedData(domain))) {
            // cacheFirst is false, so the code always waits for a new fix rather than using a
            // recent cached one.
            h5Location.getLocation(event, bridgeContext, null, false, System.currentTimeMillis());
            return true;
        }
        LocationConsentListener onClick = new LocationConsentListener(this, h5Service, domain, event, bridgeContext);
        // The dialog can't be cancelled, so the request is answered only after a button press;
        // both buttons share one listener, which tells them apart by the which argument.
        new AlertDialog.Builder(activity)
                .setMessage(getString(R.string.browser_message_prefix) + domain + getString(R.string.browser_dlg_message))
                .setPositiveButton(getString(R.string.browser_dlg_ok), onClick)
                .setNegativeButton(getString(R.string.browser_dlg_cancel), onClick)
                .setCancelable(false)
                .show();
        // True claims the event; on this path the reply comes later, from the listener.
        return true;
    }

    String getString(int id) {
        return context.getString(id);
    }

    /**
     * One position lookup through the device's LocationManager: the freshest known fix not older
     * than the request when cacheFirst is set, otherwise a new fix from the first enabled provider,
     * given up after TIMEOUT_MS from startTime.
     */
    public static class H5Location {
        /**
         * Serves both as the oldest age a cached fix may have and as the deadline for a new fix,
         * each counted from startTime.
         */
        static final long TIMEOUT_MS = 30000;
        private final Context context;

        public H5Location(Context context) {
            this.context = context;
        }

        /**
         * Results go to listener when one is given, otherwise to bridgeContext. The int code is 0
         * on success and reaches only the listener.
         */
        public void getLocation(H5Event event, final H5BridgeContext bridgeContext, final LocationListener listener,
                                boolean cacheFirst, long startTime) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            String provider = null;
            // GPS is tried first and chosen only when the fine permission is granted; otherwise an
            // enabled network provider is used. A null manager leaves provider null.
            for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (manager != null && manager.isProviderEnabled(p) && (!LocationManager.GPS_PROVIDER.equals(p)
                        || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                    provider = p;
                    break;
                }
            }
            if (provider == null) {
                deliver(bridgeContext, listener, error(ERROR_FAILED, context.getString(R.string.get_location_failed)), ERROR_FAILED);
                return;
            }
            try {
                Location last = manager.getLastKnownLocation(provider);
                // A cached fix counts only with cacheFirst and only when its time is within the
                // timeout before startTime: with startTime 100000 it must be stamped 70000 or
                // later.
                if (cacheFirst && last != null && last.getTime() >= startTime - TIMEOUT_MS) {
                    deliver(bridgeContext, listener, toJson(last), 0);
                    return;
                }
                // A one-element array lets the fix callback and the timeout runnable, both on the
                // main looper, share one flag. Whichever runs first replies and removes the
                // updates; the other returns without doing anything.
                final boolean[] done = new boolean[1];
                final LocationManager lm = manager;
                final android.location.LocationListener once = new android.location.LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        if (done[0]) return;
                        done[0] = true;
                        lm.removeUpdates(this);
                        deliver(bridgeContext, listener, toJson(location), 0);
                    }

                    @Override
                    public void onStatusChanged(String p, int status, android.os.Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String p) {
                    }

                    @Override
                    public void onProviderDisabled(String p) {
                    }
                };
                manager.requestLocationUpdates(provider, 0L, 0f, once, Looper.getMainLooper());
                // The time left of the 30 s window: a request whose startTime was 5000 ms ago
                // waits 25000 ms, and a late one gets 0 instead of a negative delay.
                long wait = Math.max(0, startTime + TIMEOUT_MS - System.currentTimeMillis());
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (done[0]) return;
                        done[0] = true;
                        lm.removeUpdates(once);
                        deliver(bridgeContext, listener, error(ERROR_TIMEOUT, context.getString(R.string.locate_timeout)), ERROR_TIMEOUT);
                    }
                }, wait);
            } catch (SecurityException e) {
                // The manager calls throw SecurityException when location permission is missing at
                // that moment, so the reply is error 2.
                deliver(bridgeContext, listener, error(ERROR_NO_PERMISSION, context.getString(R.string.location_no_permission)), ERROR_NO_PERMISSION);
            }
        }

        static JSONObject toJson(Location location) {
            JSONObject data = new JSONObject();
            data.put("longitude", location.getLongitude());
            data.put("latitude", location.getLatitude());
            data.put("accuracy", location.getAccuracy());
            return data;
        }

        static JSONObject error(int code, String message) {
            JSONObject data = new JSONObject();
            data.put("error", code);
            data.put("errorMessage", message);
            return data;
        }

        /**
         * When there is neither a listener nor a bridge context, the result goes nowhere.
         */
        static void deliver(H5BridgeContext bridgeContext, LocationListener listener, JSONObject result, int code) {
            if (listener != null) {
                listener.onLocationResult(result, code);
            } else if (bridgeContext != null) {
                bridgeContext.sendBridgeResult(result);
            }
        }
    }

    /**
     * Handles the dialog's buttons for one pending location request, keeping the values of the request
     * that opened it.
     */
    static class LocationConsentListener implements DialogInterface.OnClickListener {
        /**
         * Holds the values of the request that opened the dialog, so later requests to the plugin
         * don't change what this dialog answers.
         */
        final H5LocationPlugin plugin;
        final H5Service h5Service;
        final String domain;
        final H5Event event;
        final H5BridgeContext bridgeContext;

        LocationConsentListener(H5LocationPlugin plugin, H5Service h5Service, String domain, H5Event event, H5BridgeContext bridgeContext) {
            this.plugin = plugin;
            this.h5Service = h5Service;
            this.domain = domain;
            this.event = event;
            this.bridgeContext = bridgeContext;
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }

        public void onClick(DialogInterface dialog, int which) {
            // Any button but BUTTON_POSITIVE replies with error 4, and sends
            // nothing when there is no bridge context.
            if (which != DialogInterface.BUTTON_POSITIVE) {
                if (this.bridgeContext != null) {
                    JSONObject data = new JSONObject();
                    data.put("error", 4);
                    data.put("errorMessage", this.plugin.getString(R.string.notagreeuseloc));
                    this.bridgeContext.sendBridgeResult(data);
                }
            } else {
                // "Y" is stored under the domain before the lookup starts, so it is set even when
                // h5Location is null.
                if (this.h5Service != null) {
                    this.h5Service.setSharedData(this.domain, "Y");
                }
                if (this.plugin.h5Location != null) {
                    // The window starts at the click, so the 30 s don't include the time the
                    // dialog was open.
                    this.plugin.h5Location.getLocation(this.event, this.bridgeContext, null, false, System.currentTimeMillis());
                }
            }
        }
    }
}
