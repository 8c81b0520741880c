/*
 * Base EventListener whose constructor and methods all do nothing, so a subclass overrides only
 * what it needs.
 */
package com.talbeza.android.led;

public abstract class ListenerAdapter implements EventListener {

    public ListenerAdapter(Owner owner) {
    }

    public void addListener(Event aEvent) {
    }

    public void sendStart(int status) {
    }

    public void removeListener(Event aEvent) {
    }

    public synchronized void sendLed(int level) {
    }

    public void sendStop() {
    }

    public void openStreams() {
    }

}
