package com.pelnenia.wallpaper.hdwallpaper;

/**
 * Parses a comma-separated configuration string of at least eight fields. Fields 0–5 are integers,
 * 6 is lower-cased text and 7 is text; spaces are removed from every field. Short or invalid input
 * gives all zeros and empty strings.
 */
public class AdPlacement {
    long mapquest;
    long specifies;
    long licensing;
    long nokia;
    long consumers;
    long expected;
    String nabhya;
    String intercept;

    public AdPlacement(String str) {
        String[] split = str.split(",");
        if (split.length > 7) {
            if (isNumeric(split[0].replace(" ", "")) && isNumeric(split[1].replace(" ", "")) && isNumeric(split[2].replace(" ", "")) && isNumeric(split[3].replace(" ", "")) && isNumeric(split[4].replace(" ", "")) && isNumeric(split[5].replace(" ", ""))) {
                this.mapquest = Long.parseLong(split[0].replace(" ", ""));
                this.specifies = Long.parseLong(split[1].replace(" ", ""));
                this.licensing = Long.parseLong(split[2].replace(" ", ""));
                this.nokia = Long.parseLong(split[3].replace(" ", ""));
                this.consumers = Long.parseLong(split[4].replace(" ", ""));
                // Clamped to at least 1 on the valid path only; the fallback paths leave it 0.
                if(this.consumers<1){this.consumers = 1;}
                this.expected = Long.parseLong(split[5].replace(" ", ""));
                this.intercept = split[6].replace(" ", "").toLowerCase();
                this.nabhya = split[7].replace(" ", "");
            } else {
                this.mapquest = 0;
                this.specifies = 0;
                this.licensing = 0;
                this.nokia = 0;
                this.consumers = 0;
                this.expected = 0;
                this.intercept = "";
                this.nabhya = "";
            }
        } else {
            this.mapquest = 0;
            this.specifies = 0;
            this.licensing = 0;
            this.nokia = 0;
            this.consumers = 0;
            this.expected = 0;
            this.intercept = "";
            this.nabhya = "";
        }
    }

    /**
     * True only when the whole string parses as a signed long. "" and overflowing values return
     * false.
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
