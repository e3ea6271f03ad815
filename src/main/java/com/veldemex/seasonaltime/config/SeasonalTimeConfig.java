/*
 * Loads, repairs and saves the mod's settings file through Forge's Configuration, and publishes
 * each result as an immutable Settings snapshot. load reads each key in turn, warning about and
 * replacing values that are missing, unreadable or out of range, then saves the file and takes the
 * first snapshot. Each setter validates one value, writes it into the same Configuration, saves,
 * and swaps in a fresh snapshot. Writers lock this object, while settings() reads a volatile field
 * without locking and so always gets a whole snapshot. load must complete before any setter runs.
 */
package com.veldemex.seasonaltime.config;

import com.veldemex.seasonaltime.time.SolsticeTiming;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraftforge.common.config.ConfigCategory;
import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.common.config.Property;

public final class SeasonalTimeConfig {

    /**
     * These category and key names are the section and entry names in the file; renaming one makes
     * existing files report the old entry as missing and fall back to the default.
     */
    static final String CATEGORY_TIME = "time";
    static final String CATEGORY_SEASONAL = "seasonal";
    static final String CATEGORY_DIMENSIONS = "dimensions";
    static final String CATEGORY_DEBUG = "debug";

    static final String BASE_DAY = "baseDayDurationMinutes";
    static final String BASE_NIGHT = "baseNightDurationMinutes";
    static final String SEASONAL_ADJUSTMENT = "seasonalAdjustmentEnabled";
    static final String SUMMER_PERCENT = "summerSolsticeDaylightPercent";
    static final String WINTER_PERCENT = "winterSolsticeDaylightPercent";
    static final String SOLSTICE_TIMING = "solsticeTiming";
    static final String ALIGN_SERENE_SEASONS_DAY = "alignSereneSeasonsDay";
    static final String CONTROLLED_DIMENSIONS = "controlledDimensions";
    static final String DEBUG = "debug";

    private static final int DEFAULT_DURATION_MINUTES = 30;
    private static final int MIN_DURATION_MINUTES = 1;
    /**
     * Duration bounds are used twice: as the min/max passed to Forge when a property is declared,
     * and by the clamp in readDuration and the check in requireDuration.
     */
    private static final int MAX_DURATION_MINUTES = 1440;

    private static final double DEFAULT_SUMMER_PERCENT = 70.0D;
    /**
     * The summer range starts above 50 and the winter range stops below 50, so in-range values
     * keep summer daylight above half the cycle and winter daylight below half.
     */
    private static final double MIN_SUMMER_PERCENT = 50.1D;
    private static final double MAX_SUMMER_PERCENT = 99.0D;
    private static final double DEFAULT_WINTER_PERCENT = 30.0D;
    private static final double MIN_WINTER_PERCENT = 1.0D;
    private static final double MAX_WINTER_PERCENT = 49.9D;

    private static final boolean DEFAULT_SEASONAL_ADJUSTMENT = true;
    private static final SolsticeTiming DEFAULT_SOLSTICE_TIMING = SolsticeTiming.MIDDLE;
    private static final boolean DEFAULT_ALIGN_SERENE_SEASONS_DAY = true;
    private static final int[] DEFAULT_CONTROLLED_DIMENSIONS = {0};
    private static final boolean DEFAULT_DEBUG = false;
    private static final String SPLIT_NOTE = " While seasonal adjustment is active, only day + night (the cycle length) is used and the season decides the split.";

    private final File file;
    /**
     * Receives each warning message as it is issued; load also returns the same messages.
     */
    private final Consumer<String> warnings;
    /**
     * Null until load finishes; change uses this to reject setters called before load.
     */
    private Configuration configuration;
    /**
     * Replaced as a whole, never mutated; volatile so settings() sees the latest snapshot without
     * taking the lock.
     */
    private volatile Settings settings;

    public SeasonalTimeConfig(File file, Consumer<String> warnings) {
        this.file = file;
        this.warnings = warnings;
    }

