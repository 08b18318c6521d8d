package com.chinaums.pppay.d;

import java.util.ArrayList;

/**
 * A source of events: a(Object) hands the arguments to every listener registered with a(c.a),
 * in the order they were registered.
 */
public class c {

    public interface a {
        void a(Object arguments);
    }

    private final ArrayList<a> listeners = new ArrayList<a>();

    public final void a(a listener) {
        listeners.add(listener);
    }

    public final void a(Object arguments) {
        // A copy, so a listener may register another one while the event is handed out.
        for (a listener : new ArrayList<a>(listeners)) {
            listener.a(arguments);
        }
    }

}
