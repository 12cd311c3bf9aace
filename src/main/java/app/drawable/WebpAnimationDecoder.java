package app.drawable;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import f1.DownsampleListener;

/**
 * A resource decoder that supports animated WebP images.
 * <p>
 * This class provides method to decode ByteBuffer or InputStream into animated Drawables.
 * </p>
 */
public final class WebpAnimationDecoder {

  private final List<ImageHeaderParser> parsers;
  private final ArrayPool arrayPool;

  /**
   * Instances are only created by forByteBuffer and forStream, each wrapped in its own decoder.
   */
  private WebpAnimationDecoder(List<ImageHeaderParser> parsers, ArrayPool arrayPool) {
    this.parsers = parsers;
    this.arrayPool = arrayPool;
  }

  /**
   * Decodes the given ImageSource into an animated Drawable.
   */
  Resource<Drawable> decodeAnimated(ImageDecoder.Source source, int width, int height,
      Options options) throws IOException {
    // ImageDecoder calls the listener once the header is read, so the requested width, height and
    // options take effect before any pixels are decoded.
    Drawable drawable = ImageDecoder.decodeDrawable(source, new DownsampleListener(
        width, height, options));
    // Any other drawable type, including a static one, is rejected with an IOException, so this
    // path only ever yields an AnimatedDrawableResource.
    if (drawable instanceof AnimatedImageDrawable) {
      return new AnimatedDrawableResource((AnimatedImageDrawable) drawable);
    } else {
      throw new IOException("Received unexpected drawable type for animated webp, failing: "
          + drawable);
    }
  }

  /**
   * Returns a new ResourceDecoder for decoding ByteBuffers into animated drawables.
   */
  public static ResourceDecoder<ByteBuffer, Drawable> forByteBuffer(
      List<ImageHeaderParser> parsers, ArrayPool arrayPool) {
    return new ByteBufferDecoder(new WebpAnimationDecoder(parsers, arrayPool));
  }

  /**
   * Checks if the image type is ANIMATED_WEBP.
   */
  private boolean isAnimatedWebpType(ImageHeaderParser.ImageType type) {
    return type == ImageHeaderParser.ImageType.ANIMATED_WEBP;
  }

  /**
   * Returns a new ResourceDecoder for decoding InputStreams into animated drawables.
   */
  public static ResourceDecoder<InputStream, Drawable> forStream(
      List<ImageHeaderParser> parsers, ArrayPool arrayPool) {
    return new StreamDecoder(new WebpAnimationDecoder(parsers, arrayPool));
  }

  /**
   * Checks if the given stream is an animated WebP.
   */
  boolean isAnimatedStream(InputStream inputStream) throws IOException {
    // Only the header type decides the answer, and every type but ANIMATED_WEBP gives false.
    ImageHeaderParser.ImageType type =
        ImageHeaderParserUtils.getType(parsers, inputStream, arrayPool);
    return isAnimatedWebpType(type);
  }

  /**
   * Checks if the given ByteBuffer is an animated WebP.
   */
  boolean isAnimatedBuffer(ByteBuffer byteBuffer) throws IOException {
    ImageHeaderParser.ImageType type = ImageHeaderParserUtils.getType(parsers, byteBuffer);
    return isAnimatedWebpType(type);
  }

  /**
   * Holds an animated drawable.
   * <p>
   * Manages animation lifecycle (stop/clear callbacks on recycle).
   * </p>
   */
  private static final class AnimatedDrawableResource implements Resource<Drawable> {
    private final AnimatedImageDrawable animatedDrawable;

    AnimatedDrawableResource(AnimatedImageDrawable animatedDrawable) {
      this.animatedDrawable = animatedDrawable;
    }

    @Override
    public int getSize() {
      // This is an estimate of width × height × bytes per ARGB_8888 pixel, doubled. With 4 bytes
      // per pixel, a 100×50 image gives 100·50·4·2 = 40000.
      int size = animatedDrawable.getIntrinsicWidth()
          * animatedDrawable.getIntrinsicHeight() * Util.getBytesPerPixel(Bitmap.Config.ARGB_8888) * 2;
      return size;
    }

    @Override
    public void recycle() {
      // Playback is stopped and the registered animation callbacks are dropped, so nothing keeps
      // running or holds listeners after release.
      animatedDrawable.stop();
      animatedDrawable.clearAnimationCallbacks();
    }

    @Override
    public AnimatedImageDrawable get() {
      return animatedDrawable;
    }

    @Override
    public Class<Drawable> getResourceClass() {
      return Drawable.class;
    }
  }

  /**
   * Decoder for InputStream sources.
   * <p>
   * Converts stream to a ByteBuffer for ImageDecoder compatibility.
   * </p>
   */
  private static final class StreamDecoder implements ResourceDecoder<InputStream, Drawable> {
    private final WebpAnimationDecoder decoder;

    StreamDecoder(WebpAnimationDecoder decoder) {
      this.decoder = decoder;
    }

    @Override
    public Resource<Drawable> decode(InputStream source, int width, int height,
        Options options) throws IOException {
        // The whole stream is read into memory before decoding, so memory use grows with the
        // encoded file size.
        ByteBuffer byteBuffer = ByteBufferUtil.fromStream(source);
      return decoder.decodeAnimated(ImageDecoder.createSource(byteBuffer), width, height, options);
    }

    @Override
    public boolean handles(InputStream source, Options options) throws IOException {
      // A true result here only means the header parsers reported ANIMATED_WEBP.
      return decoder.isAnimatedStream(source);
    }
  }

  /**
   * Decoder for ByteBuffer sources.
   * <p>
   * Creates an ImageSource from the buffer and delegates to WebpAnimationDecoder.
   * </p>
   */
  private static final class ByteBufferDecoder implements ResourceDecoder<ByteBuffer, Drawable> {
    private final WebpAnimationDecoder decoder;

    ByteBufferDecoder(WebpAnimationDecoder decoder) {
      this.decoder = decoder;
    }

    @Override
    public Resource<Drawable> decode(ByteBuffer source, int width, int height,
        Options options) throws IOException {
      // The buffer is handed to ImageDecoder directly, with no copy made here.
      ImageDecoder.Source imageSource = ImageDecoder.createSource(source);
      return decoder.decodeAnimated(imageSource, width, height, options);
    }

    @Override
    public boolean handles(ByteBuffer source, Options options) throws IOException {
      return decoder.isAnimatedBuffer(source);
    }
  }
}
