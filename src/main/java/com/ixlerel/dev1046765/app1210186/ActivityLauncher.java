/*
 * Starts an activity from any context and drops ActivityNotFoundException, so when no app handles
 * the intent the caller gets neither an error nor any message.
 */
package com.ixlerel.dev1046765.app1210186;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    /**
     * Starts the activity; when no activity takes the intent, nothing happens.
     */
    public static void launch(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }
}
