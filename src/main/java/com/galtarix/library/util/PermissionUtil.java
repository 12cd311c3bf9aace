/*
 * Checks GPS and runtime permission state for an Activity and, when something is missing, asks the
 * user either through the system dialog or through an indefinite Snackbar whose OK action starts
 * the request. checkAndRequestPermissions gathers the missing permissions with
 * hasPermissionGranted, then sends them straight to ActivityCompat.requestPermissions or through
 * requestPermissionWithPopup. Answers come back to the activity's onRequestPermissionsResult with
 * PERMISSION_REQUEST. The location settings screen returns to onActivityResult with
 * LOCATION_SERVICE_ENABLE_REQUEST.
 */
package com.galtarix.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.annotation.Keep;
import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import app.resources.StringIds;
import androidx.core.content.ContextCompat;

/**
 * Utility to make permission request simple
 */
@Keep
public class PermissionUtil {
	private static final String TAG = PermissionUtil.class.getSimpleName();

	// Request codes for the permission request and the location settings screen
	public static final int PERMISSION_REQUEST = 1;
	public static final int LOCATION_SERVICE_ENABLE_REQUEST = 2;

	/**
	 * Only the GPS provider is tested. Returns true when it is on; otherwise it shows the prompt
	 * and returns false, so the caller learns the outcome later in onActivityResult.
	 */
	public static boolean checkAndRequestEnableLocationService(final Activity activity){
		final LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		if ( !manager.isProviderEnabled(LocationManager.GPS_PROVIDER) )
		{
			// Snackbar.make needs a view to find its parent, so when nothing has focus the
			// activity's content view is used instead.
			View currentFocus = activity.getWindow().getCurrentFocus();
			if(currentFocus ==null) {
				currentFocus = activity.getWindow().getDecorView().findViewById(android.R.id.content);
			}

			final Snackbar snackbar = Snackbar.make(currentFocus, StringIds.enableLocationMessage, Snackbar.LENGTH_INDEFINITE)
					.setAction("OK", (view) -> activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
															LOCATION_SERVICE_ENABLE_REQUEST));
			snackbar.show();
			return false;
		}
		return true;
	}

	/**
	 * Returns true when a request was started by either path. Returns false when every permission
	 * is already granted, which includes an empty array.
	 */
	public static boolean checkAndRequestPermissions(final Activity activity, final String[] permissions, final String rationale)
	{
		List<String> permissionsNeeded = new ArrayList<>();
		boolean goPopup = false;
		for(String p: permissions)
		{
			if(!hasPermissionGranted(activity, p))
			{
				Log.d(TAG, "need permit="+p);
				permissionsNeeded.add(p);
				// One permission needing a rationale is enough to send the whole missing list
				// through the Snackbar. For example, with two missing and one flagged, both are
				// requested only after OK is tapped.
				if(ActivityCompat.shouldShowRequestPermissionRationale(activity, p))
				{
					goPopup = true;
				}
			}
		}
		if(permissionsNeeded.size()>0)
		{
			if(goPopup)
			{
				requestPermissionWithPopup(activity, permissionsNeeded, rationale);
			}else
			{
				ActivityCompat.requestPermissions(activity, permissionsNeeded.toArray(new String[0]), PERMISSION_REQUEST);
			}
			return true;
		}
		return false;
	}

	public static void requestPermissionWithPopup(final Activity activity, final List<String> permissions, String msg)
	{
		View currentFocus = activity.getWindow().getCurrentFocus();
		if(currentFocus==null)
		{
			currentFocus = activity.getWindow().getDecorView().findViewById(android.R.id.content);
		}
		final Snackbar snackbar = Snackbar.make(currentFocus, msg, Snackbar.LENGTH_INDEFINITE)
				.setAction("OK", (view) -> {
					ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), PERMISSION_REQUEST);
				});
		snackbar.show();
	}



	public static boolean hasPermissionGranted(Activity activity, String permission) {
		return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
	}
}
