/*
 * Plain stand-in for the device's geocoding service, which this host (Robolectric) lacks: a shadow of
 * android.location.Geocoder, registered for every run in robolectric.properties, that answers the app's two calls
 * from the small place list stubs/geocoder/places.tsv. It is not a real geocoder and uses no network.
 */
package com.lc.suyuncustomer.geocoder;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class StandInGeocoder {
    private static List<String[]> places;

    /** The places whose name the text contains, or whose name contains the text; at most maxResults. */
    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (String[] p : places()) {
            if (found.size() < maxResults && (locationName.contains(p[0]) || p[0].contains(locationName))) {
                found.add(address(p));
            }
        }
        return found;
    }

    /** The place nearest to the point (great-circle distance). */
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        String[] nearest = null;
        double best = Double.MAX_VALUE;
        for (String[] p : places()) {
            double d = distance(latitude, longitude, Double.parseDouble(p[3]), Double.parseDouble(p[4]));
            if (d < best) {
                best = d;
                nearest = p;
            }
        }
        if (nearest != null && maxResults > 0) {
            found.add(address(nearest));
        }
        return found;
    }

    private static Address address(String[] p) {
        Address a = new Address(Locale.CHINA);
        a.setAddressLine(0, p[0]);
        a.setLocality(p[1]);
        a.setSubLocality(p[2]);
        a.setLatitude(Double.parseDouble(p[3]));
        a.setLongitude(Double.parseDouble(p[4]));
        return a;
    }

    /** Central angle between two points (haversine); only compared, so no earth radius. */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return Math.asin(Math.sqrt(h));
    }

    /** Rows of stubs/geocoder/places.tsv under the working directory (the project root): name, city, district, lat, lon. */
    private static synchronized List<String[]> places() {
        if (places == null) {
            List<String[]> rows = new ArrayList<>();
            try {
                for (String line : Files.readAllLines(Paths.get("stubs/geocoder/places.tsv"), StandardCharsets.UTF_8)) {
                    if (!line.isEmpty() && !line.startsWith("#")) {
                        rows.add(line.split("\t"));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            places = rows;
        }
        return places;
    }
}
