package com.veldemex.seasonaltime.control;

/** How a dimension takes part in this mod; {@link #label()} is player-facing. */
public enum ClockRole {
    /**
     * Labels are shown to players, so renaming one changes the text they see.
     */
    CONTROLLED("yes"),
    FOLLOWS_OVERWORLD("follows Overworld"),
    NOT_CONTROLLED("no");

    private final String label;

    ClockRole(String label) { this.label = label; }

    public String label() { return label; }
}
