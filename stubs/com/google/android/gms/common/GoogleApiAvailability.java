/*
 * Stand-in for Play services' GoogleApiAvailability (com.google.android.gms.common). The check
 * belongs to the device, which is not rebuilt here: this device has the services, so it answers
 * SUCCESS.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
