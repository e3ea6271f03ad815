// Stand-in for Forge's Event: the base of every event on the bus, which a handler may cancel.
package net.minecraftforge.fml.common.eventhandler;

public class Event {

    private boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }
}
