package com.dralaren.mas;

/** Distance bucket ranges; bounds are parsed from names like "1000to1500" (lower bound inclusive, upper exclusive). */
public class MusicRanges {
    public static final String[] NAMES = {
        "500to750",    "750to1000",   "1000to1500", "1500to2000",
        "2000to2500",  "2500to3000",  "3000to3500", "3500to4000",
        "4000to4500",  "4500to5000",  "5000to5500", "5500to6000",
        "6000to6500",  "6500to7000",  "7000to7500", "7500to8000",
        "8000to8500",  "8500to9000",  "9000to9500", "9500to10000"
    };

    /**
     * NAMES must be declared above these, since static initializers run in textual order.
     */
    public static final double[] MIN = new double[NAMES.length];
    public static final double[] MAX = new double[NAMES.length];
    static {
        for (int i = 0; i < NAMES.length; i++) {
            String n = NAMES[i];
            int toIdx = n.indexOf("to");
            // "2500to3000" splits at index 4 into 2500.0 and 3000.0.
            MIN[i] = Double.parseDouble(n.substring(0, toIdx));
            MAX[i] = Double.parseDouble(n.substring(toIdx + 2));
        }
    }

    /** Returns range index for a distance, or -1 if outside all ranges. */
    public static int indexFor(double distance) {
        for (int i = 0; i < NAMES.length; i++) {
            // Ranges are contiguous, so each distance in [500, 10000) matches exactly one; NaN
            // fails both comparisons.
            if (distance >= MIN[i] && distance < MAX[i]) return i;
        }
        return -1;
    }

    /** Maps a range name (e.g. "1000to1500") to its index, or -1 if unknown. */
    public static int indexOfName(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            // A null name matches nothing and yields -1.
            if (NAMES[i].equals(name)) return i;
        }
        return -1;
    }
}
