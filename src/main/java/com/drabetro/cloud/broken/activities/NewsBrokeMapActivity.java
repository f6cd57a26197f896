package com.drabetro.cloud.broken.activities;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import java.io.IOException;
import java.util.List;

/**
 * Picks the place of a report. Maps are not part of the app here: it returns at once, as the
 * result's "address", the device's last known place turned into an address by the platform's
 * Geocoder; without a known place it is cancelled.
 */
public class NewsBrokeMapActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location location = null;
        for (String provider : locationManager.getProviders(true)) {
            if (location == null) {
                location = locationManager.getLastKnownLocation(provider);
            }
        }
        if (location != null) {
            try {
                List<Address> addresses = new Geocoder(this).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    setResult(RESULT_OK, new Intent().putExtra("address", addresses.get(0).getAddressLine(0)));
                }
            } catch (IOException e) {
                // no address: the result stays cancelled
            }
        }
        finish();
    }
}
