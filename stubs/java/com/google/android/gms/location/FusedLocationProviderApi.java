// Stand-in for Play services' FusedLocationProviderApi: no Play services app exists here; hands on Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class FusedLocationProviderApi {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private final Map<LocationListener, Relay> relays = new HashMap<>();

    FusedLocationProviderApi() {
    }

    /**
     * Returns nothing here, where Play services returns a PendingResult of Status.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        removeLocationUpdates(client, listener);
        LocationManager lm = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        Relay relay = new Relay(lm, listener);
        relays.put(listener, relay);
        Location last = null;
        for (String p : PROVIDERS) {
            if (!lm.getAllProviders().contains(p)) continue;
            // Unlike Play services, priority and fastest interval are ignored; GPS and network
            // report at the plain interval on the main looper.
            lm.requestLocationUpdates(p, request.interval, 0f, relay, Looper.getMainLooper());
            Location l = lm.getLastKnownLocation(p);
            if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
        }
        if (last != null) {
            Location fix = last;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (relays.get(listener) == relay) listener.onLocationChanged(fix);
            });
        }
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        Relay relay = relays.remove(listener);
        if (relay != null) relay.lm.removeUpdates(relay);
    }

    private static final class Relay implements android.location.LocationListener {
        final LocationManager lm;
        final LocationListener to;

        Relay(LocationManager lm, LocationListener to) {
            this.lm = lm;
            this.to = to;
        }

        @Override
        public void onLocationChanged(Location location) {
            to.onLocationChanged(location);
        }
    }
}
