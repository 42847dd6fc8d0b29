package com.galrafen.beauty.controller.service;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.galrafen.beauty.MyApplication;

import java.util.List;
import java.util.Locale;

/**
 * The device's city for the same-city screens. {@link #bdLocation} stays null until a position
 * has been found; {@code locationClient.requestLocation()} looks one up in the background.
 */
public class LocationManager {

    public static volatile CityLocation bdLocation;
    public static final Client locationClient = new Client();

    /**
     * A found position and the city it lies in (null when the city is unknown).
     */
    public static class CityLocation {
        private final String city;

        CityLocation(String city) {
            this.city = city;
        }

        public String getCity() {
            return city;
        }
    }

    public static class Client {
        /**
         * Takes the newest last-known position of the enabled providers and looks up its city.
         * Without a position (or without location permission) bdLocation is left as it is.
         */
        public void requestLocation() {
            new Thread("LocationManager") {
                @Override
                public void run() {
                    Context context = MyApplication.mInstance;
                    android.location.LocationManager lm =
                            (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    Location best = null;
                    try {
                        for (String provider : lm.getProviders(true)) {
                            Location l = lm.getLastKnownLocation(provider);
                            if (l != null && (best == null || l.getTime() > best.getTime())) {
                                best = l;
                            }
                        }
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                    if (best == null) {
                        return;
                    }
                    String city = null;
                    try {
                        if (Geocoder.isPresent()) {
                            List<Address> found = new Geocoder(context, Locale.CHINA)
                                    .getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                            if (found != null && !found.isEmpty()) {
                                city = found.get(0).getLocality();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bdLocation = new CityLocation(city);
                }
            }.start();
        }
    }
}
