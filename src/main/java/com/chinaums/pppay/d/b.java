/*
 * Holds a small state machine: a current state, a list of registered states and a list of directed
 * links between states. Each link registers a callback on a source object of type c, so the
 * transition is taken when that source fires rather than by a direct call here. When a link fires
 * while the machine sits in the link's start state, current moves to the end state and an event
 * carrying both a() values and the fired arguments is passed to the public field a. Callers must
 * set a starting state through a(state) or c(state) before any linked source fires.
 */
package com.chinaums.pppay.d;

import java.util.ArrayList;
import java.util.ListIterator;

final public class b {

    /**
     * Directed pair of states; links are matched by the a() values of their ends, not by object
     * identity.
     */
    private final class Link {
        public com.chinaums.pppay.d.a from;
        public com.chinaums.pppay.d.a to;

        public Link(com.chinaums.pppay.d.a from, com.chinaums.pppay.d.a to) {
            this.from = from;
            this.to = to;
        }
    }

    private ArrayList<Link> links;
    private ArrayList<com.chinaums.pppay.d.a> states;
    public c a;

    private com.chinaums.pppay.d.a current;
    private boolean started;

    public b() {
        a = new c();
        current = null;
        started = false;
        states = new ArrayList<com.chinaums.pppay.d.a>();
        links = new ArrayList<Link>();
    }

    public final com.chinaums.pppay.d.a a() {
        return current;
    }

    /**
     * Sets the starting state only on the first call; later calls are ignored, so use c(state) to
     * move the machine afterwards.
     */
    public final void a(com.chinaums.pppay.d.a state) {
        if (!started) {
            current = state;
            started = true;
        }
    }

    /**
     * Linear scan comparing the a() values of both ends with ==, so two distinct state objects
     * with equal a() values count as the same link.
     */
    private boolean hasLink(com.chinaums.pppay.d.a from, com.chinaums.pppay.d.a to) {
        for (ListIterator<Link> iterator = links.listIterator(); iterator.hasNext(); ) {
            Link link = iterator.next();
            if (link.from.a() == from.a() && link.to.a() == to.a())
                return true;
        }

        return false;
    }

    /**
     * A duplicate from/to pair returns early, which also keeps a second callback from being
     * registered on source.
     */
    public final void a(c source, final com.chinaums.pppay.d.a from, final com.chinaums.pppay.d.a to) {
        if (hasLink(from, to))
            return;
        links.add(new Link(from, to));
        // Moves to the target state only when currently in the source state of this link
        source.a(new c.a() {
            @Override
            public final void a(Object arguments) {
                // Fires only when current matches from and is not already at to, so a self-loop
                // link (from equal to to) never moves or emits; current must be non-null here.
                if (current.a() != to.a() && current.a() == from.a() && hasLink(from, to)) {
                    current = to;
                    com.chinaums.pppay.d.a.a_2 event = new com.chinaums.pppay.d.a.a_2(from.a(), to.a(), arguments);
                    b.this.a.a(event);
                }
            }
        });

    }

    /**
     * Adds the state only if indexOf finds no equal entry, so repeated calls keep one copy.
     */
    public final void b(com.chinaums.pppay.d.a state) {
        if (states.indexOf(state) < 0)
            states.add(state);
    }

    /**
     * Forces the current state at any time, unlike a(state), without checking links and without
     * emitting an event.
     */
    public final void c(com.chinaums.pppay.d.a state) {
        this.current = state;
    }

}
