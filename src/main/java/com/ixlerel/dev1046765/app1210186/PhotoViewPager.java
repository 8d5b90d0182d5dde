/*
 * A ViewPager that carries one public field, activeView, for the detail screens; apart from that
 * it behaves like the stock pager.
 */
package com.ixlerel.dev1046765.app1210186;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The detail screens' pager. activeView is the view the user is working with on the current
 * page; the screens clear it when another page is selected.
 */
public class PhotoViewPager extends ViewPager {
    /**
     * No accessor or listener guards this field. The detail screen sets it to null in
     * onPageSelected.
     */
    public View activeView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
