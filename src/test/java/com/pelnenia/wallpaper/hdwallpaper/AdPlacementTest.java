/*
 * Checks how AdPlacement parses a comma-separated placement line into its eight fields, which
 * fields prints in order. Any malformed line falls back to zeros and empty texts.
 */
package com.pelnenia.wallpaper.hdwallpaper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AdPlacementTest {

    static String fields(AdPlacement w) {
        return w.dailyShowLimit + "," + w.durationMillis + "," + w.dailyClickLimit + "," + w.startIndex + "," + w.interval
                + "," + w.adNum + "," + w.adNetwork + "," + w.adUnitId;
    }

    @Test
    public void aFullLineIsParsedWithoutSpacesAndTheNetworkLowerCased() {
        // Spaces are removed everywhere, even inside the unit id, and only the network name is
        // lower-cased.
        assertEquals("5,3000,2,1,3,4,admob,ca-appUnit",
                fields(new AdPlacement(" 5, 3000 ,2,1,3,4, AdMob , ca-app Unit ")));
        // the interval is clamped to at least 1
        assertEquals("1,0,1,0,1,0,x,y", fields(new AdPlacement("1,0,1,0,0,0,x,y")));
    }

    @Test
    public void aShortLineOrANonNumericCountGivesZerosAndEmptyTexts() {
        // Seven fields are too few; a line needs all eight.
        assertEquals("0,0,0,0,0,0,,", fields(new AdPlacement("5,3000,2,1,3,4,admob")));
        assertEquals("0,0,0,0,0,0,,", fields(new AdPlacement("5,soon,2,1,3,4,admob,unit")));
        // A count that is blank once spaces are removed fails the same way as a non-number.
        assertEquals("0,0,0,0,0,0,,", fields(new AdPlacement("5,3000,2,1, ,4,admob,unit")));
        assertEquals("0,0,0,0,0,0,,", fields(new AdPlacement("5,3000,2,once,3,4,admob,unit")));
        assertEquals("0,0,0,0,0,0,,", fields(new AdPlacement("5,3000,2,1,3,all,admob,unit")));
    }
}
