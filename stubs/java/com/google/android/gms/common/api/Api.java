// Stand-in for Play services' Api token: no Play services app exists here.
package com.google.android.gms.common.api;

public final class Api {
}
