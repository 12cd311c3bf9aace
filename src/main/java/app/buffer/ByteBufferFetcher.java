/*
 * Adapts a ByteBuffer to Glide's DataRewinder: each rewindAndGet moves the same buffer's position
 * back to 0 and returns it, so every read starts from the first byte. The nested Factory builds
 * one rewinder per buffer model, and cleanup has nothing to release.
 */
package app.buffer;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferFetcher implements DataRewinder<ByteBuffer> {
    private final ByteBuffer byteBuffer;

    public ByteBufferFetcher(ByteBuffer byteBuffer) {
        this.byteBuffer = byteBuffer;
    }

    /**
     * The cast calls position through Buffer, so the call links whether or not the runtime's
     * ByteBuffer overrides position; only the position moves, the limit stays as it was.
     */
    @Override
    public ByteBuffer rewindAndGet() {
        ((Buffer) this.byteBuffer).position(0);
        return this.byteBuffer;
    }

    @Override
    public void cleanup() {}

    public static class Factory implements DataRewinder.Factory<ByteBuffer> {
        @Override
        public DataRewinder<ByteBuffer> build(ByteBuffer model) {
            return new ByteBufferFetcher(model);
        }

        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }
    }
}
