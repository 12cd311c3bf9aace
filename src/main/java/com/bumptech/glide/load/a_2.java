package com.bumptech.glide.load;

import a1.b_2;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.v_2;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Static helpers that ask each parser in list order and return the first definite answer. -1 or
 * UNKNOWN means no parser gave one.
 */
public final class a_2 {
    private interface g_2 {
        int a(ImageHeaderParser parser) throws IOException;
    }

    private interface h_2 {
        ImageType a(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Returns the first result other than -1 and asks no later parser after that. An empty list
     * yields -1.
     */
    private static int d(List<ImageHeaderParser> parsers, g_2 action) throws IOException {
        int parserCount = parsers.size();
        for (int i = 0; i < parserCount; i++) {
            int result = action.a(parsers.get(i));
            if (result != -1) {
                return result;
            }
        }
        return -1;
    }

    /**
     * Same first-hit rule for types: the first result other than UNKNOWN wins, and an empty list
     * yields UNKNOWN.
     */
    private static ImageType h(List<ImageHeaderParser> parsers, h_2 action) throws IOException {
        int parserCount = parsers.size();
        for (int i = 0; i < parserCount; i++) {
            ImageType result = action.a(parsers.get(i));
            if (result != ImageType.UNKNOWN) {
                return result;
            }
        }
        return ImageType.UNKNOWN;
    }

    /**
     * A null stream yields -1 without asking any parser.
     */
    public static int b(List<ImageHeaderParser> parsers, final InputStream is, final b_2 byteArrayPool) throws IOException {
        if (is == null) {
            return -1;
        }
        InputStream toRead;
        // Rewinding between parsers needs mark support, so a stream without it is wrapped first.
        if (is.markSupported()) {
            toRead = is;
        } else {
            toRead = new v_2(is, byteArrayPool);
        }
        // The mark limit is 5 MiB (5 * 1024 * 1024 = 5242880). Under the InputStream contract,
        // reset after reading past the limit may fail.
        toRead.mark(5242880);
        final InputStream is2 = toRead;
        return d(parsers, new g_2() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                try {
                    int orientation = parser.c(is2, byteArrayPool);
                    return orientation;
                } finally {
                    // Rewinds to the mark after every parser, so each one starts from the same
                    // bytes. The reset also runs before an exception propagates.
                    is2.reset();
                }
            }
        });
    }

    public static int c(List<ImageHeaderParser> parsers, final ByteBuffer byteBuffer, final b_2 byteArrayPool) throws IOException {
        if (byteBuffer == null) {
            return -1;
        }
        return d(parsers, new g_2() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                // The same buffer goes to every parser, and no position is restored here between
                // them.
                return parser.b(byteBuffer, byteArrayPool);
            }
        });
    }

    public static ImageType f(List<ImageHeaderParser> parsers, final InputStream is, final b_2 byteArrayPool) throws IOException {
        if (is == null) {
            return ImageType.UNKNOWN;
        }
        InputStream toRead;
        if (is.markSupported()) {
            toRead = is;
        } else {
            toRead = new v_2(is, byteArrayPool);
        }
        toRead.mark(5242880);
        final InputStream is2 = toRead;
        return h(parsers, new h_2() {
            @Override
            public ImageType a(ImageHeaderParser parser) throws IOException {
                try {
                    ImageType type = parser.d(is2);
                    return type;
                } finally {
                    is2.reset();
                }
            }
        });
    }

    public static ImageType g(List<ImageHeaderParser> parsers, final ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageType.UNKNOWN;
        }
        return h(parsers, new h_2() {
            @Override
            public ImageType a(ImageHeaderParser parser) throws IOException {
                return parser.a(byteBuffer);
            }
        });
    }

    /**
     * Each parser gets a fresh stream over the descriptor. parcelFileDescriptorRewinder.b() is
     * called again after every attempt, on success and failure alike.
     */
    public static int a(List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final b_2 byteArrayPool) throws IOException {
        return d(parsers, new g_2() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                InputStream bufferedStream = null;
                int orientation;
                try {
                    bufferedStream = new v_2(new FileInputStream(parcelFileDescriptorRewinder.b().getFileDescriptor()), byteArrayPool);
                    orientation = parser.c(bufferedStream, byteArrayPool);
                } catch (Throwable th) {
                    // bufferedStream is still null if opening failed. Close errors are swallowed
                    // so the parser's own throwable is the one rethrown.
                    if (bufferedStream != null) {
                        try {
                            bufferedStream.close();
                        } catch (IOException e) {
                        }
                    }
                    parcelFileDescriptorRewinder.b();
                    throw th;
                }
                try {
                    bufferedStream.close();
                } catch (IOException e) {
                }
                parcelFileDescriptorRewinder.b();
                return orientation;
            }
        });
    }

    /**
     * Same per-parser open, close and b() sequence as the orientation variant above, with type
     * results.
     */
    public static ImageType e(List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final b_2 byteArrayPool) throws IOException {
        return h(parsers, new h_2() {
            @Override
            public ImageType a(ImageHeaderParser parser) throws IOException {
                InputStream bufferedStream = null;
                ImageType type;
                try {
                    bufferedStream = new v_2(new FileInputStream(parcelFileDescriptorRewinder.b().getFileDescriptor()), byteArrayPool);
                    type = parser.d(bufferedStream);
                } catch (Throwable th) {
                    if (bufferedStream != null) {
                        try {
                            bufferedStream.close();
                        } catch (IOException e) {
                        }
                    }
                    parcelFileDescriptorRewinder.b();
                    throw th;
                }
                try {
                    bufferedStream.close();
                } catch (IOException e) {
                }
                parcelFileDescriptorRewinder.b();
                return type;
            }
        });
    }
}
