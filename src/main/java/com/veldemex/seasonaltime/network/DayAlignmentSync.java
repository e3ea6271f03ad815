package com.veldemex.seasonaltime.network;

import com.veldemex.seasonaltime.config.Settings;
import com.veldemex.seasonaltime.season.DayAlignment;
import com.veldemex.seasonaltime.time.CycleDurations;

import java.util.function.Supplier;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.apache.logging.log4j.Logger;

/**
 * Keeps Serene Seasons' day length matched to the mod's cycle on the server, and tells players the length in play.
 *
 * <p>Serene Seasons is only reached through the {@link DayAlignment} this class was handed.
 */
public final class DayAlignmentSync {

    /** Server ticks between full refreshes. */
    private static final int CHECK_INTERVAL_TICKS = 20;

    /** Sends the day length in play to players. */
    public interface Players {
        void sendToAll(int dayTicks);

        void sendTo(EntityPlayerMP player, int dayTicks);
    }

    private final Supplier<Settings> settings;
    private final DayAlignment alignment;
    private final Players players;
    private final Logger logger;
    /** What the server has told players is in play, so the log records changes and not a sample every second. */
    private int told;
    /** The settings object seen last, so a change is noticed the tick after it takes, not a second later. */
    private Settings seen;
    private int ticks;

    public DayAlignmentSync(Supplier<Settings> settings, DayAlignment alignment, Players players, Logger logger) {
        this.settings = settings;
        this.alignment = alignment;
        this.players = players;
        this.logger = logger;
    }

    /** The length to hand to a player, or zero to say there isn't one: no Serene Seasons, or the alignment off. */
    static int dayTicksFor(Settings settings, boolean installed) {
        return installed && settings.alignSereneSeasonsDay()
                ? settings.cycleLengthMinutes() * CycleDurations.TICKS_PER_MINUTE : 0;
    }

    /** Settles the alignment before the server starts, without sending anything to players. */
    public void serverAboutToStart() {
        // Cleared so that a restart in the same process begins from off and logs afresh.
        told = 0;
        seen = null;
        ticks = 0;
        // Nothing is sent, because no player has joined yet.
        refresh(false);
        if (alignment.installed() && told == 0) {
            // refresh() logs only changes, so the off state at startup is logged here.
            logger.info("Serene Seasons day alignment is off; Serene Seasons uses its own Day Duration setting"
                    + " ({} ticks)", alignment.ownDayTicks());
        }
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs once a tick, in the start phase only.
        if (event.phase != TickEvent.Phase.START) return;
        tick();
    }

    void tick() {
        ticks++;
        // A new settings object is refreshed at once; otherwise a full refresh runs every CHECK_INTERVAL_TICKS.
        Settings current = settings.get();
        // Compared by identity, so a reload counts as a change only when the supplier hands out a
        // new Settings object.
        if (current != seen || ticks % CHECK_INTERVAL_TICKS == 0) refresh(true);
    }

    /** Tells a joining player the day length currently in play. */
    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.player instanceof EntityPlayerMP) playerJoined((EntityPlayerMP) event.player);
    }

    void playerJoined(EntityPlayerMP player) {
        // Zero when the alignment is off or was refused, which tells the player to use Serene
        // Seasons' own value.
        players.sendTo(player, told);
    }

    public void serverStopping() {
        // Puts the configured value back. Zeroing told makes the next start log its state again.
        alignment.update(0);
        told = 0;
    }

    private void refresh(boolean send) {
        Settings current = settings.get();
        // Recorded before the update, so the next tick does not refresh again for the same object.
        seen = current;
        // A 20-minute cycle, for example, asks for 24,000 ticks.
        int wanted = dayTicksFor(current, alignment.installed());
        // Only a length actually in place is sent; a refused one counts as off.
        int inPlace = alignment.update(wanted) ? wanted : 0;
        // Log and send only on a change.
        if (inPlace == told) return;
        // Must come before told is updated, because report uses told being zero to tell "on" apart
        // from "changed".
        report(inPlace, current);
        told = inPlace;
        // At startup send is false, and joining players are told the length through playerJoined
        // instead.
        if (send) players.sendToAll(inPlace);
    }

    private void report(int inPlace, Settings current) {
        if (inPlace == 0) {
            logger.info("Serene Seasons day alignment is off; Serene Seasons uses its own Day Duration setting"
                    + " ({} ticks)", alignment.ownDayTicks());
        } else if (told == 0) {
            logger.info("Serene Seasons day alignment is on: its Day Duration setting ({} ticks in its config)"
                            + " is replaced by {} ticks, one cycle of {} minutes",
                    alignment.ownDayTicks(), inPlace, current.cycleLengthMinutes());
        } else {
            logger.info("Serene Seasons day alignment: one Serene Seasons day is now {} ticks, one cycle of {}"
                    + " minutes", inPlace, current.cycleLengthMinutes());
        }
    }
}
