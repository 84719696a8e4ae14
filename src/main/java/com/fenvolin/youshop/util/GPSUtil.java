/*
 * Gets one GPS fix on request and uploads it to the server as "latitude,longitude".
 * requestLocation registers this object for a single update. onLocationChanged then stores the
 * text in the static AddGpsRequest.gpsInfo and sends it. Each requestLocation call gives at most
 * one upload.
 */
package com.fenvolin.youshop.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.fenvolin.youshop.request.AddGpsRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the device position once from GPS and uploads it with AddGpsRequest.
 */
public class GPSUtil implements LocationListener {

    private static GPSUtil instance;
    private final LocationManager locationManager;

    private GPSUtil() {
        locationManager = (LocationManager) AppUtil.getAppContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Synchronized so that two threads calling at once cannot build two instances.
     */
    public static synchronized GPSUtil getInstance() {
        if (instance == null) {
            instance = new GPSUtil();
        }
        return instance;
    }

    public boolean isGpsEnabled() {
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Asks for one GPS fix; without the location permission nothing happens.
     */
    public void requestLocation() {
        try {
            // Callbacks run on the main looper, whatever thread called this method.
            locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, this, Looper.getMainLooper());
        } catch (Exception e) {
            // Without the location permission a SecurityException lands here and is only printed.
            // A missing provider, or a null manager, is handled the same way.
            e.printStackTrace();
        }
    }

    /**
     * The fix is kept as "latitude,longitude" in AddGpsRequest.gpsInfo and sent as "gps".
     */
    @Override
    public void onLocationChanged(Location location) {
        // A fix at 37.5, 127.0 is stored as "37.5,127.0".
        AddGpsRequest.gpsInfo = location.getLatitude() + "," + location.getLongitude();
        Map<String, String> params = new HashMap<String, String>();
        params.put("gps", AddGpsRequest.gpsInfo);
        new AddGpsRequest(AppUtil.getAppContext(), params, null).execute();
    }

    /**
     * Left empty on purpose: LocationListener requires these callbacks, but only the fix itself is
     * used.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
