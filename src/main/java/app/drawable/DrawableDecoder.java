/*
 * A Glide decoder that accepts every Drawable and returns it through SimpleDrawableResource.wrap,
 * with no resizing, so a null source decodes to a null resource.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

/**
 * Passes a Drawable through unchanged as a resource.
 */
public class DrawableDecoder implements ResourceDecoder<Drawable, Drawable> {

  @Override
  public Resource<Drawable> decode(Drawable source, int width, int height, Options options) {
    return SimpleDrawableResource.wrap(source);
  }

  @Override
  public boolean handles(Drawable source, Options options) {
    return true;
  }
}
