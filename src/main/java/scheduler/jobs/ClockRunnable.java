/*
 * Packages one match attempt as a Runnable. The event, attempt number and completion callback are
 * captured at creation and handed to the owner's runMatchAttempt when run is called.
 */
package scheduler.jobs;

import events.Event;

final class ClockRunnable implements Runnable {

    private final DeviceControl owner;
    private final Event event;
    private final int attempt;
    private final Runnable callback;

    private ClockRunnable(
            DeviceControl owner,
            Event event,
            int attempt,
            Runnable callback) {
        this.owner = owner;
        this.event = event;
        this.attempt = attempt;
        this.callback = callback;
    }

    public static Runnable create(
            DeviceControl owner,
            Event event,
            int attempt,
            Runnable callback) {
        return new ClockRunnable(owner, event, attempt, callback);
    }

    @Override
    public void run() {
        // Nothing happens until run is invoked, and every call passes the same three stored
        // values.
        owner.runMatchAttempt(
                event, attempt, callback);
    }
}
