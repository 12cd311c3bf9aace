/*
 * Steps a Countable up or down by one when the CallbackTask finishes, in the direction fixed at
 * construction.
 */
package app.textlimit;

import counter.Countable;

public class StepTask extends CallbackTask {
    private Operation mode;
    private Countable stepper;

    public StepTask(Countable stepper, Operation mode) {
        this.mode = mode;
        this.stepper = stepper;
    }

    @Override
    public void runAction() {
        // mode must be non-null, since a switch on a null enum throws NullPointerException.
        switch (mode) {
            case PLUS:
                stepper.increment();
                break;
            case MINUS:
                stepper.decrement();
                break;
        }
    }

    public enum Operation {
        PLUS,
        MINUS,
    }
}
