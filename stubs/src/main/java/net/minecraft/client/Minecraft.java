// Stand-in for Minecraft's client: the player and the world, present only while connected, the
// client tick, and the main thread that takes scheduled tasks. It hosts no server unless told to.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.IThreadListener;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;

public class Minecraft implements IThreadListener {

    private static Minecraft instance;

    public EntityPlayer field_71439_g;
    public WorldClient field_71441_e;
    /** Whether this game hosts the server it plays on. */
    public boolean integratedServer;
    private final Thread mainThread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft func_71410_x() {
        return instance;
    }

    /**
     * In the game this reports whether an integrated server is actually running; here it returns
     * whatever integratedServer was set to.
     */
    public boolean func_71387_A() {
        return integratedServer;
    }

    /**
     * The game's version returns a future for the task; this stub returns nothing.
     */
    @Override
    public void func_152344_a(Runnable task) {
        if (Thread.currentThread() == mainThread) {
            task.run();
        } else {
            synchronized (tasks) {
                tasks.add(task);
            }
        }
    }

    public void connect(String playerName) {
        field_71439_g = new EntityPlayer(playerName);
        field_71441_e = new WorldClient(0);
    }

    public void disconnect() {
        MinecraftForge.EVENT_BUS.post(new FMLNetworkEvent.ClientDisconnectionFromServerEvent());
        field_71439_g = null;
        field_71441_e = null;
    }

    public void tick() {
        Runnable task;
        while ((task = next()) != null) task.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (field_71441_e != null) field_71441_e.func_72912_H().setTotalTime(field_71441_e.func_82737_E() + 1);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    private Runnable next() {
        synchronized (tasks) {
            return tasks.poll();
        }
    }
}
