package app.drawable;

import android.graphics.drawable.Drawable;

import x0.ConnectionHelper;
import x0.MatchController;
import z0.ResourceHolder;

/**
 * Passes a Drawable through unchanged as a resource.
 */
public class DrawableDecoder implements MatchController<Drawable, Drawable> {

  @Override
  public ResourceHolder<Drawable> decode(Drawable source, int width, int height, ConnectionHelper options) {
    // Size hints and options are ignored, and a null source yields a null resource.
    return SimpleDrawableResource.wrap(source);
  }

  @Override
  public boolean canDecode(Drawable source, ConnectionHelper options) {
    // Every drawable is accepted, so this decoder never declines a source.
    return true;
  }
}
