package label;

/**
 * The match labels shown on a dot-matrix board: contest label (A), contest category label (B),
 * the match number (counter) and the unit shown after it (subtitle).
 */
public interface LabelProvider {
    String getLabelA();

    String getLabelB();

    Integer getCounter();

    String getSubtitle();
}