    /**
     * Returns the warnings issued during this load in the order the keys are read; an empty list
     * means nothing had to be repaired.
     */
    public synchronized List<String> load() {
        List<String> issued = new ArrayList<>();
        // Checked before the file is loaded or saved, so a first run that creates the file does
        // not report every key as missing.
        boolean fileExisted = file.isFile();
        Configuration loaded = new Configuration(file);
        loaded.setCategoryComment(CATEGORY_TIME, "How many real minutes day and night last.");
        loaded.setCategoryComment(CATEGORY_SEASONAL, "Seasonal day length. Needs Serene Seasons.");
        loaded.setCategoryComment(CATEGORY_DIMENSIONS, "Which dimensions are controlled.");
        loaded.setCategoryComment(CATEGORY_DEBUG, "Diagnostics.");
        // Each read step first checks the raw entry, then declares the key with its default and
        // comment, so a missing or removed entry exists again before the save.
        readDuration(loaded, fileExisted, BASE_DAY, "Real minutes for daytime (world time 0-11999)."
                        + SPLIT_NOTE, issued);
        readDuration(loaded, fileExisted, BASE_NIGHT, "Real minutes for nighttime (world time 12000-23999)."
                        + SPLIT_NOTE, issued);
        readBoolean(loaded, fileExisted, CATEGORY_SEASONAL, SEASONAL_ADJUSTMENT, DEFAULT_SEASONAL_ADJUSTMENT, "With Serene"
                        + " Seasons installed, split the cycle length between day and night by the time of year. Has no"
                        + " effect without Serene Seasons.", issued);
        readPercent(loaded, fileExisted, SUMMER_PERCENT, DEFAULT_SUMMER_PERCENT, MIN_SUMMER_PERCENT, MAX_SUMMER_PERCENT, "Share of"
                        + " the cycle that is daytime at the summer solstice (where it falls is set by solsticeTiming).", issued);
        readPercent(loaded, fileExisted, WINTER_PERCENT, DEFAULT_WINTER_PERCENT, MIN_WINTER_PERCENT, MAX_WINTER_PERCENT, "Share of the"
                        + " cycle that is daytime at the winter solstice (where it falls is set by solsticeTiming).", issued);
        readSolsticeTiming(loaded, fileExisted, issued);
        readBoolean(loaded, fileExisted, CATEGORY_SEASONAL, ALIGN_SERENE_SEASONS_DAY, DEFAULT_ALIGN_SERENE_SEASONS_DAY,
                "With Serene Seasons installed, set its day length to this mod's cycle length so its days match"
                        + " Minecraft days. While on, the Serene Seasons \"Day Duration\" setting is replaced, unless the"
                        + " year would be too long for Serene Seasons to count (then a warning is logged). Its config file"
                        + " is not changed.", issued);
        readDimensions(loaded, fileExisted, issued);
        readBoolean(loaded, fileExisted, CATEGORY_DEBUG, DEBUG, DEFAULT_DEBUG, "Write a Seasonal Time status line to the"
                + " log every 60 seconds.", issued);
        // Saving writes back clamped values, restored defaults and refreshed comments.
        loaded.save();
        // Setters can use the new Configuration only after it is fully read and saved.
        configuration = loaded;
        settings = snapshot();
        return issued;
    }

    /**
     * Null until the first load completes.
     */
    public Settings settings() {
        return settings;
    }

    /**
     * Validation runs before anything is written, so a rejected value leaves both the file and the
     * snapshot unchanged.
     */
    synchronized void setBaseDayDurationMinutes(int minutes) {
        requireDuration(minutes, "Day");
        change(CATEGORY_TIME, BASE_DAY).set(minutes);
        publish();
    }

    synchronized void setBaseNightDurationMinutes(int minutes) {
        requireDuration(minutes, "Night");
        change(CATEGORY_TIME, BASE_NIGHT).set(minutes);
        publish();
    }

    synchronized void setSummerSolsticeDaylightPercent(double percent) {
        requirePercent(percent, "Summer solstice daylight percent", MIN_SUMMER_PERCENT, MAX_SUMMER_PERCENT);
        change(CATEGORY_SEASONAL, SUMMER_PERCENT).set(percent);
        publish();
    }

    synchronized void setWinterSolsticeDaylightPercent(double percent) {
        requirePercent(percent, "Winter solstice daylight percent", MIN_WINTER_PERCENT, MAX_WINTER_PERCENT);
        change(CATEGORY_SEASONAL, WINTER_PERCENT).set(percent);
        publish();
    }

    /**
     * Parses, then delegates; " 45 " is trimmed to 45, while "abc" or "12.5" fails with the same
     * rule message as an out-of-range number.
     */
    public synchronized void setBaseDayDurationMinutes(String text) {
        setBaseDayDurationMinutes(parseDuration(text, "Day"));
    }

