/*
 * Stand-in for Play services' ConnectionResult (com.google.android.gms.common): the device's
 * answer that the services are there.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
