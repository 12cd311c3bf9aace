/*
 * Value holder for a batch of log requests whose equality, hash and string form all come from the
 * one list it stores.
 */
package app.clientinfo;

import java.util.List;

/**
 * Value implementation of {@link BatchedLogRequest}.
 */
final class BatchedLogRequestValue extends BatchedLogRequest {
    private final List<LogRequest> logRequests;

    BatchedLogRequestValue(List<LogRequest> logRequests) {
        // Rejecting null here means equals, hashCode and toString never meet a null list.
        if (logRequests == null) {
            throw new NullPointerException("Null logRequests");
        }
        // The caller's list is kept by reference, not copied, so later changes to it show through
        // this value and its hash.
        this.logRequests = logRequests;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any BatchedLogRequest compares equal when its getLogRequests list is equal, not only
        // instances of this class.
        if (o instanceof BatchedLogRequest) {
            BatchedLogRequest other = (BatchedLogRequest) o;
            return logRequests.equals(other.getLogRequests());
        }
        return false;
    }

    // Gets the list of {@code LogRequest}s in this batch.
    @Override
    public List<LogRequest> getLogRequests() {
        return logRequests;
    }

    @Override
    public int hashCode() {
        // List hash XOR 1000003, so an empty list hashes to 1 ^ 1000003.
        return logRequests.hashCode() ^ 1000003;
    }

    @Override
    public String toString() {
        return "BatchedLogRequest{logRequests=" + logRequests + "}";
    }
}