    public synchronized void setBaseNightDurationMinutes(String text) {
        setBaseNightDurationMinutes(parseDuration(text, "Night"));
    }

    public synchronized void setSummerSolsticeDaylightPercent(String text) {
        setSummerSolsticeDaylightPercent(parsePercent(text, "Summer solstice daylight percent", MIN_SUMMER_PERCENT, MAX_SUMMER_PERCENT));
    }

    public synchronized void setWinterSolsticeDaylightPercent(String text) {
        setWinterSolsticeDaylightPercent(parsePercent(text, "Winter solstice daylight percent", MIN_WINTER_PERCENT, MAX_WINTER_PERCENT));
    }

    /**
     * fromWord returns null for an unrecognised word; the stored value is always the enum name,
     * whatever spelling was accepted.
     */
    public synchronized void setSolsticeTiming(String text) {
        SolsticeTiming timing = SolsticeTiming.fromWord(text);
        if (timing == null) {
            throw new IllegalArgumentException("Solstice timing must be "
                    + String.join(" or ", SolsticeTiming.commandWords()) + ".");
        }
        change(CATEGORY_SEASONAL, SOLSTICE_TIMING).set(timing.name());
        publish();
    }

    public synchronized void setSeasonalAdjustmentEnabled(boolean enabled) {
        change(CATEGORY_SEASONAL, SEASONAL_ADJUSTMENT).set(enabled);
        publish();
    }

    /**
     * Saves before taking the snapshot, so published settings match what was written.
     */
    private void publish() {
        configuration.save();
        settings = snapshot();
    }

    /**
     * Reads every value back from the Configuration rather than from a setter argument, so each
     * snapshot carries all changes made so far; Settings rejects a null timing.
     */
    private Settings snapshot() {
        return new Settings(
                value(CATEGORY_TIME, BASE_DAY).getInt(),
                value(CATEGORY_TIME, BASE_NIGHT).getInt(),
                value(CATEGORY_SEASONAL, SEASONAL_ADJUSTMENT).getBoolean(),
                value(CATEGORY_SEASONAL, SUMMER_PERCENT).getDouble(),
                value(CATEGORY_SEASONAL, WINTER_PERCENT).getDouble(),
                SolsticeTiming.fromWord(value(CATEGORY_SEASONAL, SOLSTICE_TIMING).getString()),
                value(CATEGORY_SEASONAL, ALIGN_SERENE_SEASONS_DAY).getBoolean(),
                value(CATEGORY_DIMENSIONS, CONTROLLED_DIMENSIONS).getIntList(),
                value(CATEGORY_DEBUG, DEBUG).getBoolean());
    }

    /**
     * Only setters pass through this guard; snapshot calls value directly, which load only does
     * after configuration is assigned.
     */
    private Property change(String category, String key) {
        if (configuration == null) {
            throw new IllegalStateException("load() must run before a setting is changed");
        }
        return value(category, key);
    }

    private Property value(String category, String key) {
        return configuration.getCategory(category).get(key);
    }

