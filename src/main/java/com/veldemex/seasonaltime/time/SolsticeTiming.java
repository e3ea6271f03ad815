/*
 * Defines the two placements of the seasonal markers within a year position. Each is set by its
 * spring equinox offset, with the solstices and autumn equinox following at quarter-year steps. It
 * also converts these names to and from command and file words.
 */
package com.veldemex.seasonaltime.time;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public enum SolsticeTiming {
    MIDDLE(0.125D),
    REALISTIC(1.0D / 18.0D);

    private final double springEquinox;

    SolsticeTiming(double springEquinox) {
        this.springEquinox = springEquinox;
    }

    public double springEquinox() {
        return springEquinox;
    }

    public double summerSolstice() {
        return springEquinox + 0.25D;
    }

    public double autumnEquinox() {
        return springEquinox + 0.50D;
    }

    public double winterSolstice() {
        // Offsets are not wrapped into one year: REALISTIC gives about 0.806 and MIDDLE 0.875.
        return springEquinox + 0.75D;
    }

    public static SolsticeTiming fromWord(String word) {
        if (word == null) {
            return null;
        }
        // Matching ignores case and surrounding spaces, and unknown or null words return null.
        var wanted = word.trim().toUpperCase(Locale.ROOT);
        for (var timing : values()) {
            if (timing.name().equals(wanted)) {
                return timing;
            }
        }
        return null;
    }

    public static List<String> commandWords() {
        var words = new ArrayList<String>();
        for (var timing : values()) {
            words.add(timing.name().toLowerCase(Locale.ROOT));
        }
        return words;
    }

    public static String fileWordsText() {
        var text = new StringBuilder();
        var all = values();
        for (var i = 0; i < all.length; i++) {
            if (i > 0) {
                // With two values this gives "MIDDLE or REALISTIC"; commas appear only with three
                // or more.
                text.append(i == all.length - 1 ? " or " : ", ");
            }
            text.append(all[i].name());
        }
        return text.toString();
    }
}
