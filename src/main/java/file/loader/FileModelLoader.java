package file.loader;

import java.io.File;

import x0.g_2;
import x0.i_2;

import z0.c_2;

/**
 * Passes a {@link File} through unchanged by wrapping it in a {@link FileDataFetcher}.
 */
public class FileModelLoader implements i_2<File, File> {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public c_2<File> a(File model, int width, int height, g_2 options) {
		// Width, height and options are ignored; the file itself becomes the fetched data.
		return new FileDataFetcher(model);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean b(File model, g_2 options) {
		// Every File model is accepted.
		return true;
	}
}
