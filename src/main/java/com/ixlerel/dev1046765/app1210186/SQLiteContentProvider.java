/*
 * Abstract base for content providers that keeps one Boolean flag for each thread.
 */
package com.ixlerel.dev1046765.app1210186;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {

    private final ThreadLocal<Boolean> threadFlag = new ThreadLocal<Boolean>();

}
