/*
 * A detail screen that shows a fixed set of bundled photos in a swipeable pager and lets the user
 * toggle captions, set the current photo as wallpaper or share it. The pager adapter makes one
 * viewer page per entry in the photo files array, taking the title and caption at the same index
 * from parallel arrays, and keeps weak references to live pages so the caption toggle can reach
 * them. The caption state lives in the activity, is saved under "CaptionState" and is pushed to
 * pages as they are created, scrolled or toggled. The wallpaper action first checks storage
 * permission, then either exports the asset to the public Pictures folder and launches a "set as"
 * chooser on a MediaStore URI, or streams the asset straight to WallpaperManager. A receiver
 * registered in onCreate and unregistered in onDestroy shows a success toast only for wallpaper
 * changes this screen started, and sharing copies the asset into private storage and sends a
 * provider URI through a chooser.
 */
package com.ixlerel.dev1046765.app1210186;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixlerel.dev1046765.app1210186.ads.AdPlacements;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1614484896_45ae98c197_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    /**
     * One checker shared by every instance; isParentReachable asks it about this activity with the
     * "material" key.
     */
    private static AndromoActivity.ParentActivityChecker parentActivityChecker = new AndromoActivity.ParentActivityChecker();

    int themeId;
    PhotoPagerAdapter adapter;
    PhotoViewPager pager;
    /**
     * Set to 2 just before any storage permission request; the rationale dialog passes it on, and
     * onRequestPermissionsResult only acts on code 2.
     */
    private int permissionRequestCode;
    /**
     * True from the constructor, so onCreate jumps to the start index carried in the launching
     * intent.
     */
    private boolean intentIndexPending;
    private boolean wallpaperEnabled;
    private boolean shareEnabled;
    private boolean captionsEnabled;
    /**
     * Created with the instance so that the same receiver object is registered in onCreate and
     * unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperSetReceiver();
    /**
     * Set just before a direct setStream call and cleared either on IOException or by the receiver
     * after its toast, so the success toast appears only for changes started here.
     */
    private boolean wallpaperChangePending;
    /**
     * Current caption state; it starts as captionsEnabled and is restored from the "CaptionState"
     * key when the activity is recreated.
     */
    private boolean captionVisible;
    /**
     * Null until onCreate; every page gets this loader from getItem.
     */
    private ImageLoader imageLoader;

    /**
     * Defaults for a fresh instance; captionVisible mirrors captionsEnabled until onCreate reads
     * any saved state.
     */
    public Photogallery_1614484896_45ae98c197_Content() {
        super();
        this.themeId = -1;
        this.intentIndexPending = true;
        // Wallpaper actions exist only when the build does not disable them.
        this.wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
        this.shareEnabled = true;
        this.captionsEnabled = true;
        this.wallpaperChangePending = false;
        this.captionVisible = this.captionsEnabled;
        this.imageLoader = null;
    }

    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    protected boolean isDetailActivity() {
        return true;
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Maps the two unpinned detail styles to their pinned counterparts, so this screen uses a
     * pinned variant of whichever style the parent picks; any other style is returned unchanged.
     */
    protected int getDetailOverridesResId() {
        int resId = super.getDetailOverridesResId();
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return resId;
    }

    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isParentReachable() {
        return parentActivityChecker.isReachable(this, "material");
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1614484896_45ae98c197_activity_title);
    }

    /**
     * Caption state and the image loader are set before the adapter is attached, because getItem
     * reads both when the first pages are created.
     */
    public void onCreate(Bundle savedInstanceState) {
        int startPosition;
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1614484896_45ae98c197_activity_title);
        // A saved bundle that lacks the key falls back to captions shown.
        this.captionVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : this.captionsEnabled;
        this.imageLoader = ImageLoader.getInstance(this);
        registerReceiver(this.wallpaperChangeReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        this.adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = (PhotoViewPager) findViewById(R.id.pager);
        // 16dp in pixels. For example, density 2.0 gives a 32px gap between pages.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.adapter);
        this.pager.setOnPageChangeListener(this);
        // The launching intent's "index_position" extra selects the first photo; -1 stands for
        // absent, so for example 3 opens the fourth photo without a scroll animation.
        if (this.intentIndexPending) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                startPosition = extras.getInt("index_position", -1);
            } else {
                startPosition = -1;
            }
            if (startPosition != -1) {
                this.pager.setCurrentItem(startPosition, false);
            }
        }
        // The same ad placement is loaded again in onDelayedAdLoad.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPlacements.CONTENT);
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(this.wallpaperChangeReceiver);
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key written here is the one read by onCreate and onRestoreInstanceState.
        if (outState != null) {
            outState.putBoolean("CaptionState", this.captionVisible);
        }
    }

    /**
     * Reads the caption state before calling super, with the same default of true as onCreate.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.captionVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Items are told apart by group id only (1 wallpaper, 3 share; every item id is 0), which is
     * what onContextItemSelected switches on.
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    public boolean onContextItemSelected(MenuItem item) {
        int groupId = item.getGroupId();
        int photoPosition = this.pager.getCurrentItem();
        // A -1 current item is left to the superclass.
        if (photoPosition == -1) {
            return super.onContextItemSelected(item);
        }
        // Groups 1, 2 and 3 are consumed even when the feature is off or no share intent could be
        // built; group 2 does nothing.
        switch (groupId) {
            case 1:
                if (this.wallpaperEnabled) {
                    requestStoragePermissionAndSetWallpaper();
                    break;
                }
                break;
            case 2:
                break;
            case 3:
                if (this.shareEnabled) {
                    Intent shareIntent = createShareChooser(photoPosition);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                        break;
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    /**
     * Caption and wallpaper items come from the menu resource and are removed when their feature
     * is off; the share item is appended afterwards.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            // The share item is added in code rather than in the menu resource.
            // SHOW_AS_ACTION_ALWAYS keeps it on the toolbar.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns true for the captions, wallpaper and share items and passes every other id to the
     * superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.captions) {
            // The current page is updated with animation, and every other page still referenced
            // without. Pages created later read captionVisible in getItem instead.
            this.captionVisible = !this.captionVisible;
            int currentItem = this.pager.getCurrentItem();
            // Going through instantiateItem also refreshes the adapter's weak reference for the
            // current position.
            updateFragmentCaptions(currentItem, this.captionVisible, true);
            // Positions with no reference or a cleared one are skipped; those pages pick up
            // captionVisible when getItem creates them again.
            for (int i = 0; i < this.adapter.getCount(); i++) {
                Fragment pageFragment = null;
                WeakReference<Fragment> fragmentRef = this.adapter.fragmentRefs.get(i);
                if (fragmentRef != null) {
                    pageFragment = fragmentRef.get();
                }
                PhotoViewerFragment fragment = (PhotoViewerFragment) pageFragment;
                if (i != currentItem && fragment != null) {
                    fragment.setCaptionVisible(this.captionVisible, false);
                }
            }
        } else if (id == R.id.set_as_wallpaper) {
            requestStoragePermissionAndSetWallpaper();
        } else if (id != R.id.share) {
            return super.onOptionsItemSelected(item);
        } else {
            Intent shareIntent = createShareChooser(this.pager.getCurrentItem());
            if (shareIntent != null) {
                startActivity(shareIntent);
            }
        }
        return true;
    }

    /**
     * Three outcomes: permission held sets the wallpaper at once, a rationale shows a dialog that
     * requests on OK, otherwise the request is made directly; the answer arrives in
     * onRequestPermissionsResult with code 2.
     */
    private void requestStoragePermissionAndSetWallpaper() {
        this.permissionRequestCode = 2;
        // When the permission is already held, the wallpaper is set without asking.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        // Any other button closes the dialog without requesting.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1614484896_45ae98c197_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                });
            } else {
                // The literal 2 matches the permissionRequestCode assigned above.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            setWallpaperFromAsset(this.pager.getCurrentItem());
        }
    }

    /**
     * Only positions in [0, count) are touched; with five photos, the position+1 that
     * onPageScrolled passes while on the last page is 5 and is ignored. The page comes from the
     * adapter's instantiateItem, which also records its weak reference.
     */
    private void updateFragmentCaptions(int position, boolean visible, boolean animate) {
        if (position >= 0 && position < this.adapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) this.adapter.instantiateItem(this.pager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(visible, animate);
            }
        }
    }

    /**
     * State-saving pager adapter whose page count is the length of the photo files array.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        // Weak references to the page fragments currently instantiated, keyed by position.
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Titles and captions are read at the same index as the file, so both arrays need at least
         * as many entries as the files array. The asset path uses the same folder prefix as
         * getPhotoAssetPath, and the page starts in the current caption state.
         */
        public final Fragment getItem(int position) {
            Resources resources = getResources();
            if (resources == null) {
                return null;
            }
            String[] photoFiles = resources.getStringArray(R.array.Photogallery_1614484896_45ae98c197_photo_files);
            String[] photoTitles = resources.getStringArray(R.array.Photogallery_1614484896_45ae98c197_photo_titles);
            String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1614484896_45ae98c197_photo_captions);
            if (photoFiles == null || photoTitles == null || photoCaptions == null) {
                return null;
            }
            return PhotoViewerFragment.newInstance("Photogallery_1614484896_45ae98c197/gallery_3/" + photoFiles[position], photoTitles[position], photoCaptions[position], captionVisible, imageLoader);
        }

        /**
         * Clears the weak reference but leaves its map entry, so the caption loop later gets null
         * from it and skips that position.
         */
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> fragmentRef = this.fragmentRefs.get(position);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

        /**
         * Casts every page to PhotoViewerFragment and replaces any earlier reference held for the
         * same position.
         */
        public final Object instantiateItem(ViewGroup container, int position) {
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                WeakReference<Fragment> existingRef = this.fragmentRefs.get(position);
                if (existingRef != null) {
                    existingRef.clear();
                }
                this.fragmentRefs.put(position, new WeakReference<>(fragment));
            }
            return object;
        }

        /**
         * Reads the string array on every call; getItem and getPhotoAssetPath index the same
         * array.
         */
        public final int getCount() {
            return getResources().getStringArray(R.array.Photogallery_1614484896_45ae98c197_photo_files).length;
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPlacements.CONTENT);
    }

    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * During a swipe the page at position and the one after it can both be on screen, so both get
     * the current caption state without animation; swiping from page 2 to 3 updates 2 and 3.
     */
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateFragmentCaptions(position, this.captionVisible, false);
        updateFragmentCaptions(position + 1, this.captionVisible, false);
    }

    public final void onPageSelected(int position) {
        this.pager.activeView = null;
        updateFragmentCaptions(position, this.captionVisible, false);
    }

    /**
     * Only request code 2 is handled here: a grant sets the wallpaper of the page current at the
     * time of the result, while a denial or an empty result does nothing.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setWallpaperFromAsset(this.pager.getCurrentItem());
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * One listener serves both buttons; it tells them apart by the which argument.
     */
    private void showPermissionRationale(String rationaleMessage, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(this).setMessage(rationaleMessage).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
    }

    /**
     * On GINGERBREAD or newer, or when WallpaperHelper asks for it, the work goes to the "set as"
     * chooser. Otherwise the asset stream is handed to WallpaperManager; the pending flag is
     * raised first so the change broadcast shows the success toast, and an IOException resets it
     * and shows a failure toast.
     */
    private void setWallpaperFromAsset(int position) {
        InputStream ims;
        if (this.wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useSetAsChooser()) {
                launchSetAsChooser(position);
                return;
            }
            // Older platforms set the wallpaper directly from the asset stream.
            String assetPath = getPhotoAssetPath(position);
            // An empty path means no photo at this position, and nothing happens.
            if (assetPath != "") {
                try {
                    this.wallpaperChangePending = true;
                    ims = getResources().getAssets().open(assetPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(ims);
                    } finally {
                        // The asset stream is closed whether or not setStream succeeds.
                        ims.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    this.wallpaperChangePending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Exports a copy of the photo, resolves it to a MediaStore content URI and offers it through
     * an ACTION_ATTACH_DATA chooser. If no activity can handle that, WallpaperHelper's fallback is
     * shown when it has one; otherwise the asset is streamed to WallpaperManager as in
     * setWallpaperFromAsset.
     */
    private void launchSetAsChooser(int position) {
        InputStream ims;
        if (this.wallpaperEnabled) {
            String assetPath = getPhotoAssetPath(position);
            if (assetPath != "") {
                // The export returns a file URI, and its path is what the MediaStore lookup
                // matches on.
                Uri photoUri = exportPhotoToPictures(position, this.wallpaperEnabled);
                Uri mediaStoreUri = queryMediaStoreUri(this, new File(photoUri.getPath()));
                // Null when the file has no MediaStore row and is not on disk, in which case
                // nothing is launched.
                if (mediaStoreUri != null) {
                    Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA);
                    setAs.setDataAndType(mediaStoreUri, "image/*");
                    setAs.putExtra("mimeType", "image/*");
                    setAs.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent setasChooserIntent = Intent.createChooser(setAs, getString(R.string.set_as_chooser_title));
                    // Lets the chooser start as a new task.
                    setasChooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(setasChooserIntent);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                            return;
                        }
                        try {
                            if (assetPath != "") {
                                try {
                                    this.wallpaperChangePending = true;
                                    ims = getResources().getAssets().open(assetPath);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(ims);
                                    } finally {
                                        ims.close();
                                    }
                                    getActivityTitleForAnalytics();
                                } catch (IOException e2) {
                                    this.wallpaperChangePending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException e3) {
                        }
                    }
                }
            }
        }
    }

    /**
     * For example, position 0 with file entry "a.jpg" gives
     * "Photogallery_1614484896_45ae98c197/gallery_3/a.jpg"; an out-of-range position or an empty
     * entry gives "", which callers read as no photo.
     */
    private String getPhotoAssetPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1614484896_45ae98c197_photo_files);
        String assetPath = "";
        if (position >= 0 && position < photoFiles.length && !"".equals(photoFiles[position])) {
            assetPath = "Photogallery_1614484896_45ae98c197/gallery_3/" + photoFiles[position];
        }
        return assetPath;
    }

    /**
     * Copies the asset into a fixed subfolder of the public Pictures directory under a name no
     * existing file uses, and asks the media scanner to index it. With forWallpaper the base name
     * becomes "wallpaper" and the asset's extension is kept, so "sea.png" is written as
     * "wallpaper.png".
     */
    private Uri exportPhotoToPictures(int photoPosition, boolean forWallpaper) {
        File exportPath;
        String absoluteExportPhotoUri;
        String assetPath = getPhotoAssetPath(photoPosition);
        Uri exportPhotoUri = null;
        if (assetPath == "") {
            return null;
        }
        Uri assetUri = Uri.parse(assetPath);
        if (assetUri == null) {
            return null;
        }
        String assetName = assetUri.getLastPathSegment();
        // The extension includes its dot, and is "" when the name has none.
        String extension = assetName.lastIndexOf(".") < 0 ? "" : assetName.substring(assetName.lastIndexOf("."));
        if (forWallpaper) {
            if (assetName == null || "".equals(assetName)) {
                assetName = "wallpaper";
                extension = ".jpg";
            } else {
                extension = assetName.lastIndexOf(".") < 0 ? "" : assetName.substring(assetName.lastIndexOf("."));
                assetName = "wallpaper";
            }
        } else if (assetName == null || "".equals(assetName)) {
            assetName = "image";
            extension = ".jpg";
        }
        // FROYO and newer ask the platform for the public Pictures directory; older builds put
        // together the same location from the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            exportPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Boat travel");
        } else {
            exportPath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Boat travel");
        }
        if (!exportPath.exists()) {
            exportPath.mkdirs();
        }
        String exportPathName = exportPath.getAbsolutePath();
        if (exportPathName != null) {
            // If wallpaper.jpg already exists, the copy becomes wallpaper1.jpg.
            absoluteExportPhotoUri = buildUniqueFileUrl(exportPathName, assetName, extension);
        } else {
            absoluteExportPhotoUri = null;
        }
        if (absoluteExportPhotoUri != null) {
            exportPhotoUri = Uri.parse(absoluteExportPhotoUri);
        }
        File photo = null;
        if (exportPhotoUri != null) {
            photo = new File(exportPhotoUri.getPath());
        }
        if (photo != null) {
            try {
                // The scan broadcast comes after the copy so that the media scanner can add the
                // file, which queryMediaStoreUri then looks up by path. On IOException the partial
                // file is deleted and a toast shown, but the URI is still returned.
                copyAssetToFile(getResources().getAssets().openFd(assetPath), photo);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportPhotoUri));
            } catch (IOException e) {
                e.printStackTrace();
                photo.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        return exportPhotoUri;
    }

    /**
     * Looks up the image row whose _data column equals the absolute path; a match gives a content
     * URI ending in its id, so id 42 gives the images URI with "/42" appended. With no match an
     * existing file gets a new row holding only its path, and a missing file gives null. The
     * cursor is closed on every path.
     */
    private static Uri queryMediaStoreUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{filePath}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
            } else if (!imageFile.exists()) {
                return null;
            } else {
                ContentValues values = new ContentValues();
                values.put("_data", filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String buildUniqueFileUrl(String parent, String base, String suffix) {
        int i = 0;
        String name = base + suffix;
        File imgFile = new File(parent, name);
        while (imgFile.exists()) {
            i++;
            name = base + i + suffix;
            imgFile = new File(parent, name);
        }
        return "file://" + parent + File.separator + name;
    }

    /**
     * Copies in chunks of 8192 bytes, writing only the count each read returns, and closes both
     * streams in finally; any IOException is logged and rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor bitmapAssetFd, File imageFile) throws IOException {
        InputStream origin = null;
        OutputStream destination = null;
        try {
            byte[] data = new byte[8192];
            origin = new BufferedInputStream(bitmapAssetFd.createInputStream());
            destination = new BufferedOutputStream(new FileOutputStream(imageFile));
            int count;
            while ((count = origin.read(data)) != -1) {
                destination.write(data, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (origin != null) {
                    origin.close();
                }
                if (destination != null) {
                    destination.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        public final void onReceive(Context context, Intent intent) {
            // Wallpaper changes made elsewhere leave the flag false and show nothing.
            if (wallpaperChangePending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperChangePending = false;
            }
        }
    }

    /**
     * Copies the asset into the app's private files directory under the current millisecond count
     * plus the asset's extension, such as ".jpg", then shares that file through the provider whose
     * authority is the package name plus ".provider". Sharing switched off, an empty path or any
     * exception during the copy gives null.
     */
    private Intent buildShareIntent(int shareIndex) {
        if (this.shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            String assetPath = getPhotoAssetPath(shareIndex);
            if (assetPath != "") {
                String assetSuffix = assetPath.lastIndexOf(".") < 0 ? "" : assetPath.substring(assetPath.lastIndexOf("."));
                File file = new File(getFilesDir(), System.currentTimeMillis() + assetSuffix);
                InputStream in = null;
                FileOutputStream fos = null;
                try {
                    in = getAssets().open(assetPath);
                    byte[] bytes = new byte[1024];
                    fos = new FileOutputStream(file);
                    while (true) {
                        int read = in.read(bytes, 0, 1024);
                        // A read of zero or -1 ends the copy.
                        if (read <= 0) {
                            break;
                        }
                        fos.write(bytes, 0, read);
                    }
                    fos.close();
                    in.close();
                    Uri fileUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    // Lets the receiving app read the provider URI.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    return shareIntent;
                } catch (Exception e) {
                    return null;
                } finally {
                    // The streams may already be closed by the explicit calls above; errors from
                    // closing again are ignored.
                    try {
                        if (in != null) {
                            in.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException closeError) {
                    }
                }
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a chooser titled with share_using; a null from buildShareIntent
     * passes through as null, and both callers check for it.
     */
    private Intent createShareChooser(int photoPosition) {
        if (this.shareEnabled) {
            Intent shareIntent = buildShareIntent(photoPosition);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }
}
