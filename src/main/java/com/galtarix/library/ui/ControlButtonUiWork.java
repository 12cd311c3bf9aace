/*
 * Applies one plus or minus step to a ControlBox when the async task completes, so the change runs
 * on the UI thread; each AsyncTask instance executes once, so each step needs a new instance.
 */
package com.galtarix.library.ui;

import com.galtarix.library.ui.indicator.ControlBox;

public class ControlButtonUiWork extends UiThreadWork {
    private ControlBox m_ControlObject;
    private Operation m_Operation;

    public enum Operation {
        PLUS,
        MINUS
    }


    public ControlButtonUiWork(ControlBox controlBox, Operation operation) {
        m_Operation = operation;
        m_ControlObject = controlBox;
    }

    @Override
    public void desiredUiWork() {
        switch (m_Operation) {
            case PLUS:
                m_ControlObject.increase();
                break;
            case MINUS:
                m_ControlObject.decrease();
                break;
            default:
                break;
        }
    }
}
