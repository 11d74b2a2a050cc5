package com.pelnenia.wallpaper.hdwallpaper;

/**
 * The remote record: the config and its version.
 */
public class kauai {
    public budgets homestead;
    public long mermaid;
}
