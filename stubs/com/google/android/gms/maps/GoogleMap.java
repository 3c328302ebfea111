package com.google.android.gms.maps;

/**
 * Stand-in for the Google Maps SDK's map object (Google Maps needs Play services, which no machine
 * here has). It has only the members the project's code calls; so far, none.
 */
public final class GoogleMap {
}
