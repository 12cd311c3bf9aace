package transcode;

import options.Options;
import resource.Resource;

/**
 * Converts a resource holding Z into a resource holding R.
 */
public interface ResourceTranscoder<Z, R> {
    public Resource<R> transcode(Resource<Z> toTranscode, Options params);
}
