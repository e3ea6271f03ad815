package com.veldemex.seasonaltime.control;

import com.veldemex.seasonaltime.config.Settings;
import com.veldemex.seasonaltime.season.GuardedSeasonSource;
import com.veldemex.seasonaltime.season.SeasonReading;
import com.veldemex.seasonaltime.time.CycleDurations;
import com.veldemex.seasonaltime.time.TimeStepper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;

import net.minecraft.network.play.server.SPacketTimeUpdate;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.apache.logging.log4j.Logger;

/**
 * Drives the clock of every controlled dimension: this mod, not Minecraft, sets
 * each one's time and jumps it to the next morning when everybody sleeps.
 *
 * <p>Per-dimension state: the time each clock was last written to (a different
 * value on the next tick resets the stepper's remainder) and the split it runs.
 */
public final class TimeController {

    /** How often each dimension's status is traced while {@code debug} is on: once a minute. */
    private static final int DEBUG_INTERVAL_TICKS = 20 * 60;

    private final Supplier<Settings> settings;
    private final ProgressionSwitch progression;
    private final Logger logger;

    /** Per-dimension state, touched only on the server tick thread. */
    private final Map<Integer, Clock> clocks = new HashMap<>();

    /** Dimensions whose "follows the Overworld" report has been logged once. */
    private final Set<Integer> reportedFollowers = new HashSet<>();
    /** The settings last reported -- identity marks an unchanged config. */
    private Settings reportedSettings;

    /** Last tick's decision per dimension; concurrent because it is read outside the tick. */
    private final Map<Integer, ClockStatus> statuses = new ConcurrentHashMap<>();

    /** How many ticks the split is reused before the season source is asked again. */
    private static final int SEASON_REFRESH_TICKS = 20;

    private final GuardedSeasonSource seasons;

    /** Set by {@link #retrySeasonSource}, consumed once at the start of the Overworld's next tick. */
    private final AtomicBoolean retrySeasons = new AtomicBoolean();

    public TimeController(Supplier<Settings> settings,
                          ProgressionSwitch progression,
                          GuardedSeasonSource seasons,
                          Logger logger) {
        this.settings = settings;
        this.progression = progression;
        this.seasons = seasons;
        this.logger = logger;
    }

    /** Hands a season-source retry to the tick thread. Thread-safe. */
    public void retrySeasonSource() {
        // This only sets a flag. The retry runs on the Overworld's next tick, so seasons is only
        // touched from the tick thread.
        retrySeasons.set(true);
    }

    /** Whether the optional season source is installed. */
    public boolean seasonsInstalled() {
        return seasons.installed();
    }

    /** The dimension's most recent advancement decision, or null before its first tick. */
    public ClockStatus status(int dimension) {
        return statuses.get(dimension);
    }

    /** The dimension's role under the current config. */
    public ClockRole roleOf(World world) {
        return ClockOwnership.role(world.field_73011_w.getDimension(),
                ClockOwnership.ownsClock(world), settings.get());
    }

    /**
     * Reports the current list and warns about entries pointing at dimensions
     * not registered right now.
     */
    public void reportDimensions() {
        reportDimensions(settings.get());
    }

    private void reportDimensions(Settings reported) {
        reportedSettings = reported;
        // TreeSet sorts the list and removes duplicates, so each warning appears once, lowest
        // dimension first.
        for (int dimension : new TreeSet<>(asList(reported.controlledDimensions()))) {
            if (!DimensionManager.isDimensionRegistered(dimension)) {
                logger.warn("controlledDimensions lists dimension {}, which does not exist;"
                        + " it is ignored", dimension);
            }
        }
        // Then note listed dimensions that follow the Overworld.
        for (WorldServer world : DimensionManager.getWorlds()) reportIfFollower(world, reported);
    }

    /**
     * Reacts to reloaded settings whose controlled list changed: restores the
     * rule in dimensions that left control and reports the new list.
     */
    private void checkListChange(Settings current) {
        Settings previous = reportedSettings;
        // With no earlier report, or the very same Settings object, the current settings are just
        // recorded. A new object with an equal list only updates the reference, so nothing is
        // restored or reported.
        if (previous == null || current == previous) {
            reportedSettings = current;
            return;
        }
        if (Arrays.equals(current.controlledDimensions(), previous.controlledDimensions())) {
            reportedSettings = current; // same list: nothing to report
            return;
        }
        // Rules are restored before the new list is reported. Followers are cleared so each one is
        // reported again under the new list.
        progression.controlledListChanged(previous, current);
        reportedFollowers.clear();
        reportDimensions(current);
    }

