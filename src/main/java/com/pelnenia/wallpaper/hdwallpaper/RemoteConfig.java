package com.pelnenia.wallpaper.hdwallpaper;

/**
 * The config record, cached as JSON under "cynthia" and kept remotely inside a RemoteRecord. The
 * clarke strings are the ad placements that AdPlacement parses.
 */
public class RemoteConfig {
    /**
     * Gson and the database map these fields by name, so renaming one loses its cached and remote
     * value.
     */
    public long yates;
    public long clover;
    public long georges;
    public long dooyoo;
    public long spanking;
    public String cables;
    public String lawson;
    public String tandem;
    public String dicke;
    public String clarke11;
    public String clarke12;
    public String clarke21;
    public String clarke22;
    public String clarke31;
    public String clarke32;
    public String clarke41;
    public String clarke42;
}
