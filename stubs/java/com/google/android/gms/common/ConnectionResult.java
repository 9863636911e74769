// Stand-in for Play services' ConnectionResult: no Play services app exists here; connecting never fails.
package com.google.android.gms.common;

public class ConnectionResult {
}
