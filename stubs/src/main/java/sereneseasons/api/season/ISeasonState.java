// Stand-in for Serene Seasons' ISeasonState: where a world is in the year.
package sereneseasons.api.season;

public interface ISeasonState {
    /** Ticks in a year. */
    int getCycleDuration();

    /** Ticks into the year. */
    int getSeasonCycleTicks();

    Season getSeason();

    Season.SubSeason getSubSeason();
}
