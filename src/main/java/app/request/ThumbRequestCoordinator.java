package app.request;

import static com.bumptech.glide.request.RequestCoordinator.RequestState.CLEARED;
import static com.bumptech.glide.request.RequestCoordinator.RequestState.FAILED;
import static com.bumptech.glide.request.RequestCoordinator.RequestState.PAUSED;
import static com.bumptech.glide.request.RequestCoordinator.RequestState.RUNNING;
import static com.bumptech.glide.request.RequestCoordinator.RequestState.SUCCESS;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestCoordinator;

/**
 * A {@link RequestCoordinator} that runs a full quality request together with a thumbnail request.
 */
public class ThumbRequestCoordinator implements RequestCoordinator, Request {

    /**
     * Every read and write of the child requests and their states below happens while holding this
     * lock. The lock is passed in, so it can be shared with other coordinators.
     */
    private final Object requestLock;

    @Nullable
    private final RequestCoordinator parentCoordinator;
    private volatile Request thumbRequest;
    private volatile Request fullRequest;
    private RequestState fullState = CLEARED;
    private RequestState thumbState = CLEARED;
    /** Reset by {@link #clear()}, so a clear during {@link #begin()} keeps the full request from starting. */
    private boolean isRestarting;

    public ThumbRequestCoordinator(Object lock, @Nullable RequestCoordinator parentCoordinator) {
        this.requestLock = lock;
        this.parentCoordinator = parentCoordinator;
    }

    /**
     * Sets the {@link Request} to run for the full quality {@link Request} and the thumbnail
     * {@link Request}.
     *
     * @param full Request to load a full quality image.
     * @param thumb Request to load a thumbnail.
     */
    public void setRequests(Request full, Request thumb) {
        this.fullRequest = full;
        this.thumbRequest = thumb;
    }

    @Override
    public boolean canSetImage(Request request) {
        synchronized (requestLock) {
            // The full request may always set its image, subject to the parent. The thumbnail may
            // set one only until the full request has succeeded.
            return parentCanSetImage()
                    && (request.equals(fullRequest) || fullState != SUCCESS);
        }
    }

    @Override
    public boolean canNotifyStatusChanged(Request request) {
        synchronized (requestLock) {
            // Only the full request reports status changes, not while it is paused, and only when
            // neither child already shows a resource.
            return parentCanNotifyStatusChanged()
                    && request.equals(fullRequest)
                    && fullState != PAUSED
                    && !isAnyResourceSet();
        }
    }

    @Override
    public boolean isAnyResourceSet() {
        synchronized (requestLock) {
            return thumbRequest.isAnyResourceSet() || fullRequest.isAnyResourceSet();
        }
    }

    @Override
    public boolean canNotifyCleared(Request request) {
        synchronized (requestLock) {
            // A clear is reported only for the full request, only when neither child still
            // shows a resource, and not while the full request is paused.
            return parentCanNotifyCleared() && request.equals(fullRequest) && !isAnyResourceSet()
                    && fullState != PAUSED;
        }
    }

    @Override
    public void onRequestSuccess(Request request) {
        synchronized (requestLock) {
            // A succeeded thumbnail request only records its own state.
            if (request.equals(thumbRequest)) {
                thumbState = SUCCESS;
                return;
            }
            // After this, request is known to be the full request.
            fullState = SUCCESS;

            if (parentCoordinator != null) {
                parentCoordinator.onRequestSuccess(this);
            }

            // The full image is already in, so a thumbnail that has not finished is cleared.
            if (!thumbState.isComplete()) {
                thumbRequest.clear();
            }
        }
    }

    @Override
    public void onRequestFailed(Request request) {
        synchronized (requestLock) {
            // A failed thumbnail request only records its own state; a failed full request is
            // reported to the parent.
            if (!request.equals(fullRequest)) {
                thumbState = FAILED;
                return;
            }
            fullState = FAILED;

            if (parentCoordinator != null) {
                parentCoordinator.onRequestFailed(this);
            }
        }
    }

    @Override
    public RequestCoordinator getRoot() {
        synchronized (requestLock) {
            return parentCoordinator != null ? parentCoordinator.getRoot() : this;
        }
    }

    @Override
    public void begin() {
        synchronized (requestLock) {
            isRestarting = true;
            try {
                // Only start the thumb request if the full request isn't already complete.
                if (fullState != SUCCESS && thumbState != RUNNING) {
                    thumbState = RUNNING;
                    thumbRequest.begin();
                }
                // Reads false if thumbRequest.begin() led to clear() on this thread. The lock is
                // reentrant, so that clear runs inside this block.
                if (isRestarting && fullState != RUNNING) {
                    fullState = RUNNING;
                    fullRequest.begin();
                }
            } finally {
                // Reset even if a child's begin() throws.
                isRestarting = false;
            }
        }
    }

    @Override
    public boolean isRunning() {
        synchronized (requestLock) {
            // isRunning, isComplete and isCleared report only the full request's state.
            return fullState == RUNNING;
        }
    }

    @Override
    public void clear() {
        synchronized (requestLock) {
            isRestarting = false;
            fullState = CLEARED;
            thumbState = CLEARED;
            // The thumbnail is cleared before the full request.
            thumbRequest.clear();
            fullRequest.clear();
        }
    }

    @Override
    public void pause() {
        synchronized (requestLock) {
            // Only children not yet complete are paused. Complete ones keep their state.
            if (!thumbState.isComplete()) {
                thumbState = PAUSED;
                thumbRequest.pause();
            }
            if (!fullState.isComplete()) {
                fullState = PAUSED;
                fullRequest.pause();
            }
        }
    }

    @Override
    public boolean isComplete() {
        synchronized (requestLock) {
            return fullState == SUCCESS;
        }
    }

    @Override
    public boolean isCleared() {
        synchronized (requestLock) {
            return fullState == CLEARED;
        }
    }

    @Override
    public boolean isEquivalentTo(Request o) {
        if (o instanceof ThumbRequestCoordinator) {
            ThumbRequestCoordinator that = (ThumbRequestCoordinator) o;
            // Both child pairs must be equivalent. A null child matches only a null child.
            return (fullRequest == null
                    ? that.fullRequest == null : fullRequest.isEquivalentTo(that.fullRequest))
                    && ((thumbRequest == null)
                    ? that.thumbRequest == null : thumbRequest.isEquivalentTo(that.thumbRequest));
        }
        return false;
    }

    private boolean parentCanNotifyStatusChanged() {
        return parentCoordinator == null || parentCoordinator.canNotifyStatusChanged(this);
    }

    private boolean parentCanNotifyCleared() {
        return parentCoordinator == null || parentCoordinator.canNotifyCleared(this);
    }

    private boolean parentCanSetImage() {
        return parentCoordinator == null || parentCoordinator.canSetImage(this);
    }
}
