/*
 * Tracks the device location from the GPS and network providers. The constructor seeds location
 * from a last known fix and registers this listener. onLocationChanged then replaces it with each
 * new fix. Callers check canGetLocation before reading coordinates and call stopListener when
 * done.
 */
package in.co.valnenix.voltas.UtilityPackage;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

public class LocationTrack implements LocationListener {

    private final Context mContext;
    LocationManager locationManager;
    Location location;

    public LocationTrack(Context mContext) {
        this.mContext = mContext;
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // GPS is tried first, so its last known fix wins and the network one only fills in when
        // GPS has none; a disabled provider is skipped, and a missing permission is only printed.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!locationManager.isProviderEnabled(provider)) continue;
            try {
                // Asks for updates at most every 10 s and at least 10 m apart.
                locationManager.requestLocationUpdates(provider, 10000, 10, this);
                Location last = locationManager.getLastKnownLocation(provider);
                if (location == null) location = last;
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    /**
     * Precondition: canGetLocation is true; with no fix yet, location is null and this throws.
     */
    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public void showSettingsAlert() {
        new AlertDialog.Builder(mContext)
                .setTitle("Location is not available")
                .setMessage("Do you want to open the location settings?")
                .setPositiveButton("Yes", (dialog, which) -> mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton("No", (dialog, which) -> dialog.cancel())
                .show();
    }

    public void stopListener() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        this.location = location;
    }
}
