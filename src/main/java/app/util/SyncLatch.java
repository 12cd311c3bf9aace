package app.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * A CountDownLatch with a count of one that also carries a result object; setResult and getResult
 * read and write that object.
 */
public class SyncLatch extends CountDownLatch {

    private List<CountDownLatch> waiters = new ArrayList<>();
    private int pendingCount = 0;
    private Object value = null;

    public SyncLatch() {
        super(1);
    }

    public Object getResult() {
        return value;
    }

    public void setResult(Object value) {
        this.value = value;
    }
}
