package com.veldemex.seasonaltime.control;

import com.veldemex.seasonaltime.config.Settings;
import com.veldemex.seasonaltime.time.CycleDurations;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandGameRule;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.GameRules;
import net.minecraft.world.World;
import net.minecraft.world.storage.MapStorage;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

import org.apache.logging.log4j.Logger;

/**
 * Holds whether time progression is running and keeps Minecraft's own cycle
 * from moving the clock as well.
 *
 * <p>The running state is persisted per save. While the Overworld is controlled,
 * {@code /gamerule doDaylightCycle} reads and edits that state instead of the
 * vanilla rule, and the rule itself is held off; it is written back with the
 * running state for saving.
 */
public final class ProgressionSwitch {

    /** The vanilla gamerule for day/night progression. */
    static final String DAYLIGHT_RULE = "doDaylightCycle";

    private final Logger logger;
    private final Supplier<Settings> settings;

    private final Map<Integer, LogLimiter> ruleLogs = new HashMap<>();
    /** Dimensions whose {@code doDaylightCycle} this mod holds off (non-overworld controlled dims). */
    private final Set<Integer> heldOwnRules = new HashSet<>();

    /** Live progression data while the Overworld is loaded on the server. */
    private volatile ProgressionData data;

    public ProgressionSwitch(Logger logger, Supplier<Settings> settings) {
        this.logger = logger;
        this.settings = settings;
    }

    private boolean overworldControlled() {
        return ClockOwnership.isOverworldControlled(settings.get());
    }

    /** Restores {@code doDaylightCycle} in every dimension whose control just ended. */
    void controlledListChanged(Settings previous, Settings now) {
        // The volatile field is read once, so it cannot turn null between checks. Nothing is
        // restored before the Overworld's data has loaded.
        ProgressionData current = data;
        if (current == null) return;
        String value = String.valueOf(current.running());
        // The Overworld's rule is restored only when control moves from on to off. It gets the
        // current running state, so vanilla carries on from where progression stood.
        if (ClockOwnership.isOverworldControlled(previous) && !ClockOwnership.isOverworldControlled(now)) {
            World overworld = DimensionManager.getWorld(ClockOwnership.OVERWORLD);
            if (overworld != null) overworld.func_82736_K().func_82764_b(DAYLIGHT_RULE, value);
        }
        // Iterator.remove lets entries go while looping. A dimension that is not loaded is still
        // dropped, and its rule is then not written.
        Iterator<Integer> held = heldOwnRules.iterator();
        while (held.hasNext()) {
            int dimension = held.next();
            if (!now.isControlledDimension(dimension)) {
                World world = DimensionManager.getWorld(dimension);
                if (world != null) {
                    world.func_82736_K().func_82764_b(DAYLIGHT_RULE, value);
                }
                held.remove();
            }
        }
    }

    /** The progression state as reported per role. */
    public String stateFor(ClockRole role) {
        // Controlled and following dimensions both report the single shared running state.
        return role == ClockRole.NOT_CONTROLLED
                ? "vanilla (not controlled here)"
                : isRunning() ? "running" : "paused";
    }

    // ------------------------------------------------------------------
    // Persistence (one state per save, lifecycle follows DIM0)
    // ------------------------------------------------------------------

    @SubscribeEvent
    public void onWorldLoad(WorldEvent.Load event) {
        World world = event.getWorld();
        // Returns for every dimension but the Overworld, and when field_72995_K is set, so the
        // state is loaded once per save.
        if (world.field_72995_K || world.field_73011_w.getDimension() != ClockOwnership.OVERWORLD) return;

        GameRules rules = world.func_82736_K();
        boolean ruleOn = rules.func_82766_b(DAYLIGHT_RULE);

        MapStorage storage = world.func_175693_T();
        ProgressionData loaded = (ProgressionData) storage.func_75742_a(ProgressionData.class, ProgressionData.NAME);
        if (loaded == null) {
            // First load of this save by this mod: seed from the vanilla rule.
            loaded = new ProgressionData(ProgressionData.NAME);
            loaded.setRunning(ruleOn);
            // On a fresh instance, setRunning(true) changes nothing and skips func_76185_a, so it
            // is called here in either case.
            loaded.func_76185_a();
            storage.func_75745_a(ProgressionData.NAME, loaded);
        } else if (ruleOn) {
            // The rule was turned on outside this mod: resume progression.
            loaded.setRunning(true);
        }
        data = loaded;

        // The rule is forced off only while the Overworld is controlled. Otherwise it is left as
        // vanilla set it.
        if (ruleOn && overworldControlled()) {
            rules.func_82764_b(DAYLIGHT_RULE, "false");
            if (settings.get().debug()) {
                logger.info("[debug] doDaylightCycle was true at world load; set to false, time progression {}",
                        loaded.running() ? "running" : "paused");
            }
        }
    }