    private static List<Integer> asList(int[] values) {
        List<Integer> list = new ArrayList<>();
        for (int value : values) list.add(value);
        return list;
    }

    @SubscribeEvent
    public void onWorldLoad(WorldEvent.Load event) {
        World world = event.getWorld();
        // Followers are reported as each world loads. reportedFollowers keeps this to once per
        // dimension per session.
        if (!world.field_72995_K) reportIfFollower(world, settings.get());
    }

    private void reportIfFollower(World world, Settings current) {
        if (ClockOwnership.isListedButFollowsOverworld(world, current)
                && reportedFollowers.add(world.field_73011_w.getDimension())) {
            logger.info("controlledDimensions lists dimension {}, which shares the Overworld"
                    + " clock; it follows the Overworld and is not advanced separately",
                    world.field_73011_w.getDimension());
        }
    }

    /**
     * The status to show for {@code world}: its own when controlled, the
     * Overworld's when it follows it, otherwise null.
     */
    public ClockStatus statusShownIn(World world) {
        // A follower shows the Overworld's status because it runs on that clock.
        switch (roleOf(world)) {
            case CONTROLLED:       return status(world.field_73011_w.getDimension());
            case FOLLOWS_OVERWORLD: return status(ClockOwnership.OVERWORLD);
            case NOT_CONTROLLED:   return null;
            default:               return null;
        }
    }

    @SubscribeEvent
    public void onWorldUnload(WorldEvent.Unload event) {
        World world = event.getWorld();
        if (world.field_72995_K) return;
        int dimension = world.field_73011_w.getDimension();
        // Dropping the Clock means a reloaded dimension starts again from its current time with a
        // fresh stepper.
        clocks.remove(dimension);
        statuses.remove(dimension);
        // The next session must be free to report the dimension afresh.
        if (dimension == ClockOwnership.OVERWORLD) {
            reportedFollowers.clear();
            reportedSettings = null;
        }
    }

    @SubscribeEvent
    public void onWorldTick(TickEvent.WorldTickEvent event) {
        // Runs once per world per tick, in the START phase, on the server only.
        if (event.phase != TickEvent.Phase.START || !event.side.isServer() || event.world.field_72995_K) {
            return;
        }
        World world = event.world;
        Settings current = settings.get();

        if (world.field_73011_w.getDimension() == ClockOwnership.OVERWORLD) {
            // Config reloads are noticed here, once per Overworld tick.
            checkListChange(current);
            // A pending season-source retry runs here, on the tick thread.
            if (retrySeasons.getAndSet(false)) seasons.resume();
        }

        if (!ClockOwnership.isControlled(world, current)) return;

        // Called on every controlled tick, so a rule switched on from anywhere is put back before
        // the clock is stepped.
        progression.holdVanillaCycleOff(world);

        int dimension = world.field_73011_w.getDimension();
        long before = world.func_72820_D();
        Clock clock = clocks.get(dimension);
        // First sighting of this dimension: start from its current time.
        if (clock == null) {
            clock = new Clock(before);
            clocks.put(dimension, clock);
        }
        TimeStepper stepper = clock.stepper;
        // The split is re-read from the season source every few ticks; see refreshDurations.
        refreshDurations(world, clock, current);
        CycleDurations durations = clock.durations;

        if (!progression.isRunning()) {
            // Paused: time stays where it is, but the status is still published.
            clock.lastWritten = before;
            publish(world, current, new ClockStatus(dimension, before,
                    durations.dayMinutes(), durations.nightMinutes(), 0,
                    stepper.remainder(), clock.season, clock.seasonalActive), true);
            return;
        }

        // lastWritten starts at the time first seen, so the first tick is never an outside change.
        if (before != clock.lastWritten) {
            // Something else changed the clock (e.g. /time): continue from the
            // new time with a fresh remainder.
            stepper.reset();
            if (current.debug() && clock.outsideChangeLog.allow(world.func_82737_E())) {
                logger.info("[debug] dim {}: world time changed from outside, {} -> {}; continuing from it",
                        dimension, clock.lastWritten, before);
            }
        }

        // Everyone asleep: jump to the next morning.
        final long after;
        if (world instanceof WorldServer && ((WorldServer) world).func_73056_e()) {
            // Sleeping bypasses the stepper. The remainder is cleared so no fraction from the
            // night carries into the morning.
            after = CycleDurations.nextMorning(before);
            stepper.reset();
            if (current.debug()) {
                logger.info("[debug] dim {}: everyone is asleep, {} -> {}", dimension, before, after);
            }
        } else {
            // The step is added to a long as a whole number. Fractions are carried by the stepper
            // between ticks.
            after = before + stepper.stepAt(durations, before);
        }

        // Nothing is written or sent when the step is zero, so idle ticks send no packets.
        if (after != before) {
            world.func_72877_b(after);
            sendTime(world);
        }
        // Set even when unchanged, so the next tick compares against exactly what this tick left.
        clock.lastWritten = after;
        // unitsPerTick is taken at the new time, so the status reflects the segment the clock is
        // now in.
        publish(world, current, new ClockStatus(dimension, after, durations.dayMinutes(),
                durations.nightMinutes(), durations.unitsPerTick(after), stepper.remainder(),
                clock.season, clock.seasonalActive), false);
    }

