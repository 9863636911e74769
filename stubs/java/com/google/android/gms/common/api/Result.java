// Stand-in for Play services' Result: no Play services app exists here.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
