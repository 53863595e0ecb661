package com.ixlerel.dev361940.app855131;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies a detail screen's theme overlay, sets the screen's layout and
 * makes its Toolbar the action bar, with Up when a parent screen is reachable.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    public abstract String[] getParentClassNamesArray();

    /**
     * Sets the screen's layout. Called from onCreate, before the Toolbar is looked up.
     */
    protected abstract void setContentView();

    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected boolean getHandleCustomWindowColor() {
        return true;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isParentReachable() {
        return false;
    }

    protected boolean isToolbarEnabled() {
        return false;
    }

    public void onDelayedAdLoad() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        if (isToolbarEnabled()) {
            setSupportActionBar(findViewById(R.id.toolbar));
            if (isParentReachable()) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up goes back to the screen this one was started from.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(int resId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(resId);
        }
    }

    public static class ParentActivityHelper {

        /**
         * True when a class that the activity's getParentClassNamesArray() names is an activity of
         * this app.
         */
        public boolean isReachable(AndromoActivity activity, String style) {
            for (String className : activity.getParentClassNamesArray()) {
                try {
                    activity.getPackageManager().getActivityInfo(new ComponentName(activity, className), 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    // Not a screen of this app: try the next name.
                }
            }
            return false;
        }
    }
}
