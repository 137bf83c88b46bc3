/*
 * Base activity whose onCreate lets the subclass set its content view and then shows or hides the
 * action bar, enabling the up arrow when a parent is reachable. onResume logs a screen view built
 * from the subclass's analytics type and title. Pressing home starts the first parent class name
 * that is not this activity's own class and finishes this one; NavigationHelper does that lookup.
 */
package com.Velnevio.Training.Course;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

public abstract class AndromoActivity extends Activity {

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract void setContentView();

    protected abstract boolean isDetailActivity();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isToolbarEnabled();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses set their layout here, before the action bar is configured and before
        // YouTubeActivityBase looks up its views.
        setContentView();
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (isToolbarEnabled()) {
                actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }

    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stand-in for the analytics service: the screen view is only logged.
        Log.i("Analytics", "screen view: " + getActivityTypeForAnalytics() + " / " + getActivityTitleForAnalytics());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home only navigates when isParentReachable is true; otherwise the default handling
        // applies.
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            startActivity(new Intent().setClassName(this, NavigationHelper.getParentClassName(this)));
            // Finishing means the parent replaces this screen instead of being stacked on top of
            // it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class NavigationHelper {

        /**
         * style is not read; availability needs only an AndromoActivity that has a parent class
         * name other than its own.
         */
        public boolean isAvailable(Activity activity, String style) {
            return activity instanceof AndromoActivity && getParentClassName((AndromoActivity) activity) != null;
        }

        /**
         * Returns the first listed name that differs from the activity's own class name, e.g.
         * ["A", "B"] from an instance of A gives "B"; null when the array is empty or holds only
         * its own name.
         */
        static String getParentClassName(AndromoActivity activity) {
            for (String className : activity.getParentClassNamesArray()) {
                if (!className.equals(activity.getClass().getName())) {
                    return className;
                }
            }
            return null;
        }

    }

}
