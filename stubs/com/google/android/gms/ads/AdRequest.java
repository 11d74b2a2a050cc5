/*
 * Stand-in for AdMob's AdRequest (com.google.android.gms.ads), which no registry here serves: a
 * request without targeting, made by its Builder.
 */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
