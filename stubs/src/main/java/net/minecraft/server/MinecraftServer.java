// Stand-in for Minecraft's dedicated server: its worlds (the Overworld with a clock of its own,
// the Nether and the End on the Overworld's, and any further dimension with its own), its tick,
// its players and commands, and its save under the run folder's world/ in plain text. It is also
// the console, which may run every command and prints what it is told.
package net.minecraft.server;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.minecraft.command.CommandGameRule;
import net.minecraft.command.CommandHandler;
import net.minecraft.command.CommandTime;
import net.minecraft.command.ICommandSender;
import net.minecraft.server.management.PlayerList;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.GameRules;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.DerivedWorldInfo;
import net.minecraft.world.storage.MapStorage;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Unlike Minecraft's server, it implements neither IThreadListener nor Runnable, so it has no main
 * loop or task queue, and tick runs only when called.
 */
public class MinecraftServer implements ICommandSender {

    public WorldServer[] field_71305_c = new WorldServer[0];
    private final PlayerList players = new PlayerList();
    private final CommandHandler commands = new CommandHandler(this);
    private final File save;
    private final File level;
    private final MapStorage storage;
    private final int[] ownClockDimensions;
    private final PrintStream console;

    public MinecraftServer(File runFolder, int[] ownClockDimensions, PrintStream console) {
        this.save = new File(runFolder, "world");
        this.level = new File(save, "level.txt");
        this.storage = new MapStorage(new File(save, "data"));
        this.ownClockDimensions = ownClockDimensions.clone();
        this.console = console;
        // Only these two commands are registered, where Minecraft's server registers its whole
        // command set.
        commands.register(new CommandGameRule());
        commands.register(new CommandTime());
        FMLCommonHandler.instance().setMinecraftServerInstance(this);
    }

    public CommandHandler getCommandManager() {
        return commands;
    }

    public PlayerList func_184103_al() {
        return players;
    }

    /** Loads the worlds from the save, or new ones, and posts WorldEvent.Load for each. */
    public void loadWorlds() {
        Properties saved = new Properties();
        if (level.isFile()) {
            try (InputStream in = Files.newInputStream(level.toPath())) {
                saved.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + level, e);
            }
        }
        WorldInfo overworld = info(saved, 0);
        List<WorldServer> worlds = new ArrayList<>();
        worlds.add(new WorldServer(this, 0, overworld, storage));
        worlds.add(new WorldServer(this, -1, new DerivedWorldInfo(overworld), storage));
        worlds.add(new WorldServer(this, 1, new DerivedWorldInfo(overworld), storage));
        for (int dimension : ownClockDimensions) worlds.add(new WorldServer(this, dimension, info(saved, dimension), storage));
        field_71305_c = worlds.toArray(new WorldServer[0]);
        for (WorldServer world : field_71305_c) DimensionManager.setWorld(world.field_73011_w.getDimension(), world);
        for (WorldServer world : field_71305_c) MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(world));
    }

    private static WorldInfo info(Properties saved, int dimension) {
        GameRules rules = new GameRules();
        String prefix = dimension + ".rule.";
        for (String key : saved.stringPropertyNames()) {
            if (key.startsWith(prefix)) rules.func_82764_b(key.substring(prefix.length()), saved.getProperty(key));
        }
        return new WorldInfo(Long.parseLong(saved.getProperty(dimension + ".totalTime", "0")),
                Long.parseLong(saved.getProperty(dimension + ".time", "0")), rules);
    }

    /**
     * Unlike Minecraft, which every 20 ticks sends each dimension's players an SPacketTimeUpdate
     * with that world's clock, this tick sends no packets.
     */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (WorldServer world : field_71305_c) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(Side.SERVER, TickEvent.Phase.START, world));
            world.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(Side.SERVER, TickEvent.Phase.END, world));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    /** Saves the worlds, then unloads them, posting WorldEvent.Unload for each. */
    public void stop() {
        Properties saved = new Properties();
        for (WorldServer world : field_71305_c) {
            if (world.func_72912_H() instanceof DerivedWorldInfo) continue;
            int dimension = world.field_73011_w.getDimension();
            saved.setProperty(dimension + ".time", Long.toString(world.func_72820_D()));
            saved.setProperty(dimension + ".totalTime", Long.toString(world.func_82737_E()));
            for (Map.Entry<String, String> rule : world.func_82736_K().all().entrySet()) {
                saved.setProperty(dimension + ".rule." + rule.getKey(), rule.getValue());
            }
        }
        save.mkdirs();
        try (OutputStream out = Files.newOutputStream(level.toPath())) {
            saved.store(out, "world times, total times and game rules by dimension");
        } catch (IOException e) {
            throw new IllegalStateException("cannot save " + level, e);
        }
        storage.save();
        for (WorldServer world : field_71305_c) {
            MinecraftForge.EVENT_BUS.post(new WorldEvent.Unload(world));
            DimensionManager.setWorld(world.field_73011_w.getDimension(), null);
        }
        FMLCommonHandler.instance().setMinecraftServerInstance(null);
    }

    @Override
    public void func_145747_a(ITextComponent component) {
        // Minecraft's server writes this text to its log, while the stub prints it to the stream
        // given to the constructor.
        console.println(component.getUnformattedText());
    }

    @Override
    public World func_130014_f_() {
        return field_71305_c[0];
    }

    @Override
    public boolean canUseCommand(int permissionLevel, String commandName) {
        return true;
    }
}
