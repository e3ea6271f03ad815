// Stand-in for Serene Seasons' SeasonsOption: the names of its synced options.
package sereneseasons.api.config;

public enum SeasonsOption {
    DAY_DURATION("day_duration"),
    SUB_SEASON_DURATION("sub_season_duration");

    private final String optionName;

    SeasonsOption(String optionName) {
        this.optionName = optionName;
    }

    public String getOptionName() {
        return optionName;
    }
}
