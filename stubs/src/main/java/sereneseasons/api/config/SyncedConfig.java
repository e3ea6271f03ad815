// Stand-in for Serene Seasons' SyncedConfig: its synced options by name, each holding the value in
// use and, behind it, the value from its config file.
package sereneseasons.api.config;

import java.util.HashMap;
import java.util.Map;

public class SyncedConfig {

    public static final Map<String, SyncedConfigEntry> optionsToSync = new HashMap<>();

    private SyncedConfig() {
    }

    /** Serene Seasons' own start: the option in use at its config file's value. */
    public static void addOption(SeasonsOption option, String fileValue) {
        optionsToSync.put(option.getOptionName(), new SyncedConfigEntry(fileValue));
    }

    public static int getIntValue(SeasonsOption option) {
        return Integer.parseInt(optionsToSync.get(option.getOptionName()).value);
    }

    public static class SyncedConfigEntry {
        public String value;
        public final String defaultValue;

        public SyncedConfigEntry(String defaultValue) {
            this.value = defaultValue;
            this.defaultValue = defaultValue;
        }
    }
}
