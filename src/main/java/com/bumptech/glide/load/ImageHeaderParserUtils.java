/*
 * Asks an ordered list of ImageHeaderParser instances for an image's orientation or ImageType,
 * reading from an InputStream, a ByteBuffer or a ParcelFileDescriptorRewinder. Each public method
 * wraps its source in an OrientationReader or TypeReader and hands it to getOrientationInternal or
 * getTypeInternal, which stop at the first parser that gives a known answer. A stream source is
 * marked once and reset after every parser, so each parser reads from the same position. A
 * descriptor source instead gets a new buffered stream for each parser. A null stream or buffer
 * returns the unknown value without consulting any parser.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class ImageHeaderParserUtils {
    /**
     * Adapts one source to a single per-parser query, so the same first-answer loop serves stream,
     * buffer and descriptor inputs.
     */
    private interface OrientationReader {
        int getOrientation(ImageHeaderParser parser) throws IOException;
    }

    private interface TypeReader {
        ImageType getType(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Tries parsers in list order and returns the first result other than -1; an empty list, or -1
     * from every parser, gives -1. For results -1, 6, 3 it returns 6 and never calls the third
     * parser. An IOException from any parser propagates at once, so later parsers are not tried.
     */
    private static int getOrientationInternal(List<ImageHeaderParser> parsers, OrientationReader action) throws IOException {
        int parserCount = parsers.size();
        for (int i = 0; i < parserCount; i++) {
            int result = action.getOrientation(parsers.get(i));
            if (result != -1) {
                return result;
            }
        }
        return -1;
    }

    /**
     * Same first-answer loop as getOrientationInternal, with ImageType.UNKNOWN as the value that
     * passes control to the next parser.
     */
    private static ImageType getTypeInternal(List<ImageHeaderParser> parsers, TypeReader action) throws IOException {
        int parserCount = parsers.size();
        for (int i = 0; i < parserCount; i++) {
            ImageType result = action.getType(parsers.get(i));
            if (result != ImageType.UNKNOWN) {
                return result;
            }
        }
        return ImageType.UNKNOWN;
    }

    public static int getOrientation(List<ImageHeaderParser> parsers, final InputStream is, final ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return -1;
        }
        InputStream toRead;
        // Parsers consume bytes, so the stream must support mark and reset; one that does not is
        // wrapped in a RecyclableBufferedInputStream whose buffer comes from byteArrayPool.
        if (is.markSupported()) {
            toRead = is;
        } else {
            toRead = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        // The mark limit is 5242880 bytes (5 × 1024 × 1024); under the InputStream contract, a
        // parser that reads further than that past the mark may leave reset unable to return to
        // it.
        toRead.mark(5242880);
        final InputStream is2 = toRead;
        return getOrientationInternal(parsers, new OrientationReader() {
            @Override
            public int getOrientation(ImageHeaderParser parser) throws IOException {
                try {
                    int orientation = parser.getOrientation(is2, byteArrayPool);
                    return orientation;
                } finally {
                    // Resetting in finally returns the stream to the mark after every parser,
                    // whether it answered, gave up or threw, so the next parser and the caller
                    // both start from the marked position.
                    is2.reset();
                }
            }
        });
    }

    public static int getOrientation(List<ImageHeaderParser> parsers, final ByteBuffer byteBuffer, final ArrayPool byteArrayPool) throws IOException {
        if (byteBuffer == null) {
            return -1;
        }
        return getOrientationInternal(parsers, new OrientationReader() {
            @Override
            public int getOrientation(ImageHeaderParser parser) throws IOException {
                // The same buffer object goes to every parser, and this code does not rewind it
                // between attempts.
                return parser.getOrientation(byteBuffer, byteArrayPool);
            }
        });
    }

    public static ImageType getType(List<ImageHeaderParser> parsers, final InputStream is, final ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return ImageType.UNKNOWN;
        }
        InputStream toRead;
        if (is.markSupported()) {
            toRead = is;
        } else {
            toRead = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        toRead.mark(5242880);
        final InputStream is2 = toRead;
        return getTypeInternal(parsers, new TypeReader() {
            @Override
            public ImageType getType(ImageHeaderParser parser) throws IOException {
                try {
                    // Unlike the orientation query, the type query receives only the stream, not
                    // the pool.
                    ImageType type = parser.getType(is2);
                    return type;
                } finally {
                    is2.reset();
                }
            }
        });
    }

    public static ImageType getType(List<ImageHeaderParser> parsers, final ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageType.UNKNOWN;
        }
        return getTypeInternal(parsers, new TypeReader() {
            @Override
            public ImageType getType(ImageHeaderParser parser) throws IOException {
                return parser.getType(byteBuffer);
            }
        });
    }

    /**
     * Each parser gets a fresh stream over the descriptor. parcelFileDescriptorRewinder.rewindAndGet() is
     * called again after every attempt, on success and failure alike.
     */
    public static int getOrientation(List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final ArrayPool byteArrayPool) throws IOException {
        return getOrientationInternal(parsers, new OrientationReader() {
            @Override
            public int getOrientation(ImageHeaderParser parser) throws IOException {
                InputStream bufferedStream = null;
                int orientation;
                try {
                    // Creating the stream inside the try means a failure in rewindAndGet or in
                    // opening the file still reaches the cleanup in the catch.
                    bufferedStream = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                    orientation = parser.getOrientation(bufferedStream, byteArrayPool);
                } catch (Throwable th) {
                    if (bufferedStream != null) {
                        try {
                            bufferedStream.close();
                        } catch (IOException e) {
                        }
                    }
                    parcelFileDescriptorRewinder.rewindAndGet();
                    throw th;
                }
                try {
                    // Reached only when the try completed, so bufferedStream is non-null here; a
                    // failing close is ignored so it cannot replace the parsed orientation.
                    bufferedStream.close();
                } catch (IOException e) {
                }
                parcelFileDescriptorRewinder.rewindAndGet();
                return orientation;
            }
        });
    }

    /**
     * Same per-parser open, close and rewindAndGet() sequence as the orientation variant above, with type
     * results.
     */
    public static ImageType getType(List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final ArrayPool byteArrayPool) throws IOException {
        return getTypeInternal(parsers, new TypeReader() {
            @Override
            public ImageType getType(ImageHeaderParser parser) throws IOException {
                InputStream bufferedStream = null;
                ImageType type;
                try {
                    bufferedStream = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                    type = parser.getType(bufferedStream);
                } catch (Throwable th) {
                    if (bufferedStream != null) {
                        try {
                            bufferedStream.close();
                        } catch (IOException e) {
                        }
                    }
                    parcelFileDescriptorRewinder.rewindAndGet();
                    throw th;
                }
                try {
                    bufferedStream.close();
                } catch (IOException e) {
                }
                parcelFileDescriptorRewinder.rewindAndGet();
                return type;
            }
        });
    }
}