    /**
     * Stores the decision where {@link #statusShownIn} and {@link #status} read
     * it, and with debug on traces it once a minute.
     */
    private void publish(World world, Settings current, ClockStatus status, boolean paused) {
        statuses.put(status.dimension(), status);
        // Traces only when func_82737_E() is a multiple of DEBUG_INTERVAL_TICKS. A dimension that
        // returns early on that tick has no trace for the interval.
        if (current.debug() && world.func_82737_E() % DEBUG_INTERVAL_TICKS == 0) {
            logger.info("[debug] {}{}", status.summary(), paused ? " (paused)" : "");
        }
    }

    /** One controlled dimension's clock state, starting at the time it was first seen. */
    private static final class Clock {
        /** Carries the fractional time between ticks. */
        final TimeStepper stepper = new TimeStepper();
        /**
         * Each dimension has its own limiter, so outside-change lines are throttled per dimension.
         */
        final LogLimiter outsideChangeLog = new LogLimiter(DEBUG_INTERVAL_TICKS);
        /** The clock the last tick left off at; a different value on the next tick is a write from outside. */
        long lastWritten;
        /** The split last read from the season source, reused until the next refresh. */
        CycleDurations durations;
        SeasonReading season = SeasonReading.UNAVAILABLE;
        boolean seasonalActive;
        /** The settings {@link #refreshDurations} last read against. */
        Settings refreshedFor;
        long nextRefresh;

        Clock(long worldTime) {
            this.lastWritten = worldTime;
        }
    }

    /**
     * Re-reads the season and the split every {@value #SEASON_REFRESH_TICKS}
     * ticks per dimension, or sooner when the settings changed.
     */
    private void refreshDurations(World world, Clock clock, Settings current) {
        long now = world.func_82737_E();
        // Refreshes on first use, after a settings reload (a new Settings object), or once
        // SEASON_REFRESH_TICKS have passed. Example: refreshed at 100, next read at 120.
        if (clock.durations != null && clock.refreshedFor == current
                && now < clock.nextRefresh) return;
        SeasonReading season = seasons.read(world);
        clock.durations = SeasonalSplit.durations(current, season);
        clock.season = season;
        clock.seasonalActive = SeasonalSplit.active(current, season);
        clock.refreshedFor = current;
        clock.nextRefresh = now + SEASON_REFRESH_TICKS;
    }

    /**
     * Sends the new time to every player in the owner and in each dimension
     * sharing its clock.
     */
    private static void sendTime(World owner) {
        MinecraftServer server = owner.func_73046_m();
        // With no server there is no one to send to.
        if (server == null) return;
        // Every loaded world is checked so followers get the owner's new time too. Each packet
        // carries that world's own values.
        for (WorldServer world : server.field_71305_c) {
            if (ClockOwnership.sharesClockOf(world, owner)) {
                server.func_184103_al().func_148537_a(
                        new SPacketTimeUpdate(world.func_82737_E(), world.func_72820_D(), false),
                        world.field_73011_w.getDimension());
            }
        }
    }
}
