// Stand-in for the platform's event: one that a handler may cancel.
package net.minecraftforge.eventbus.api;

public class Event {
    private volatile boolean canceled;

    /**
     * The platform throws for events that cannot be cancelled.
     */
    public void setCanceled(boolean cancel) {
        canceled = cancel;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
