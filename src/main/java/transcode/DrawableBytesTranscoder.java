/*
 * Turns a drawable resource into bytes by dispatching on the drawable's runtime type. Bitmap
 * drawables go to the bitmap encoder and GIF drawables go to the GIF encoder, both with the same
 * options. Any other drawable gives null. The bitmap pool is only used to wrap a drawable's bitmap
 * as a BitmapResource for the bitmap encoder.
 */
package transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.Resource;

public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
    private final BitmapPool bitmapPool;
    private final ResourceTranscoder<Bitmap, byte[]> bitmapEncoder;
    private final ResourceTranscoder<GifDrawable, byte[]> gifEncoder;

    public DrawableBytesTranscoder(BitmapPool bp, ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder,
                                   ResourceTranscoder<GifDrawable, byte[]> gifTranscoder) {
        this.bitmapPool = bp;
        this.bitmapEncoder = bitmapTranscoder;
        this.gifEncoder = gifTranscoder;
    }

    @Override
    public Resource<byte[]> transcode(Resource<Drawable> toTranscode, Options param) {
        Drawable drawable = toTranscode.get();
        if(drawable instanceof BitmapDrawable) {
            // The encoder gets a new BitmapResource over the drawable's bitmap and the pool, not
            // the incoming drawable resource.
            return this.bitmapEncoder.transcode(BitmapResource.obtain(((BitmapDrawable)drawable).getBitmap(), this.bitmapPool), param);
        }
        if(drawable instanceof GifDrawable) {
            return this.gifEncoder.transcode(castToGif(toTranscode), param);
        }
        // Any other drawable type, such as a ColorDrawable, gives null, which callers must handle.
        return null;
    }

    // Unchecked cast through the raw type; the caller has already checked the drawable's type
    private static Resource<GifDrawable> castToGif(Resource<Drawable> p) {
        return (Resource<GifDrawable>) (Resource) p;
    }
}
