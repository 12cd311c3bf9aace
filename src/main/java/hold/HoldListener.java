package hold;

import app.indicator.ClickableTimer;

/**
 * An indicator listener that also wants to know when the user has stopped tapping the indicator.
 */
public interface HoldListener {
    void onHold(ClickableTimer indicator);
}
