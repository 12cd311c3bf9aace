package label;

/**
 * The match text label (C) shown on a dot-matrix board.
 */
public interface CounterProvider {
    String getLabelC();

    void setLabelC(String label, boolean local, boolean server, boolean self);
}
