package app.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

/**
 * Manages the logic of fetching Drawables from res/drawables* resources and deciding whether to use
 * the support library or the framework resources.
 */
public final class DrawableResourceLoader {

  /**
   * This starts true and only ever flips to false, once the support classes were found missing. It
   * is volatile so every thread sees the switch.
   */
  private static volatile boolean shouldCallAppCompatResources = true;

  /**
   * Decides how to dispatch the load between the support library and native resources.
   */
  private static Drawable loadDrawable(Context sourceContext, Context targetContext,
      int resId, Resources.Theme theme) {
    try {
      // Once the flag is false, every later load goes straight to framework resources.
      if (shouldCallAppCompatResources) {
        return loadFromAppCompat(targetContext, resId, theme);
      }
    } catch (NoClassDefFoundError e) {
      // The support classes are absent, so remember that and fall through to resources for this
      // and all later calls.
      shouldCallAppCompatResources = false;
    } catch (IllegalStateException e) {
      // Support library can't load vector drawables from different packages, so load using
      // resources instead if the source and target contexts are different.
      if (sourceContext.getPackageName().equals(targetContext.getPackageName())) {
        // In the same package the failure is not the cross-package case, so it is rethrown.
        throw e;
      }
      return ContextCompat.getDrawable(targetContext, resId);
    } catch (Resources.NotFoundException e) {
      // The support library couldn't find the resource; fall through and try again
      // with resources.
    }

    // A null theme means the target context's own theme is used.
    Resources.Theme targetTheme = theme == null ? targetContext.getTheme() : theme;
    return loadFromResources(targetContext, resId, targetTheme);
  }

  private static Drawable loadFromResources(Context context, int resId,
                                            Resources.Theme theme) {
    return ResourcesCompat.getDrawable(context.getResources(), resId, theme);
  }

  private static Drawable loadFromAppCompat(Context context, int resId,
                                            Resources.Theme theme) {
    // Wrapping only when a theme is given leaves the context's own theme in force otherwise.
    if (theme != null) {
      context = new ContextThemeWrapper(context, theme);
    }
    return AppCompatResources.getDrawable(context, resId);
  }

  /**
   * Returns the drawable for the given resource id.
   */
  public static Drawable getDrawable(Context context, int resourceId, Resources.Theme theme) {
    return loadDrawable(context, context, resourceId, theme);
  }

  /**
   * Returns the Drawable for the given resource id loaded from the given context.
   */
  public static Drawable getDrawableForContext(Context sourceContext, Context targetContext, int resourceId) {
    // With a null theme, a fallback to resources uses the target context's theme.
    return loadDrawable(sourceContext, targetContext, resourceId, /*theme=*/ null);
  }
}
