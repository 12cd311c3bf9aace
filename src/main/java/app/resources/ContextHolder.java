/*
 * Keeps one process-wide Context and its Resources in static fields; call setContext before
 * getResources, which returns null until then.
 */
package app.resources;

import android.content.Context;
import android.content.res.Resources;

public abstract class ContextHolder
{
	private static Context context;
	private static Resources resources;

	public static void setContext(Context newContext)
	{
		context = newContext;
		resources = context.getResources();
	}

	public static Context getContext()
	{
		return context;
	}

	public static Resources getResources()
	{
		return resources;
	}
}
