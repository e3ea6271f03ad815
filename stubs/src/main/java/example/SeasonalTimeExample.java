// The example that starts the mod: it plays the Forge loader's part in the stand-ins of
// Minecraft 1.12.2, Forge and Serene Seasons, as a dedicated server or, given "client" first, as a
// game client joined to a remote server or, given "singleplayer" first, as a game client that hosts
// the server its player "Player" is on, then reads console lines until "stop" or the end of input.
//   options: --dir DIR (run folder, default run), --sereneseasons, --dimension N (repeatable: one
//            more world with a clock of its own)
//   server:  tick [N], join NAME [DIM], sleep, op NAME, as NAME LINE (the player types LINE),
//            complete LINE, stop; any other line is a command run by the console
//   client:  connect, receive N (the server sends day length N), tick [N], disconnect, stop
//   singleplayer: those of the server; tick ticks the server and the game, stop first leaves the world
//   e.g. printf 'tick 100\nseasonaltime set day 10\ntick 100\nstop\n' | mvn -q compile exec:java \
//            -Dexec.args="singleplayer --sereneseasons --dir /tmp/st8"
package example;

import com.veldemex.seasonaltime.SeasonalTimeMod;
import com.veldemex.seasonaltime.network.SeasonalTimeNetwork;

import io.netty.buffer.Unpooled;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.INetHandler;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerAboutToStartEvent;
import net.minecraftforge.fml.common.event.FMLServerStartedEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppingEvent;
import net.minecraftforge.fml.common.eventhandler.EventBus;
import net.minecraftforge.fml.common.network.NetworkRegistry;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;

import sereneseasons.api.config.SeasonsOption;
import sereneseasons.api.config.SyncedConfig;

public final class SeasonalTimeExample {

    /** The client's connection to the server. */
    private static final INetHandler CONNECTION = new INetHandler() {
    };

    private final PrintStream out;
    private final boolean client;
    private final boolean singleplayer;
    private final File dir;
    private final boolean sereneSeasons;
    private final int[] dimensions;
    private SeasonalTimeMod mod;
    private MinecraftServer server;
    private Minecraft minecraft;
    private boolean stopped;

    public SeasonalTimeExample(PrintStream out, String... args) {
        this.out = out;
        client = args.length > 0 && args[0].equals("client");
        singleplayer = args.length > 0 && args[0].equals("singleplayer");
        String folder = "run";
        boolean seasons = false;
        List<Integer> extra = new ArrayList<>();
        for (int i = client || singleplayer ? 1 : 0; i < args.length; i++) {
            switch (args[i]) {
                case "--dir": folder = args[++i]; break;
                case "--sereneseasons": seasons = true; break;
                case "--dimension": extra.add(Integer.parseInt(args[++i])); break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        dir = new File(folder);
        sereneSeasons = seasons;
        dimensions = extra.stream().mapToInt(Integer::intValue).toArray();
    }

    public static void main(String[] args) throws Exception {
        Configurator.setRootLevel(Level.INFO);
        SeasonalTimeExample example = new SeasonalTimeExample(System.out, args);
        example.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; !example.stopped && (line = in.readLine()) != null; ) example.run(line);
        if (!example.stopped) example.run("stop");
    }

    /** The server, null in client mode. */
    public MinecraftServer server() {
        return server;
    }

    public void start() throws ReflectiveOperationException {
        MinecraftForge.EVENT_BUS = new EventBus();
        Mod about = SeasonalTimeMod.class.getAnnotation(Mod.class);
        List<String> mods = new ArrayList<>(Arrays.asList("forge", about.modid()));
        if (sereneSeasons) {
            mods.add("sereneseasons");
            SyncedConfig.addOption(SeasonsOption.DAY_DURATION, "24000");
            SyncedConfig.addOption(SeasonsOption.SUB_SEASON_DURATION, "8");
        }
        Loader.setLoaded(mods);
        if (client || singleplayer) {
            minecraft = new Minecraft();
            minecraft.integratedServer = singleplayer;
        }
        for (Field field : SeasonalTimeMod.class.getDeclaredFields()) {
            SidedProxy proxy = field.getAnnotation(SidedProxy.class);
            if (proxy == null) continue;
            field.setAccessible(true);
            field.set(null, Class.forName(minecraft != null ? proxy.clientSide() : proxy.serverSide()).getConstructor().newInstance());
        }
        mod = new SeasonalTimeMod();
        fire(new FMLPreInitializationEvent(new File(dir, "config/" + about.modid() + ".cfg")));
        if (client) return;
        server = new MinecraftServer(dir, dimensions, out);
        fire(new FMLServerAboutToStartEvent());
        server.loadWorlds();
        fire(new FMLServerStartingEvent(server));
        fire(new FMLServerStartedEvent());
        if (!singleplayer) return;
        // The game opens the world: its player is in the Overworld on both sides.
        minecraft.connect("Player");
        EntityPlayerMP player = new EntityPlayerMP(server, "Player", 0);
        player.connection = CONNECTION;
        server.func_184103_al().login(player);
    }

    /** Calls the mod's lifecycle methods that take this event. */
    private void fire(Object event) throws ReflectiveOperationException {
        for (Method method : SeasonalTimeMod.class.getMethods()) {
            if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                method.invoke(mod, event);
            }
        }
    }

