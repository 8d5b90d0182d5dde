/*
 * Gives every screen one creation sequence that subclasses fill in through abstract hooks: the
 * optional detail style, then the layout, then the toolbar and its Up arrow. Up navigation looks
 * up the parent class from the subclass's class-name array each time Home is tapped and relaunches
 * it with CLEAR_TOP. ParentActivityChecker holds that lookup, so the arrow and the tap follow the
 * same rule.
 */
package com.ixlerel.dev1046765.app1210186;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base of every screen: applies the detail style overrides, lays out the screen through
 * setContentView(), makes the layout's toolbar the action bar, and sends Up to the parent screen
 * named in getParentClassNamesArray().
 */
public abstract class AndromoActivity extends AppCompatActivity {

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    /**
     * When true, onCreate applies getDetailOverridesResId() to the theme before anything is
     * inflated.
     */
    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    /**
     * Called right after super.onCreate. When isToolbarEnabled() is true, the layout it sets must
     * contain R.id.toolbar, which onCreate looks up next.
     */
    protected abstract void setContentView();

    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            // The style goes onto the theme before super.onCreate and before any layout is
            // inflated, so the inflated views pick up its attributes.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        if (isToolbarEnabled()) {
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    /**
     * Called when a delayed ad load fires; screens reload their ad slots here.
     */
    public void onDelayedAdLoad() {
    }

    protected void setToolbarTitle(int titleResId) {
        // The toolbar is the action bar, which shows the activity's title.
        setTitle(titleResId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Class<?> parent = ParentActivityChecker.parentClass(this);
        // The parent is looked up for every item, but only Home with a class that resolves is
        // handled here. Everything else, including Home with no parent, goes to super.
        if (item.getItemId() == android.R.id.home && parent != null) {
            Intent intent = new Intent(this, parent);
            // CLEAR_TOP finishes any screens stacked above an existing parent instance instead of
            // piling a new copy on top of them.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Decides whether a screen shows the Up arrow: only when one of its parent classes exists and
     * is not the screen itself.
     */
    public static class ParentActivityChecker {

        public boolean isReachable(AndromoActivity activity, String theme) {
            return parentClass(activity) != null;
        }

        /**
         * The first class named in the activity's parent array that exists and is not the
         * activity's own, or null.
         */
        static Class<?> parentClass(AndromoActivity activity) {
            // The array order decides. Called from a.Main with ["a.Main", "a.Other"], a.Main is
            // skipped and a.Other is returned if it loads. Names must be fully qualified, and
            // names that fail to load are passed over.
            for (String className : activity.getParentClassNamesArray()) {
                try {
                    Class<?> parent = Class.forName(className);
                    if (parent != activity.getClass()) {
                        return parent;
                    }
                } catch (ClassNotFoundException e) {
                }
            }
            return null;
        }
    }
}
