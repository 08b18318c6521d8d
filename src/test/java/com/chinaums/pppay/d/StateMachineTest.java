/*
 * Wires states idle, paying and done (built with 1, 2, 3) and sources pay and finish into a fresh
 * b before each test. It records every argument object passed to the listener set on machine.a,
 * then checks which state machine.a() returns after sources fire.
 */
package com.chinaums.pppay.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * b moves from one state to another only when a linked source fires while b stands in the
 * link's first state.
 */
public class StateMachineTest {

    private final a idle = new a(1);
    private final a paying = new a(2);
    private final a done = new a(3);
    private final c pay = new c();
    private final c finish = new c();

    private b machine;
    /**
     * Filled only by the listener from setUp. JUnit makes a new instance per test, so each test
     * starts with an empty list.
     */
    private final List<a.a_2> moves = new ArrayList<a.a_2>();

    @Before
    public void setUp() {
        machine = new b();
        machine.a(idle);
        machine.a(pay, idle, paying);
        machine.a(finish, paying, done);
        machine.a.a(new c.a() {
            @Override
            public void a(Object arguments) {
                moves.add((a.a_2) arguments);
            }
        });
    }

    @Test
    public void linkedSourceInFirstStateMoves() {
        pay.a("order 7");

        assertSame(paying, machine.a());
        assertEquals(1, moves.size());
        // The recorded move must carry the numbers given to the a constructors, 1 for idle and 2
        // for paying, along with the exact object fired.
        assertEquals(1, moves.get(0).from);
        assertEquals(2, moves.get(0).to);
        assertEquals("order 7", moves.get(0).arguments);
    }

    @Test
    public void sourceFiredInAnotherStateOrUnknownSourceDoesNotMove() {
        // finish is linked only from paying, and the fresh c is linked to nothing, so neither may
        // leave idle.
        finish.a("done");
        new c().a("other");
        assertSame(idle, machine.a());

        pay.a("first");
        // This second pay fires while in paying, which pay is not linked from, so the list keeps
        // only "first".
        pay.a("again");
        assertSame(paying, machine.a());
        assertEquals(1, moves.size());
        assertEquals("first", moves.get(0).arguments);
    }
}
