/*
 * Contract for converting a Glide resource of type Z into one of type R, with the load options
 * passed through.
 */
package transcode;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

public interface ResourceTranscoder<Z, R> {
    public Resource<R> transcode(Resource<Z> toTranscode, Options params);
}
