package app.drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

/**
 * Resource for a plain Drawable; {@link #wrap} returns null for a null drawable.
 */
final class SimpleDrawableResource extends DrawableResource<Drawable> {

  static Resource<Drawable> wrap(Drawable drawable) {
    // A null drawable gives a null resource rather than an exception.
    return drawable != null ? new SimpleDrawableResource(drawable) : null;
  }

  private SimpleDrawableResource(Drawable drawable) {
    super(drawable);
  }

  @Override
  public int getSize() {
    // This assumes 4 bytes per pixel, e.g. 10×20 gives 800. The floor of 1 covers unknown
    // intrinsic sizes (-1), which can give zero or a negative product.
    return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
  }

  @Override
  public void recycle() {
    // Nothing to do.
  }

  @Override
  public Class<Drawable> getResourceClass() {
    return (Class<Drawable>) drawable.getClass();
  }
}
