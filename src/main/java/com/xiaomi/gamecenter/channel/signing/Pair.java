/*
 * Gives BufferLongPair's untyped values static types. of builds a pair, and the getters cast the
 * stored Objects back without a check, so a wrong type shows up as a ClassCastException where the
 * caller uses the value.
 */
package com.xiaomi.gamecenter.channel.signing;

/** A typed pair (a zip section and its offset). */
public class Pair<A, B> extends BufferLongPair {

    private Pair(A first, B second) {
        super(first, second);
    }

    public static <A, B> Pair<A, B> of(A first, B second) {
        return new Pair<>(first, second);
    }

    @SuppressWarnings("unchecked")
    @Override
    public A getFirst() {
        return (A) super.getFirst();
    }

    @SuppressWarnings("unchecked")
    @Override
    public B getSecond() {
        return (B) super.getSecond();
    }
}
