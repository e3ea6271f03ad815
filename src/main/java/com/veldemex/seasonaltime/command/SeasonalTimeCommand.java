/*
 * Builds the /seasonaltime command tree from five leaf objects that share the config, time
 * controller, progression switch and day alignment created at load. The change leaves (set,
 * seasonal, reload) write through SeasonalTimeConfig and then answer with TimeReport lines built
 * from settings read right after the write. The query leaves (get, debug) read the live settings
 * supplier and the controller's status for the sender's world. A wrong argument count or an
 * unknown word becomes a WrongUsageException carrying that leaf's usage text. A value refused by
 * the config in set becomes a CommandException carrying the config's own message.
 */
package com.veldemex.seasonaltime.command;

import com.veldemex.seasonaltime.config.SeasonalTimeConfig;
import com.veldemex.seasonaltime.config.Settings;
import com.veldemex.seasonaltime.control.ClockRole;
import com.veldemex.seasonaltime.control.ClockStatus;
import com.veldemex.seasonaltime.control.ProgressionSwitch;
import com.veldemex.seasonaltime.control.TimeController;
import com.veldemex.seasonaltime.season.DayAlignment;
import com.veldemex.seasonaltime.time.SolsticeTiming;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;
import net.minecraftforge.server.command.CommandTreeBase;

/**
 * The {@code /seasonaltime} diagnostics and configuration commands, as a command
 * tree whose leaves live in private classes of their own.
 *
 * <p>The tree is: {@code get} - {@code day} {@code night} {@code seasonal}
 * {@code effective}; {@code debug}; {@code set} - {@code day} {@code night}
 * {@code summerDaylightPercent} {@code winterDaylightPercent} {@code solsticeTiming};
 * {@code seasonal <true|false>}; {@code reload}. Every node requires permission
 * level 2, operators.
 *
 * <p>The value-bearing nodes suggest their argument: the {@code get}/{@code set}
 * keys, the boolean for {@code seasonal}, and the solstice-timing preference. The
 * numeric {@code set} arguments have no bounded set to offer and suggest nothing.
 */
public final class SeasonalTimeCommand extends CommandTreeBase {

    /** Operator permission level. */
    static final int PERMISSION_LEVEL = 2;

    /**
     * The tree dispatches to each leaf by the word it returns, so the five leaf classes below must
     * each return a distinct word.
     */
    public SeasonalTimeCommand(SeasonalTimeConfig config, TimeController controller,
                               ProgressionSwitch progression, DayAlignment dayAlignment) {
        // A live reference rather than a copy, so every read reports the latest settings.
        Supplier<Settings> settings = config::settings;
        // Get and Debug share the one supplier, while the change leaves take the config itself
        // because they have to write to it.
        addSubcommand(new Get(settings, controller));
        addSubcommand(new Debug(settings, controller, progression, dayAlignment));
        addSubcommand(new Set(config));
        addSubcommand(new Seasonal(config));
        addSubcommand(new Reload(config, controller));
    }

    @Override
    public String func_71517_b() {
        return "seasonaltime";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/seasonaltime <get [day|night|seasonal|effective] | debug"
                + " | set <option> <value> | seasonal <true|false> | reload>";
    }

    /**
     * The root and every leaf return the same constant, so changing PERMISSION_LEVEL moves them
     * all together.
     */
    @Override
    public int func_82362_a() {
        return PERMISSION_LEVEL;
    }

    /**
     * Each line goes out as its own chat message, in list order; an empty list sends nothing.
     */
    private static void reply(ICommandSender sender, List<String> lines) {
        for (String line : lines) {
            sender.func_145747_a(new TextComponentString(line));
        }
    }

    /** A change: an operator-only write to the config. */
    private abstract static class Change extends CommandBase {
        /**
         * This is the same config whose settings() the query leaves read through their supplier,
         * so a write here shows up in their next report.
         */
        final SeasonalTimeConfig config;

        Change(SeasonalTimeConfig config) {
            this.config = config;
        }

        @Override
        public int func_82362_a() {
            return PERMISSION_LEVEL;
        }
    }

    private static final class Set extends Change {
        /**
         * These completions must match the case labels in the switch below; a suggested option
         * missing from the switch would be refused as wrong usage.
         */
        private static final String[] OPTIONS = {
                "day", "night", "summerDaylightPercent", "winterDaylightPercent", "solsticeTiming"};

        Set(SeasonalTimeConfig config) {
            super(config);
        }

        @Override
        public String func_71517_b() {
            return "set";
        }

