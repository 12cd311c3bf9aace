package com.galtarix.mtm_score_board.ui;

import android.app.Activity;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Wraps the DrawerLayout found by resId. resId must name a DrawerLayout in the activity's current
 * content view.
 */
public class DrawerControlHelper {
    protected Activity activity = null;
    protected DrawerLayout drawerLayout = null;

    public DrawerControlHelper(Activity activity, int resId) {
        this.activity = activity;
        drawerLayout = (DrawerLayout) activity.findViewById(resId);
    }

    public void registerDrawListener(DrawerLayout.DrawerListener drawerListener) {
        // setDrawerListener replaces any listener set earlier rather than adding another one.
        drawerLayout.setDrawerListener(drawerListener);
    }

    public void open(int gravity) {
        drawerLayout.openDrawer(gravity);
    }

    public void close() {
        drawerLayout.closeDrawers();
    }

    /**
     * Brings the drawer at the given gravity (Gravity.LEFT or Gravity.RIGHT) to the front after its
     * content was switched.
     */
    protected void clickItem(int gravity) {
        drawerLayout.openDrawer(gravity);
    }
}
