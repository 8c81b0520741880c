package com.talbeza.android.scotto.misc;

import java.util.ArrayList;

/**
 * Shared store-data list state: the list mode and the ids of the swings that the list shows, in
 * order (prev/next navigation and the "n / m" index read them). The normal list and the compare
 * list (comparing == true) each have their own slot.
 */
public class FilterState {
    private static final FilterState instance = new FilterState();

    private final ListMode[] modes = { ListMode.MODE_NORMAL, ListMode.MODE_NORMAL };
    private final ArrayList[] lists = new ArrayList[2];

    private FilterState() {
    }

    public static FilterState getInstance() {
        return instance;
    }

    private static int slot(boolean comparing) {
        return comparing ? 1 : 0;
    }

    /**
     * Clears both slots.
     */
    public synchronized void reset() {
        clear(false);
        clear(true);
    }

    /**
     * Clears one slot: normal mode and no id list.
     */
    public synchronized void clear(boolean comparing) {
        modes[slot(comparing)] = ListMode.MODE_NORMAL;
        lists[slot(comparing)] = null;
    }

    public synchronized ListMode getMode(boolean comparing) {
        return modes[slot(comparing)];
    }

    public synchronized void setMode(ListMode mode, boolean comparing) {
        modes[slot(comparing)] = mode;
    }

    /**
     * Integer swing ids, or null when none were set.
     */
    public synchronized ArrayList getList(boolean comparing) {
        return lists[slot(comparing)];
    }

    public synchronized void setList(ArrayList list, boolean comparing) {
        lists[slot(comparing)] = list;
    }
}