        @Override
        public String func_71518_a(ICommandSender sender) {
            // The solstice words come from SolsticeTiming.commandWords(), the same list the
            // completions offer, so the usage text and the suggestions stay in step.
            return "/seasonaltime set <day|night> <minutes>"
                    + " | set <summerDaylightPercent|winterDaylightPercent> <percent>"
                    + " | set solsticeTiming <"
                    + String.join("|", SolsticeTiming.commandWords()) + ">";
        }

        @Override
        public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args)
                throws CommandException {
            // Exactly an option and a value are required, and the value is handed to the config as
            // a raw string to parse and check.
            if (args.length != 2) {
                throw new WrongUsageException(func_71518_a(sender));
            }
            List<String> replyLines;
            try {
                // Each case writes and then re-reads config.settings(), so the reply shows the
                // value as stored; for example, "set day 12" answers with the base day, night and
                // total cycle lines.
                switch (args[0]) {
                    case "day":
                        config.setBaseDayDurationMinutes(args[1]);
                        // Changing the day or the night changes the total cycle, so both setters
                        // answer with all three base lines.
                        replyLines = TimeReport.base(config.settings());
                        break;
                    case "night":
                        config.setBaseNightDurationMinutes(args[1]);
                        replyLines = TimeReport.base(config.settings());
                        break;
                    case "summerDaylightPercent":
                        config.setSummerSolsticeDaylightPercent(args[1]);
                        // Either solstice setter answers with both solstice lines, so the pair can
                        // be compared after any change.
                        replyLines = TimeReport.solstices(config.settings());
                        break;
                    case "winterDaylightPercent":
                        config.setWinterSolsticeDaylightPercent(args[1]);
                        replyLines = TimeReport.solstices(config.settings());
                        break;
                    case "solsticeTiming":
                        config.setSolsticeTiming(args[1]);
                        replyLines = Collections.singletonList(TimeReport.timing(config.settings()));
                        break;
                    default:
                        // WrongUsageException is a CommandException, not an
                        // IllegalArgumentException, so it passes through the catch below unchanged
                        // as a usage error.
                        throw new WrongUsageException(func_71518_a(sender));
                }
            } catch (IllegalArgumentException refused) {
                // An invalid value is refused with the config's own message.
                throw new CommandException(refused.getMessage());
            }
            // Reached only when the setter returned normally.
            reply(sender, replyLines);
        }

