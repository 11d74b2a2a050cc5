/*
 * Parses one comma-separated ad placement string into six long settings, a lowercased network name
 * and a unit id, with spaces removed from every field. A string with fewer than eight fields, or
 * whose first six fields don't all parse as long, sets every number to 0 and both strings to
 * empty, so callers can read the fields without null checks.
 */
package com.pelnenia.wallpaper.hdwallpaper;

public class AdPlacement {
    long dailyShowLimit;
    long durationMillis;
    long dailyClickLimit;
    long startIndex;
    long interval;
    long adNum;
    String adUnitId;
    String adNetwork;

    public AdPlacement(String str) {
        String[] split = str.split(",");
        if (split.length > 7) {
            // Only the six numeric fields are checked. Fields 6 and 7 are taken as they are, and
            // any fields after index 7 are ignored.
            if (isNumeric(split[0].replace(" ", "")) && isNumeric(split[1].replace(" ", "")) && isNumeric(split[2].replace(" ", "")) && isNumeric(split[3].replace(" ", "")) && isNumeric(split[4].replace(" ", "")) && isNumeric(split[5].replace(" ", ""))) {
                this.dailyShowLimit = Long.parseLong(split[0].replace(" ", ""));
                this.durationMillis = Long.parseLong(split[1].replace(" ", ""));
                this.dailyClickLimit = Long.parseLong(split[2].replace(" ", ""));
                this.startIndex = Long.parseLong(split[3].replace(" ", ""));
                this.interval = Long.parseLong(split[4].replace(" ", ""));
                // The clamp happens only on this path. For example, "3,60000,2,1,0,4,Admob,abc"
                // stores interval 1 and adNetwork "admob", while the fallback branches leave
                // interval at 0.
                if(this.interval<1){this.interval = 1;}
                this.adNum = Long.parseLong(split[5].replace(" ", ""));
                this.adNetwork = split[6].replace(" ", "").toLowerCase();
                this.adUnitId = split[7].replace(" ", "");
            } else {
                this.dailyShowLimit = 0;
                this.durationMillis = 0;
                this.dailyClickLimit = 0;
                this.startIndex = 0;
                this.interval = 0;
                this.adNum = 0;
                this.adNetwork = "";
                this.adUnitId = "";
            }
        } else {
            this.dailyShowLimit = 0;
            this.durationMillis = 0;
            this.dailyClickLimit = 0;
            this.startIndex = 0;
            this.interval = 0;
            this.adNum = 0;
            this.adNetwork = "";
            this.adUnitId = "";
        }
    }

    /**
     * Accepts exactly what Long.parseLong accepts, so a leading minus passes. Decimals, empty
     * strings and values beyond the long range return false.
     */
    public boolean isNumeric(String str) {
        try {
            Long.parseLong(str);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }
}
