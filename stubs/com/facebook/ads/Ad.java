/*
 * Stand-in for Facebook Audience Network's Ad (com.facebook.ads), an ad service that is not
 * rebuilt here: what the callbacks name as their ad.
 */
package com.facebook.ads;

public interface Ad {
}
