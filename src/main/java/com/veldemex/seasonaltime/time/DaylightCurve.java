package com.veldemex.seasonaltime.time;

public final class DaylightCurve {
    private DaylightCurve() {
    }

    public static double daylightPercent(
            double yearPosition,
            double summerSolsticeDaylightPercent,
            double winterSolsticeDaylightPercent,
            SolsticeTiming timing) {
        // One sine period per year, crossing zero at the spring equinox; the positive half
        // is scaled toward the summer value and the negative half toward the winter value.
        var wave = Math.sin(2.0D * Math.PI * (yearPosition - timing.springEquinox()));
        // Both branches give 50 at the equinoxes. With summer 70 and winter 30, a wave of 1 yields
        // 70 and a wave of -1 yields 30.
        return wave >= 0.0D
                ? 50.0D + wave * (summerSolsticeDaylightPercent - 50.0D)
                : 50.0D + wave * (50.0D - winterSolsticeDaylightPercent);
    }
}
