/*
 * Looks up the colorPrimary attribute in a context's theme and returns its packed color int.
 */
package com.ixlerel.dev1046765.app1210186;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeResolver {

    private ThemeResolver() {
    }

    /**
     * Returns the colorPrimary of the context's theme.
     */
    public static int resolveThemeColor(Context context) {
        TypedValue value = new TypedValue();
        // Passing true makes the lookup follow theme references, so data holds the final color
        // rather than a reference.
        context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }
}
