package com.talbeza.android.led;

/**
 * Every method is an empty no-op, so subclasses override only the ones they need. The owner
 * argument is ignored.
 */
public abstract class ListenerAdapter implements EventListener {

    public ListenerAdapter(Owner owner) {
    }

    public void onEvent(Event aEvent) {
    }

    public void onStatus(int status) {
    }

    public void onSample(Event aEvent) {
    }

    public synchronized void onLevel(int level) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

}
