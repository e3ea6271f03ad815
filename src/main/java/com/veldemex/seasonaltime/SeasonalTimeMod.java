/*
 * Wires the mod together when Forge loads it. preInit loads the config and builds the progression
 * switch, the time controller and the day-alignment sync around one live settings supplier, then
 * registers all three on the Forge event bus. Whether Serene Seasons is loaded decides both the
 * season source and the day alignment; without it, a no-season source and DayAlignment.NONE are
 * used instead. The later server lifecycle handlers only forward to objects built in preInit, so
 * they rely on it having run first. The command registered at each server start shares those same
 * instances and the same config.
 */
package com.veldemex.seasonaltime;

import com.veldemex.seasonaltime.command.SeasonalTimeCommand;
import com.veldemex.seasonaltime.config.SeasonalTimeConfig;
import com.veldemex.seasonaltime.control.ProgressionSwitch;
import com.veldemex.seasonaltime.control.TimeController;
import com.veldemex.seasonaltime.integration.sereneseasons.SereneSeasonsIntegration;
import com.veldemex.seasonaltime.network.DayAlignmentReceiver;
import com.veldemex.seasonaltime.network.DayAlignmentSync;
import com.veldemex.seasonaltime.network.SeasonalTimeNetwork;
import com.veldemex.seasonaltime.season.DayAlignment;
import com.veldemex.seasonaltime.season.GuardedSeasonSource;
import com.veldemex.seasonaltime.season.NoSeasonSource;
import com.veldemex.seasonaltime.season.SeasonSource;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerAboutToStartEvent;
import net.minecraftforge.fml.common.event.FMLServerStartedEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppingEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The "after:sereneseasons" entry orders loading after Serene Seasons when it is present without
 * requiring it, which is why preInit checks for it at runtime.
 */
@Mod(
        modid = Tags.MOD_ID,
        name = Tags.MOD_NAME,
        version = Tags.VERSION,
        acceptedMinecraftVersions = "[1.12.2]",
        dependencies = "required-after:forge@[14.23.5.2847,);after:sereneseasons@[1.2.18,)")
public class SeasonalTimeMod {

    public static final Logger LOGGER = LogManager.getLogger("Seasonal Time");

    /**
     * Forge fills this static field with an instance of the clientSide class on a client and of
     * the serverSide class on a dedicated server, so it is set before preInit uses it.
     */
    @SidedProxy(
            modId = Tags.MOD_ID,
            clientSide = "com.veldemex.seasonaltime.client.ClientDayAlignment",
            serverSide = "com.veldemex.seasonaltime.network.DayAlignmentReceiver$Ignore")
    private static DayAlignmentReceiver playerSide;

    /**
     * These fields are assigned only in preInit and are read by the server lifecycle handlers that
     * run after it.
     */
    private SeasonalTimeConfig config;
    private ProgressionSwitch progression;
    private TimeController timeController;
    private DayAlignment dayAlignment;
    private DayAlignmentSync dayAlignmentSync;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        // Problems found while reading the config are passed to this sink and logged as warnings.
        config = new SeasonalTimeConfig(event.getSuggestedConfigurationFile(), LOGGER::warn);
        config.load();
        LOGGER.info("{} {} loaded: {}", Tags.MOD_NAME, Tags.VERSION, config.settings());

        boolean sereneSeasons = Loader.isModLoaded(SereneSeasonsIntegration.MOD_ID);
        // Both objects get the config::settings method reference rather than a snapshot, so a
        // later load through the reload command reaches them without rebuilding anything.
        progression = new ProgressionSwitch(LOGGER, config::settings);
        // The controller takes the progression switch, so the switch must be built first; the
        // season source comes from seasons(), already wrapped in its guard.
        timeController = new TimeController(config::settings, progression, seasons(sereneSeasons), LOGGER);
        // Registration on the event bus is what lets these objects receive events; building them
        // alone does not.
        MinecraftForge.EVENT_BUS.register(progression);
        MinecraftForge.EVENT_BUS.register(timeController);

        // With Serene Seasons, the integration supplies the alignment and reports its failures
        // through logProblem; otherwise DayAlignment.NONE is used.
        dayAlignment = sereneSeasons
                ? SereneSeasonsIntegration.dayAlignment(SeasonalTimeMod::logProblem)
                : DayAlignment.NONE;
        // The side-specific receiver is started with the logger before the network object that
        // wraps it is built.
        playerSide.start(LOGGER);
        // The sync reads the same live settings and uses the alignment chosen just above, sending
        // through a network built around the side-specific receiver.
        dayAlignmentSync = new DayAlignmentSync(
                config::settings, dayAlignment, new SeasonalTimeNetwork(playerSide), LOGGER);
        MinecraftForge.EVENT_BUS.register(dayAlignmentSync);
    }

    /**
     * Both branches wrap their source in GuardedSeasonSource with logProblem, so the controller
     * receives a guarded source whether or not Serene Seasons is present.
     */
    private static GuardedSeasonSource seasons(boolean sereneSeasons) {
        SeasonSource source;
        if (sereneSeasons) {
            // Reached only when preInit found Serene Seasons loaded, so the integration is touched
            // only in that case.
            source = SereneSeasonsIntegration.seasonSource();
            LOGGER.info("Serene Seasons found; seasonal adjustment is available");
        } else {
            source = new NoSeasonSource();
            LOGGER.info("Serene Seasons is not installed; seasonal adjustment is unavailable,"
                    + " the base day and night lengths apply");
        }
        return new GuardedSeasonSource(source, SeasonalTimeMod::logProblem);
    }

    // A problem without a cause is logged as a warning, one with a cause as an error.
    private static void logProblem(String message, Throwable cause) {
        // Used as the problem callback by the guarded season source and by the Serene Seasons day
        // alignment, so both send their failures to this logger.
        if (cause == null) {
            LOGGER.warn(message);
        } else {
            LOGGER.error(message, cause);
        }
    }

    @Mod.EventHandler
    public void serverAboutToStart(FMLServerAboutToStartEvent event) {
        dayAlignmentSync.serverAboutToStart();
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        // A new command object is registered each time a server starts, built from the instances
        // created once in preInit.
        event.registerServerCommand(
                new SeasonalTimeCommand(config, timeController, progression, dayAlignment));
    }

    @Mod.EventHandler
    public void serverStarted(FMLServerStartedEvent event) {
        timeController.reportDimensions();
    }

    @Mod.EventHandler
    public void serverStopping(FMLServerStoppingEvent event) {
        // Teardown mirrors setup: the progression rule is written out first, then the sync
        // prepared in serverAboutToStart gets its matching stop call.
        progression.writeRuleForSave();
        dayAlignmentSync.serverStopping();
    }
}