    public void run(String line) throws ReflectiveOperationException {
        String[] words = line.trim().split("\\s+");
        try {
            if (client) {
                runOnClient(words);
            } else {
                runOnServer(line, words);
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException notUnderstood) {
            out.println("Not understood: " + line);
        }
    }

    private void runOnServer(String line, String[] words) throws ReflectiveOperationException {
        switch (words[0]) {
            case "":
                break;
            case "tick":
                for (int i = count(words); i > 0; i--) {
                    server.tick();
                    if (singleplayer) minecraft.tick();
                }
                break;
            case "join":
                int dimension = words.length > 2 ? Integer.parseInt(words[2]) : 0;
                if (DimensionManager.isDimensionRegistered(dimension)) {
                    server.func_184103_al().login(new EntityPlayerMP(server, words[1], dimension));
                } else {
                    out.println("No dimension " + dimension);
                }
                break;
            case "sleep":
                for (EntityPlayerMP player : DimensionManager.getWorld(0).players()) player.sleeping = true;
                break;
            case "op":
                EntityPlayerMP operator = player(words[1]);
                if (operator != null) operator.operator = true;
                break;
            case "as":
                String typed = line.trim().split("\\s+", 3)[2];
                EntityPlayerMP sender = player(words[1]);
                if (sender == null) break;
                int told = sender.messages.size();
                server.getCommandManager().execute(sender, typed);
                for (String message : sender.messages.subList(told, sender.messages.size())) {
                    out.println("[" + sender.name + "] " + message);
                }
                break;
            case "complete":
                out.println(String.join(", ", server.getCommandManager().complete(server, line.replaceFirst("^\\s*complete ", ""))));
                break;
            case "stop":
                stopped = true;
                if (singleplayer) minecraft.disconnect();
                fire(new FMLServerStoppingEvent());
                server.stop();
                break;
            default:
                server.getCommandManager().execute(server, line);
        }
    }

    /** The joined player of that name, or null, told on the console. */
    private EntityPlayerMP player(String name) {
        EntityPlayerMP player = server.func_184103_al().player(name);
        if (player == null) out.println("No player " + name);
        return player;
    }

    private void runOnClient(String[] words) {
        switch (words[0]) {
            case "":
                break;
            case "connect":
                minecraft.connect("Player");
                break;
            case "receive":
                if (minecraft.field_71439_g == null) {
                    out.println("Not connected");
                    break;
                }
                // The remote server's message: its number on the mod's channel, 0, then the day
                // length as DayAlignmentMessage.toBytes writes it.
                NetworkRegistry.INSTANCE.channel(SeasonalTimeNetwork.CHANNEL)
                        .receiveOnClient(Unpooled.buffer().writeByte(0).writeInt(Integer.parseInt(words[1])), CONNECTION);
                break;
            case "tick":
                for (int i = count(words); i > 0; i--) minecraft.tick();
                break;
            case "disconnect":
                if (minecraft.field_71439_g == null) {
                    out.println("Not connected");
                } else {
                    minecraft.disconnect();
                }
                break;
            case "stop":
                stopped = true;
                break;
            default:
                out.println("Unknown: " + words[0]);
        }
    }

    private static int count(String[] words) {
        return words.length > 1 ? Integer.parseInt(words[1]) : 1;
    }
}
