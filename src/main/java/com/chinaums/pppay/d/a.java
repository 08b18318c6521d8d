package com.chinaums.pppay.d;

/**
 * A state of the state machine b, known by its id: b compares states by id only.
 */
public class a {

    /**
     * A move of b from one state to another, handed to the listeners of b's source b.a.
     */
    public static class a_2 {
        public final int from;
        public final int to;
        public final Object arguments;

        public a_2(int from, int to, Object arguments) {
            this.from = from;
            this.to = to;
            this.arguments = arguments;
        }
    }

    private final int id;

    public a(int id) {
        this.id = id;
    }

    public final int a() {
        return id;
    }

}