        @Override
        public List<String> func_184883_a(MinecraftServer server, ICommandSender sender,
                                          String[] args, BlockPos targetPos) {
            // Suggestions depend on position: option names for the first argument, the timing
            // words for a second argument after solsticeTiming, and nothing otherwise.
            if (args.length == 1) {
                return func_71530_a(args, OPTIONS);
            }
            // The numeric options have no bounded set of values to offer.
            if (args.length == 2 && args[0].equals("solsticeTiming")) {
                return func_175762_a(args, SolsticeTiming.commandWords());
            }
            return Collections.emptyList();
        }
    }

    private static final class Seasonal extends Change {
        Seasonal(SeasonalTimeConfig config) {
            super(config);
        }

        @Override
        public String func_71517_b() {
            return "seasonal";
        }

        @Override
        public String func_71518_a(ICommandSender sender) {
            return "/seasonaltime seasonal <true|false>";
        }

        @Override
        public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args)
                throws CommandException {
            if (args.length != 1) {
                throw new WrongUsageException(func_71518_a(sender));
            }
            // The setting is derived from the single argument by an inherited helper, and the
            // reply reads the value back from config.settings() instead of echoing the argument,
            // so it reports what the config now holds.
            config.setSeasonalAdjustmentEnabled(func_180527_d(args[0]));
            reply(sender, Collections.singletonList(
                    "Seasonal adjustment enabled: " + config.settings().seasonalAdjustmentEnabled()));
        }

        @Override
        public List<String> func_184883_a(MinecraftServer server, ICommandSender sender,
                                          String[] args, BlockPos targetPos) {
            return args.length == 1 ? func_71530_a(args, new String[]{"true", "false"}) : Collections.emptyList();
        }
    }

    private static final class Reload extends Change {
        /**
         * The controller is kept because a reload also has to retry the season source.
         */
        private final TimeController controller;

        Reload(SeasonalTimeConfig config, TimeController controller) {
            super(config);
            this.controller = controller;
        }

        @Override
        public String func_71517_b() {
            return "reload";
        }

        @Override
        public String func_71518_a(ICommandSender sender) {
            return "/seasonaltime reload";
        }

        @Override
        public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args)
                throws CommandException {
            // Takes no arguments.
            if (args.length > 0) {
                throw new WrongUsageException(func_71518_a(sender));
            }
            // Re-read the config file and retry the season source, and report any
            // corrections along with the settings that take effect.
            List<String> warnings = config.load();
            // The retry runs on every reload, whether or not load reported corrections.
            controller.retrySeasonSource();
            List<String> lines = new ArrayList<>();
            // With no warnings the reply is "Reloaded the config file." followed by the three base
            // lines; with two warnings it is "Reloaded the config file with corrections:", then
            // the two warnings, then the three base lines.
            lines.add("Reloaded the config file" + (warnings.isEmpty() ? "." : " with corrections:"));
            lines.addAll(warnings);
            lines.addAll(TimeReport.base(config.settings()));
            reply(sender, lines);
        }
    }

    /** A query: the live settings and clock, rendered by {@link TimeReport}. */
    private abstract static class Query extends CommandBase {
        /**
         * Held as a supplier and read on each run, so a query never reports settings from before a
         * reload or a set.
         */
        final Supplier<Settings> settings;
        final TimeController controller;

        Query(Supplier<Settings> settings, TimeController controller) {
            this.settings = settings;
            this.controller = controller;
        }

        @Override
        public int func_82362_a() {
            return PERMISSION_LEVEL;
        }

        /** The clock status shown in the world this sender is in. */
        ClockStatus statusFor(ICommandSender sender) {
            // Whatever the controller returns, null included, goes straight to TimeReport, which
            // shows a null status as n/a.
            return controller.statusShownIn(sender.func_130014_f_());
        }
    }

    private static final class Get extends Query {
        Get(Supplier<Settings> settings, TimeController controller) {
            super(settings, controller);
        }

        @Override
        public String func_71517_b() {
            return "get";
        }

        @Override
        public String func_71518_a(ICommandSender sender) {
            return "/seasonaltime get [day|night|seasonal|effective]";
        }

        @Override
        public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args)
                throws CommandException {
            // Read once per run, so every line of one reply comes from the same Settings object.
            Settings current = settings.get();
            // With no argument the reply is the three base lines; with one argument it is the
            // selected report; with more it is a usage error.
            if (args.length == 0) {
                reply(sender, TimeReport.base(current));
                return;
            }
            if (args.length > 1) {
                throw new WrongUsageException(func_71518_a(sender));
            }
            switch (args[0]) {
                case "day":
                    reply(sender, Collections.singletonList(TimeReport.day(current)));
                    break;
                case "night":
                    reply(sender, Collections.singletonList(TimeReport.night(current)));
                    break;
                case "seasonal":
                    // Only seasonal and effective need the controller's status for the sender's
                    // world; day and night come from the settings alone.
                    reply(sender, TimeReport.seasonal(current, statusFor(sender)));
                    break;
                case "effective":
                    reply(sender, TimeReport.effective(statusFor(sender)));
                    break;
                default:
                    throw new WrongUsageException(func_71518_a(sender));
            }
        }

        @Override
        public List<String> func_184883_a(MinecraftServer server, ICommandSender sender,
                                          String[] args, BlockPos targetPos) {
            // Only the first argument gets suggestions, and they match the four case labels above.
            return args.length == 1
                    ? func_71530_a(args, new String[]{"day", "night", "seasonal", "effective"})
                    : Collections.emptyList();
        }
    }

    private static final class Debug extends Query {
        private final ProgressionSwitch progression;
        /**
         * Held only so the debug report can include the day-alignment line.
         */
        private final DayAlignment dayAlignment;

        Debug(Supplier<Settings> settings, TimeController controller,
              ProgressionSwitch progression, DayAlignment dayAlignment) {
            super(settings, controller);
            this.progression = progression;
            this.dayAlignment = dayAlignment;
        }

        @Override
        public String func_71517_b() {
            return "debug";
        }

        @Override
        public String func_71518_a(ICommandSender sender) {
            return "/seasonaltime debug";
        }

        @Override
        public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args)
                throws CommandException {
            // Any argument at all is a usage error.
            if (args.length > 0) {
                throw new WrongUsageException(func_71518_a(sender));
            }
            // The sender's world supplies the role, the status and the world time, so every line
            // in the debug report refers to that same world.
            World world = sender.func_130014_f_();
            ClockRole role = controller.roleOf(world);
            // The role looked up here is passed both to the report and to the progression switch,
            // so the "Time progression" and "Controlled dimension" lines describe the same role.
            reply(sender, TimeReport.debug(settings.get(), controller.statusShownIn(world),
                    world.func_72820_D(), role, controller.seasonsInstalled(),
                    TimeReport.alignment(settings.get(), dayAlignment),
                    progression.stateFor(role)));
        }
    }
}