    /**
     * No range check here; the int setter applies requireDuration to the result.
     */
    private static int parseDuration(String text, String name) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException notANumber) {
            throw new IllegalArgumentException(durationRule(name));
        }
    }

    /**
     * Double.parseDouble also accepts "NaN" and "Infinity", which requirePercent then rejects.
     */
    private static double parsePercent(String text, String name, double min, double max) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException notANumber) {
            throw new IllegalArgumentException(percentRule(name, min, max));
        }
    }

    private static void requireDuration(int minutes, String name) {
        if (minutes < MIN_DURATION_MINUTES || minutes > MAX_DURATION_MINUTES) {
            throw new IllegalArgumentException(durationRule(name));
        }
    }

    private static void requirePercent(double percent, String name, double min, double max) {
        // The finite check is needed because every comparison with NaN is false, so NaN would
        // otherwise pass the range test.
        if (!isFinite(percent) || percent < min || percent > max) {
            throw new IllegalArgumentException(percentRule(name, min, max));
        }
    }

    /**
     * For example, durationRule("Day") gives "Day duration must be a whole number of minutes from
     * 1 to 1440."
     */
    private static String durationRule(String name) {
        return name + " duration must be a whole number of minutes from " + MIN_DURATION_MINUTES + " to " + MAX_DURATION_MINUTES + ".";
    }

    private static String percentRule(String name, double min, double max) {
        return name + " must be from " + format(min) + " to " + format(max) + ".";
    }

    /**
     * The raw check runs before loaded.get, so an unreadable entry is removed and then recreated
     * with the default. A present value is clamped with a warning: 2000 becomes 1440 and 0 becomes
     * 1.
     */
    private void readDuration(Configuration loaded, boolean fileExisted, String key, String comment, List<String> issued) {
        boolean present = readablePresent(loaded, fileExisted, CATEGORY_TIME, key, Property.Type.INTEGER, false, "is not a whole number", String.valueOf(DEFAULT_DURATION_MINUTES), issued);
        Property property = loaded.get(CATEGORY_TIME, key, DEFAULT_DURATION_MINUTES, comment + " Whole minutes, " + MIN_DURATION_MINUTES + "-" + MAX_DURATION_MINUTES + ". Default: " + DEFAULT_DURATION_MINUTES + ".", MIN_DURATION_MINUTES, MAX_DURATION_MINUTES);
        // A missing or removed entry already holds the default, which needs no range check.
        if (!present) {
            return;
        }
        int value = property.getInt();
        int corrected = Math.max(MIN_DURATION_MINUTES, Math.min(MAX_DURATION_MINUTES, value));
        if (corrected != value) {
            warn(issued, CATEGORY_TIME, key, String.valueOf(value), "is outside " + MIN_DURATION_MINUTES + "-" + MAX_DURATION_MINUTES, String.valueOf(corrected));
            property.set(corrected);
        }
    }

    /**
     * Like readDuration, but a non-finite value falls back to the default instead of being
     * clamped. In-range clamping: summer 45.0 is raised to 50.1, winter 60.0 is lowered to 49.9.
     */
    private void readPercent(Configuration loaded, boolean fileExisted, String key, double defaultValue, double min, double max, String comment, List<String> issued) {
        boolean present = readablePresent(loaded, fileExisted, CATEGORY_SEASONAL, key, Property.Type.DOUBLE, false, "is not a number", format(defaultValue), issued);
        Property property = loaded.get(CATEGORY_SEASONAL, key, defaultValue, comment + " Percent, " + format(min) + "-" + format(max) + ". Default: " + format(defaultValue) + ".", min, max);
        if (!present) {
            return;
        }
        double value = property.getDouble();
        if (!isFinite(value)) {
            // getString quotes the value as written in the file rather than the parsed double.
            warn(issued, CATEGORY_SEASONAL, key, property.getString(), "is not a number", format(defaultValue));
            property.set(defaultValue);
            return;
        }
        double corrected = Math.max(min, Math.min(max, value));
        if (corrected != value) {
            warn(issued, CATEGORY_SEASONAL, key, property.getString(), "is outside " + format(min) + "-" + format(max), format(corrected));
            property.set(corrected);
        }
    }

    /**
     * Accepts any word fromWord recognises and rewrites it as the enum name; an unrecognised word
     * is replaced by the default with a warning.
     */
    private void readSolsticeTiming(Configuration loaded, boolean fileExisted, List<String> issued) {
        boolean present = readablePresent(loaded, fileExisted, CATEGORY_SEASONAL, SOLSTICE_TIMING, Property.Type.STRING, false, "is not a text option (write it as S:" + SOLSTICE_TIMING + ")", DEFAULT_SOLSTICE_TIMING.name(), issued);
        Property property = loaded.get(CATEGORY_SEASONAL, SOLSTICE_TIMING, DEFAULT_SOLSTICE_TIMING.name(),
                "Where the solstices and equinoxes fall in the Serene Seasons year. MIDDLE: in the middle of Mid Spring,"
                        + " Mid Summer, Mid Autumn, and Mid Winter. REALISTIC: two thirds through Early Spring, Early Summer, Early"
                        + " Autumn, and Early Winter, close to the real calendar. " + SolsticeTiming.fileWordsText() + ". Default: " + DEFAULT_SOLSTICE_TIMING.name() + ".");
        if (!present) {
            return;
        }
        SolsticeTiming timing = SolsticeTiming.fromWord(property.getString());
        if (timing == null) {
            warn(issued, CATEGORY_SEASONAL, SOLSTICE_TIMING, property.getString(), "is not " + SolsticeTiming.fileWordsText(), DEFAULT_SOLSTICE_TIMING.name());
            property.set(DEFAULT_SOLSTICE_TIMING.name());
        } else if (!timing.name().equals(property.getString())) {
            property.set(timing.name());
        }
    }

    /**
     * The presence result is not needed: booleans get no range check, and an unreadable entry has
     * already been removed, so get restores the default.
     */
    private void readBoolean(Configuration loaded, boolean fileExisted, String category, String key, boolean defaultValue, String comment, List<String> issued) {
        readablePresent(loaded, fileExisted, category, key, Property.Type.BOOLEAN, false, "is not true or false", String.valueOf(defaultValue), issued);
        loaded.get(category, key, defaultValue, comment + " true or false. Default: " + defaultValue + ".");
    }

    /**
     * Only the raw check is done; the list's numbers are not range-checked or deduplicated, and an
     * empty list is kept.
     */
    private void readDimensions(Configuration loaded, boolean fileExisted, List<String> issued) {
        readablePresent(loaded, fileExisted, CATEGORY_DIMENSIONS, CONTROLLED_DIMENSIONS, Property.Type.INTEGER, true, "is not a list of whole numbers", Arrays.toString(DEFAULT_CONTROLLED_DIMENSIONS), issued);
        loaded.get(CATEGORY_DIMENSIONS, CONTROLLED_DIMENSIONS, DEFAULT_CONTROLLED_DIMENSIONS, "Dimension IDs whose clock this mod advances, one per line."
                + " The Nether, the End, and most modded dimensions share the Overworld clock and follow it without being"
                + " listed. Default: " + Arrays.toString(DEFAULT_CONTROLLED_DIMENSIONS) + ".");
    }

    // True if the key is present with a readable value; an unreadable value is removed so the default takes its place.
    private boolean readablePresent(Configuration loaded, boolean fileExisted, String category, String key, Property.Type type, boolean list, String problem, String defaultText, List<String> issued) {
        ConfigCategory section = loaded.hasCategory(category) ? loaded.getCategory(category) : null;
        // A missing entry is reported only when the file already existed, so the first run, which
        // writes every default, stays silent.
        if (section == null || !section.containsKey(key)) {
            if (fileExisted) {
                warn(issued, category, key, null, "is missing", defaultText);
            }
            return false;
        }
        Property raw = section.get(key);
        // Readable means the declared type and list flag plus a value that type can parse: an int
        // for INTEGER, a double for DOUBLE, true or false for BOOLEAN, an int list for lists; any
        // STRING passes. For example I:baseDayDurationMinutes=abc fails the int test, and the same
        // key written with an S: prefix fails the type test.
        boolean readable = raw.getType() == type && raw.isList() == list && (!list ? type == Property.Type.INTEGER ? raw.isIntValue() : type == Property.Type.DOUBLE ? raw.isDoubleValue() : (type == Property.Type.STRING || raw.isBooleanValue()) : raw.isIntList());
        if (readable) {
            return true;
        }
        // Captured before removal so the warning can quote what was written.
        String written = raw.isList() ? Arrays.toString(raw.getStringList()) : raw.getString();
        // Removing the entry lets the caller's loaded.get recreate it with the default.
        section.remove(key);
        warn(issued, category, key, written, problem, defaultText);
        return false;
    }

    /**
     * Example message: "Config value time.baseDayDurationMinutes = '2000' is outside 1-1440; using
     * 1440." A missing key omits the quoted part.
     */
    private void warn(List<String> issued, String category, String key, String found, String problem, String used) {
        String value = found == null ? "" : " = '" + found + "'";
        // Every message is both collected for load's return value and passed to the consumer at
        // once.
        String message = "Config value " + category + "." + key + value + " " + problem + "; using " + used + ".";
        issued.add(message);
        warnings.accept(message);
    }

    private static boolean isFinite(double value) {
        return !Double.isNaN(value) && !Double.isInfinite(value);
    }

    private static String format(double value) {
        // Locale.ROOT keeps a dot as the decimal separator whatever the default locale is; 70.0
        // prints as "70.0" and 50.1 as "50.1".
        return String.format(Locale.ROOT, "%.1f", value);
    }
}
