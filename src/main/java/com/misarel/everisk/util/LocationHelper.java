/*
 * Keeps the most recent location fix reported by the system location service. The first
 * getLocation or startTracking call registers one shared listener with every named provider except
 * the passive one. It keeps the manager, which marks tracking as started. Later calls only read
 * what the listener last recorded, and that stays null until a first fix arrives.
 */
package com.misarel.everisk.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

public class LocationHelper {

	/**
	 * Non-null once tracking has started, which stops the listener from being registered twice.
	 */
	private static LocationManager manager = null;

	private static LastLocationListener listener = new LastLocationListener();

	public static Location getLocation(Context context) {
		if (manager == null)
			startTracking(context);
		// Can be null straight after starting, because fixes arrive later through the listener.
		return listener.lastLocation;
	}
	
	public static boolean startTracking(Context context) {
		if (manager != null) {
			Logger2.info("Location tracker is started!");
			return false;
		}
		// "location" is the value of Context.LOCATION_SERVICE.
		LocationManager lm = (LocationManager) context.getSystemService("location");
		List<String> names = lm.getAllProviders();
		Iterator<?> i$ = names.iterator();
		while (i$.hasNext()) {
			String name = (String) i$.next();
			if (TextUtils.isEmpty(name) || LocationManager.PASSIVE_PROVIDER.equals(name)) {
				continue;
			}
			// Asks for updates no more often than every 5000 ms and only after a move of at least
			// 1 metre.
			lm.requestLocationUpdates(name, 5000L, 1.0F, listener);
			Logger2.debug("LocationHelper:" + String.format("start location tracker(provider=%s)", "" + name));
		}
		manager = lm;
		return true;
	}

	private static class LastLocationListener implements LocationListener {

		/**
		 * Overwritten by each non-null fix from any provider, so it holds whichever fix came last,
		 * not the most accurate one.
		 */
		private Location lastLocation = null;

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			String statusName = "";
			// Status codes other than these three are logged with an empty name.
			switch (status) {
			case LocationProvider.AVAILABLE:
				statusName = "AVAILABLE";
				break;
			case LocationProvider.OUT_OF_SERVICE:
				statusName = "OUT_OF_SERVICE";
				break;
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				statusName = "TEMPORARILY_UNAVAILABLE";
			}
			Logger2.info("LocationHelper:" + String.format("onStatusChanged(provider=%s,  Status=%s)", "" + provider, "" + statusName));
		}

		@Override
		public void onProviderEnabled(String provider) {
			Logger2.debug("LocationHelper:" + String.format("onProviderEnabled(%s)", "" + provider));
		}

		@Override
		public void onProviderDisabled(String provider) {
			Logger2.debug("LocationHelper:" + String.format("onProviderDisabled(%s)", "" + provider));
		}

		@Override
		public void onLocationChanged(Location location) {
			if (location == null) {
				Logger2.debug("LocationHelper:onLocationChanged(null)");
				return;
			}
			this.lastLocation = location;
			Logger2.debug("LocationHelper:"
					+ String.format("onLocationChanged(Longitude:%s,  Latitude:%s,  Time:%s)", new Object[] { "" + location.getLongitude(), "" + location.getLatitude(), "" + location.getTime() }));
		}
	}
}
