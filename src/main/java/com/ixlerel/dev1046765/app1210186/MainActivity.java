/*
 * Home screen: a plain list of gallery titles, where tapping a row opens the matching gallery
 * activity. The two static arrays run in parallel, so a row's position picks both its title and
 * its target class. The base-class hooks supply the layout, the toolbar and the Up rule. The Up
 * arrow shows only when activity_000_classes names some other class that loads.
 */
package com.ixlerel.dev1046765.app1210186;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Home screen, named in activity_000_classes: lists the galleries and opens the one tapped.
 */
public class MainActivity extends AndromoActivity {

    /**
     * Must keep the same length and order as GALLERY_TITLES. The row at position i launches
     * GALLERY_CLASSES[i], so a shorter array here would throw when the last rows are tapped.
     */
    private static final Class<?>[] GALLERY_CLASSES = {
            Photogallery_1614484890_45996fb493.class,
            Photogallery_1614484892_6af9c526ce.class,
            Photogallery_1614484894_cdc1d4af60.class,
            Photogallery_1614484896_45ae98c197.class,
            Photogallery_1614484898_c1a0b7b09e.class,
            Photogallery_1614484899_ceebd102ef.class,
            Photogallery_1614484901_3b2b098872.class,
    };
    private static final int[] GALLERY_TITLES = {
            R.string.Photogallery_1614484890_45996fb493_activity_title,
            R.string.Photogallery_1614484892_6af9c526ce_activity_title,
            R.string.Photogallery_1614484894_cdc1d4af60_activity_title,
            R.string.Photogallery_1614484896_45ae98c197_activity_title,
            R.string.Photogallery_1614484898_c1a0b7b09e_activity_title,
            R.string.Photogallery_1614484899_ceebd102ef_activity_title,
            R.string.Photogallery_1614484901_3b2b098872_activity_title,
    };

    /**
     * The checker class has no fields, so this one static copy serves every instance and every
     * call.
     */
    private static AndromoActivity.ParentActivityChecker parentChecker = new AndromoActivity.ParentActivityChecker();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come after super.onCreate, which installs the toolbar as the action bar.
        setToolbarTitle(R.string.app_name);

        String[] titles = new String[GALLERY_TITLES.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = getString(GALLERY_TITLES[i]);
        }
        // The list exists at this point because super.onCreate has already called
        // setContentView(), which inflates R.layout.main.
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(MainActivity.this, GALLERY_CLASSES[position]));
            }
        });
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Home";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The detail screens read the same array. parentClass skips this class itself, so listing
        // it there does not make Home its own parent.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.main);
    }
}
