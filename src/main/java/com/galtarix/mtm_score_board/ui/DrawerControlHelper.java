package com.galtarix.mtm_score_board.ui;

import android.app.Activity;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Wraps the DrawerLayout found by resId. resId must name a DrawerLayout in the activity's current
 * content view.
 */
public class DrawerControlHelper {
    protected Activity m_ParentActivity = null;
    protected DrawerLayout m_DrawerControlLayout = null;

    public DrawerControlHelper(Activity activity, int resId) {
        m_ParentActivity = activity;
        m_DrawerControlLayout = (DrawerLayout) m_ParentActivity.findViewById(resId);
    }

    public void registerDrawListener(DrawerLayout.DrawerListener drawerListener) {
        // setDrawerListener replaces any listener set earlier rather than adding another one.
        m_DrawerControlLayout.setDrawerListener(drawerListener);
    }

    public void open(int gravity) {
        m_DrawerControlLayout.openDrawer(gravity);
    }

    public void close() {
        m_DrawerControlLayout.closeDrawers();
    }
}
