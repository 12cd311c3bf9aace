package app.util;

/**
 * A mutable pair with public first and second fields.
 */
public class Pair2<F, S> {
    public F first;
    public S second;

    public Pair2(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
