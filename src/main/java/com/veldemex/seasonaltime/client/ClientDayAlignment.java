/*
 * Takes the day length sent by the server in receive, keeps it, and pushes it into the
 * DayAlignment on that call and again every 20 counted client ticks, except while hostsTheServer
 * is true. start must run first: it sets the logger, switches to the Serene Seasons alignment and
 * season source when that mod is loaded, and registers this object for the tick and disconnect
 * events. Each receive schedules one log report 100 counted ticks later, and a disconnect clears
 * both the day length and any pending report.
 */
package com.veldemex.seasonaltime.client;

import com.veldemex.seasonaltime.integration.sereneseasons.SereneSeasonsIntegration;
import com.veldemex.seasonaltime.network.DayAlignmentReceiver;
import com.veldemex.seasonaltime.season.DayAlignment;
import com.veldemex.seasonaltime.season.NoSeasonSource;
import com.veldemex.seasonaltime.season.SeasonReading;
import com.veldemex.seasonaltime.season.SeasonSource;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;

import org.apache.logging.log4j.Logger;

/**
 * Applies the server's Serene Seasons day length on the player's own side, and reports its
 * state to the log.
 */
public final class ClientDayAlignment implements DayAlignmentReceiver {

    /** How often the received day length is applied again. */
    private static final int CHECK_INTERVAL_TICKS = 20;

    /** Ticks after a received day length before the state is reported. */
    private static final int REPORT_DELAY_TICKS = 100;

    private Logger logger;
    /**
     * Starts as NONE, and start replaces it only when Serene Seasons is loaded.
     */
    private DayAlignment alignment = DayAlignment.NONE;
    private SeasonSource seasons = new NoSeasonSource();
    /**
     * Last value from the server; apply passes it to alignment.update, and a disconnect sets it
     * back to 0.
     */
    private int dayTicks;
    /**
     * Counts only END-phase ticks in which field_71439_g is non-null, so the check interval and
     * the report delay are measured in these ticks.
     */
    private int ticks;
    /**
     * -1 means no report is pending, and ticks, which counts up from 0, does not match it.
     */
    private int reportAt = -1;

    @Override
    public void start(Logger logger) {
        this.logger = logger;
        if (Loader.isModLoaded(SereneSeasonsIntegration.MOD_ID)) {
            alignment = SereneSeasonsIntegration.dayAlignment(
                    (message, cause) -> {
                        // Messages without a cause are logged as warnings, and those with a cause
                        // as errors with the cause attached.
                        if (cause == null) {
                            logger.warn(message);
                        } else {
                            logger.error(message, cause);
                        }
                    });
            seasons = SereneSeasonsIntegration.seasonSource();
        }
        MinecraftForge.EVENT_BUS.register(this);
    }

    @Override
    public void receive(int dayTicks) {
        this.dayTicks = dayTicks;
        apply();
        if (alignment.installed()) {
            // A positive value means the server aligns the day; zero or less means this game keeps
            // its own Day Duration setting.
            if (dayTicks > 0) {
                logger.info("Serene Seasons day length from the server: {} ticks{}", dayTicks,
                        hostsTheServer() ? " (shared with the server this game hosts)" : "");
            } else {
                logger.info("The server does not align the Serene Seasons day; this game uses"
                        + " its own Day Duration setting ({} ticks)", alignment.ownDayTicks());
            }
        }
        // For example, a receive at ticks 340 sets reportAt to 440; a second receive before then
        // moves the target, so only one report follows.
        reportAt = ticks + REPORT_DELAY_TICKS;
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || Minecraft.func_71410_x().field_71439_g == null) {
            return;
        }
        ticks++;
        // Re-applies at ticks 20, 40, 60 and so on.
        if (ticks % CHECK_INTERVAL_TICKS == 0) {
            apply();
        }
        if (ticks == reportAt) {
            // Cleared before reporting, so the report runs once for each scheduled target.
            reportAt = -1;
            report();
        }
    }

    @SubscribeEvent
    public void onDisconnect(FMLNetworkEvent.ClientDisconnectionFromServerEvent event) {
        Minecraft.func_71410_x().func_152344_a(() -> {
            dayTicks = 0;
            reportAt = -1;
            // update(0) runs only while aligned; dayTicks is already 0, so later apply calls also
            // pass 0.
            if (alignment.aligned()) {
                alignment.update(0);
                logger.info("Left the server; Serene Seasons uses this game's own Day Duration"
                                + " setting again ({} ticks, in use: {} ticks)",
                        alignment.ownDayTicks(), alignment.dayTicks());
            }
        });
    }

    private void apply() {
        if (!hostsTheServer()) {
            // The game hosting the server shares its alignment with that server
            alignment.update(dayTicks);
        }
    }

    private static boolean hostsTheServer() {
        return Minecraft.func_71410_x().func_71387_A();
    }

    private void report() {
        if (alignment.installed()) {
            logger.info("Serene Seasons in this game: day length in use {} ticks, sub-season {}",
                    alignment.dayTicks(), subSeason());
        }
    }

    private String subSeason() {
        WorldClient world = Minecraft.func_71410_x().field_71441_e;
        if (world == null) {
            return "n/a";
        }
        try {
            SeasonReading reading = seasons.read(world);
            return reading.available() ? reading.subSeason() : "n/a";
        } catch (RuntimeException | LinkageError failure) {
            return "n/a (" + failure + ")";
        }
    }
}
