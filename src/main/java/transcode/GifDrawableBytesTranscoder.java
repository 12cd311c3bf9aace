package transcode;

import java.nio.ByteBuffer;

import app.buffer.ByteArrayResource;
import gif.GifDrawable;
import options.Options;
import resource.Resource;
import util.ByteBufferUtil;

public class GifDrawableBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {
    @Override
    public Resource<byte[]> transcode(Resource<GifDrawable> toTranscode, Options params) {
        GifDrawable gifData = toTranscode.get();
        ByteBuffer byteBuffer = gifData.getBuffer();
        // Returns the GIF's buffered source bytes, not a re-encoded image. The input resource is
        // not recycled.
        return new ByteArrayResource(ByteBufferUtil.toBytes(byteBuffer));
    }
}
