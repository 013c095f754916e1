package cn.renrador.pen.service;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A bounded first-in-first-out list of trail entries: once it holds its capacity, each new entry
 * pushes out the oldest. When it first becomes full, the remind listener is told the count, so the
 * owner can send what it holds before entries start to drop out.
 */
public class FIFOCache {

    public interface RemindListener {
        void remind(String result);
    }

    private final int capacity;
    private final LinkedList<String> items = new LinkedList<>();
    private RemindListener remindListener;

    public FIFOCache(int capacity) {
        this.capacity = capacity;
    }

    public void remindListener(RemindListener listener) {
        this.remindListener = listener;
    }

    public void add(String item) {
        boolean becameFull;
        synchronized (items) {
            boolean wasFull = items.size() >= capacity;
            if (wasFull) {
                items.removeFirst();
            }
            items.add(item);
            becameFull = !wasFull && items.size() >= capacity;
        }
        if (becameFull && remindListener != null) {
            remindListener.remind(String.valueOf(capacity));
        }
    }

    /** A copy of the entries, oldest first. */
    public List<String> getList() {
        synchronized (items) {
            return new ArrayList<>(items);
        }
    }

    public int size() {
        synchronized (items) {
            return items.size();
        }
    }

    public void clear() {
        synchronized (items) {
            items.clear();
        }
    }
}