    @SubscribeEvent
    public void onWorldUnload(WorldEvent.Unload event) {
        World world = event.getWorld();
        if (world.field_72995_K || world.field_73011_w.getDimension() != ClockOwnership.OVERWORLD) return;
        // With data cleared, isRunning reports running. Held dimensions from this save are
        // forgotten, so a later save never restores them.
        data = null;
        ruleLogs.clear();
        heldOwnRules.clear();
    }

    // ------------------------------------------------------------------
    // The single control surface: /gamerule while the Overworld is controlled
    // ------------------------------------------------------------------

    @SubscribeEvent
    public void onCommand(CommandEvent event) {
        ProgressionData current = data;
        String[] args = event.getParameters();
        if (current == null) return;
        // Only /gamerule doDaylightCycle with zero or one value is taken over, and only while the
        // Overworld is controlled. Every other command passes through untouched.
        if (!(event.getCommand() instanceof CommandGameRule) || args.length < 1 || args.length > 2
                || !DAYLIGHT_RULE.equals(args[0]) || !overworldControlled()) return;

        if (args.length == 1) {
            // The query form answers with the stored running state rather than the vanilla rule,
            // which is held off.
            event.setCanceled(true);
            event.getSender().func_145747_a(new TextComponentString(
                    DAYLIGHT_RULE + " = " + current.running()));
            return;
        }
        if (!"true".equals(args[1]) && !"false".equals(args[1])) return; // let vanilla report bad usage
        event.setCanceled(true);
        // The vanilla rule itself is not changed here. holdVanillaCycleOff and writeRuleForSave
        // keep it in step.
        current.setRunning(Boolean.parseBoolean(args[1]));
        CommandBase.func_152373_a(event.getSender(), event.getCommand(), "commands.gamerule.success",
                DAYLIGHT_RULE, args[1]);
    }

    // ------------------------------------------------------------------
    // Holding vanilla out of the cycle
    // ------------------------------------------------------------------

    /**
     * Keeps Minecraft's own cycle from moving time in {@code world}. Called only
     * for dimensions this mod controls; a non-overworld controlled dimension is
     * additionally tracked for restore on removal.
     */
    void holdVanillaCycleOff(World world) {
        // Non-overworld dimensions are tracked so their rule can be restored
        // when they leave the list.
        if (world.field_73011_w.getDimension() != ClockOwnership.OVERWORLD) {
            heldOwnRules.add(world.field_73011_w.getDimension());
        }
        GameRules rules = world.func_82736_K();
        if (rules.func_82766_b(DAYLIGHT_RULE)) {
            rules.func_82764_b(DAYLIGHT_RULE, "false");
            // Only the Overworld's rule turning on resumes progression; another
            // dimension's rule must not change it.
            ProgressionData current = data;
            boolean resumed = current != null && world.field_73011_w.getDimension() == ClockOwnership.OVERWORLD;
            if (resumed) current.setRunning(true);
            if (settings.get().debug()
                    && ruleLog(world.field_73011_w.getDimension()).allow(world.func_82737_E())) {
                logger.info("[debug] dim {}: doDaylightCycle was true; set back to false{}",
                        world.field_73011_w.getDimension(), resumed ? ", time progression running" : "");
            }
        }
    }

    /** The once-a-minute line for one dimension's rule flips. */
    private LogLimiter ruleLog(int dimension) {
        LogLimiter limiter = ruleLogs.get(dimension);
        if (limiter == null) {
            // 1200 ticks at 20 ticks a second allows one line per dimension per minute.
            limiter = new LogLimiter(CycleDurations.TICKS_PER_MINUTE);
            ruleLogs.put(dimension, limiter);
        }
        return limiter;
    }

    public boolean isRunning() {
        ProgressionData current = data;
        // With no data loaded, before the Overworld loads or after it unloads, progression counts
        // as running.
        return current == null || current.running();
    }

    /**
     * Writes the progression state into {@code doDaylightCycle} of the Overworld
     * (while it is controlled) and of every held dimension, so the saved rule
     * reflects it.
     */
    public void writeRuleForSave() {
        ProgressionData current = data;
        if (current == null) return;
        String value = String.valueOf(current.running());
        World overworld = DimensionManager.getWorld(ClockOwnership.OVERWORLD);
        // The Overworld's rule is written only while it is controlled. When control ends,
        // controlledListChanged has already restored it.
        if (overworld != null && overworldControlled()) {
            overworld.func_82736_K().func_82764_b(DAYLIGHT_RULE, value);
        }
        for (int dimension : heldOwnRules) {
            World world = DimensionManager.getWorld(dimension);
            if (world != null) world.func_82736_K().func_82764_b(DAYLIGHT_RULE, value);
        }
    }
}
