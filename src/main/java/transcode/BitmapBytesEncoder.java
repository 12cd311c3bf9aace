/*
 * Encodes a Glide bitmap resource into a byte-array resource by compressing it, as JPEG at quality
 * 100 unless another format and quality are given. The input resource is recycled as soon as the
 * bytes are written, so callers must not use it afterwards.
 */
package transcode;

import android.graphics.Bitmap;

import app.buffer.ByteArrayResource;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

public class BitmapBytesEncoder implements ResourceTranscoder<Bitmap, byte[]> {
    private final Bitmap.CompressFormat compressFormat;
    private final int quality;

    public BitmapBytesEncoder() {
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    @Override
    public Resource<byte[]> transcode(Resource<Bitmap> resource, Options params) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        resource.get().compress(this.compressFormat, this.quality, os);
        // Recycling comes after compress, because the bitmap must stay valid until encoding
        // finishes.
        resource.recycle();
        return new ByteArrayResource(os.toByteArray());
    }

    public BitmapBytesEncoder(Bitmap.CompressFormat compressFormat, int quality) {
        this.compressFormat = compressFormat;
        this.quality = quality;
    }
}
