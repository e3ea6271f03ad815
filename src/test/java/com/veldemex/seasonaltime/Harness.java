/*
 * Wraps one SeasonalTimeExample run for a test. It appends the run folder to the example's
 * arguments, starts the example, feeds it console lines, and slices the printed output into
 * per-call line lists. Printed text goes to an in-memory buffer, and log lines go to a LogCapture
 * on the Seasonal Time logger. World, player and Serene Seasons lookups read static game state, so
 * they see whichever run is current. Closing detaches the capture and stops a server that is still
 * running.
 */
package com.veldemex.seasonaltime;

import example.SeasonalTimeExample;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;

import sereneseasons.api.config.SyncedConfig;

/** Starts the mod through the example, in a run folder, and keeps what it prints and logs. */
public final class Harness implements AutoCloseable {

    public final Path dir;
    public final SeasonalTimeExample example;
    public final LogCapture log = new LogCapture("Seasonal Time");
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * Count of printed characters already handed back by run, so each call returns only new text.
     */
    private int shown;

    /** The options as the example takes them, without --dir. */
    public Harness(Path dir, String... options) throws Exception {
        this.dir = dir;
        List<String> args = new ArrayList<>(Arrays.asList(options));
        // --dir is appended after the caller's options and points the example at the test's
        // folder.
        args.addAll(Arrays.asList("--dir", dir.toString()));
        // The stream flushes on each println and encodes UTF-8, matching how run decodes the
        // buffer.
        example = new SeasonalTimeExample(new PrintStream(printed, true, "UTF-8"), args.toArray(new String[0]));
        example.start();
    }

    /** Runs the console lines and returns what they printed. */
    public List<String> run(String... lines) throws Exception {
        for (String line : lines) example.run(line);
        String all = new String(printed.toByteArray(), StandardCharsets.UTF_8);
        // The whole buffer is decoded on every call and cut at shown. With no new output the
        // result is an empty list rather than a list holding one empty string.
        String fresh = all.substring(shown);
        shown = all.length();
        return fresh.isEmpty() ? Collections.<String>emptyList() : Arrays.asList(fresh.split("\n"));
    }

    public static WorldServer world(int dimension) {
        return DimensionManager.getWorld(dimension);
    }

    /** Serene Seasons' day length in use. */
    public static String sereneSeasonsDayInUse() {
        return SyncedConfig.optionsToSync.get("day_duration").value;
    }

    public EntityPlayerMP player(String name) {
        EntityPlayerMP player = example.server().func_184103_al().player(name);
        // An unknown name fails at once instead of returning null to the test.
        if (player == null) throw new IllegalArgumentException(name);
        return player;
    }

    public String file(String path) throws IOException {
        return new String(Files.readAllBytes(dir.resolve(path)), StandardCharsets.UTF_8);
    }

    public static void writeConfig(Path dir, String... lines) throws IOException {
        Files.createDirectories(dir.resolve("config"));
        Files.write(dir.resolve("config/seasonaltime.cfg"), Arrays.asList(lines), StandardCharsets.UTF_8);
    }

    /** Stops the server if it still runs. */
    @Override
    public void close() throws Exception {
        log.close();
        // stop runs only while a server exists and dimension 0 is loaded.
        if (example.server() != null && world(0) != null) example.run("stop");
    }
}
