package file.loader;

import java.io.File;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.file.FileResource;

/**
 * Passes a {@link File} through unchanged by wrapping it in a {@link FileResource}.
 */
public class FileModelLoader implements ResourceDecoder<File, File> {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Resource<File> decode(File model, int width, int height, Options options) {
		// Width, height and options are ignored; the file itself becomes the fetched data.
		return new FileResource(model);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean handles(File model, Options options) {
		// Every File model is accepted.
		return true;
	}
}
