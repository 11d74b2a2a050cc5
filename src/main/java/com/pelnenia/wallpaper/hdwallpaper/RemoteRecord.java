package com.pelnenia.wallpaper.hdwallpaper;

/**
 * The remote record: the config and its version.
 */
public class RemoteRecord {
    /**
     * Fields map by name to the database children; renaming one loses stored data.
     */
    public RemoteConfig homestead;
    public long mermaid;
}
