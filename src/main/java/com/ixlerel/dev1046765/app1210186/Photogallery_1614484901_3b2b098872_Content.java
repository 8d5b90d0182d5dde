/*
 * Shows a swipeable gallery of photos bundled as assets, one fragment per page, with captions that
 * can be toggled and with options to share a photo or set it as wallpaper. The pager adapter
 * builds each page from three parallel string arrays (file names, titles, captions) and keeps weak
 * references to live fragments, so a caption toggle can reach pages that already exist without
 * creating new ones. Setting a wallpaper starts with a storage permission check, then copies the
 * asset into a public Pictures folder, registers it with the media store and offers it through an
 * ACTION_ATTACH_DATA chooser, with WallpaperManager as a direct path. Sharing copies the asset
 * into internal files and sends it through a file provider Uri. Caption visibility survives
 * recreation under the "CaptionState" bundle key.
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
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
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

public class Photogallery_1614484901_3b2b098872_Content extends AndromoActivity
        implements ViewPager.OnPageChangeListener {

    int currentPosition = -1;
    PhotoPagerAdapter adapter;

    private static final AndromoActivity.ParentActivityChecker parentChecker =
            new AndromoActivity.ParentActivityChecker();

    PhotoViewPager pager;
    /**
     * Set to 2 by checkStoragePermission and passed as the request code from the rationale dialog;
     * onRequestPermissionsResult acts only on code 2.
     */
    private int permissionRequestCode;

    /**
     * When true, onCreate opens the pager at the page given by the "index_position" intent extra.
     */
    private boolean readIndexExtra = true;
    /**
     * Fixed when the activity is constructed; gates the wallpaper options menu item, the wallpaper
     * context item and both wallpaper paths.
     */
    private boolean wallpaperAllowed = !(BuildFlags.isWallpaperDisabled());
    private boolean shareAllowed = true;
    private boolean captionsAllowed = true;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set just before a direct WallpaperManager.setStream call so the receiver shows its success
     * toast only for a change this activity started; cleared on failure or once the toast is
     * shown.
     */
    private boolean wallpaperSetPending = false;

	/**
	 * Starts from captionsAllowed, is replaced by the saved "CaptionState" value, is flipped by
	 * the captions menu item and is handed to each new page in getItem.
	 */
	private boolean captionsShown = captionsAllowed;
    /**
     * Assigned in onCreate before the adapter exists, so every fragment built by getItem receives
     * the instance.
     */
    private ImageLoader imageLoader = null;

    /**
     * Clears the pager's active view and reapplies the current caption state to the page at
     * position, without animation.
     */
    @Override
    public void onPageSelected(int position) {
        pager.activeView = null;
        setFragmentCaptionState(position, captionsShown, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * While a drag is in progress the page at position and the one to its right are both on
     * screen, so both get the current caption state; on the last page position + 1 is out of range
     * and setFragmentCaptionState ignores it.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        setFragmentCaptionState(position, captionsShown, false);
        setFragmentCaptionState(position + 1, captionsShown, false);
    }

    /**
     * Registered in onCreate for ACTION_WALLPAPER_CHANGED and unregistered in onDestroy. Any
     * wallpaper change reaches it, but it reacts only while wallpaperSetPending is true.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }

    }

    /**
     * Completes the request made by checkStoragePermission. On a grant for code 2 it sets the
     * wallpaper for the page showing now, which may differ from the page showing when the request
     * began; other codes go to the base class.
     */
    @Override
    public void onRequestPermissionsResult(final int code, final String[] permissions,
                                           final int[] grantResult) {
        switch (code) {
            case 2:
                // The result arrays can be empty when the request is interrupted, so the length is
                // checked before reading the first entry.
                if (grantResult.length > 0 &&
                        grantResult[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(code, permissions, grantResult);
        }
    }

    /**
     * Entry point for both wallpaper menu items. With the permission already granted it calls
     * setWallpaper at once; otherwise it asks for it, first through an explanation dialog when the
     * system says one is due, and the flow continues in onRequestPermissionsResult.
     */
    private void checkStoragePermission() {
        permissionRequestCode = 2;
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            setWallpaper(pager.getCurrentItem());
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showRationaleDialog(
                        getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK and Cancel share this listener, so only the positive button
                                // requests the permission; Cancel ends the flow without setting a
                                // wallpaper.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Photogallery_1614484901_3b2b098872_Content.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            permissionRequestCode);
                                }
                            }
                        });
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        }
    }

    /**
     * State-saving pager adapter whose pages are PhotoViewerFragment instances, with a side cache
     * from position to fragment used by the captions menu item.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Weak references let fragments the pager drops be collected; destroyItem clears an
         * entry's reference and instantiateItem replaces it, while the map keys stay.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Builds the fragment for position from the entries at the same index of the three arrays,
         * so the title and caption arrays must be at least as long as the file array that getCount
         * uses. The asset path is the gallery folder prefix plus the file name, and the
         * captionsShown value at this moment sets the new page's initial caption state. Returns
         * null when resources or any array is missing.
         */
        @Override
        public Fragment getItem(int position) {
            Resources resources = getResources();
            if (resources != null) {
                String[] photos = resources.getStringArray(R.array.Photogallery_1614484901_3b2b098872_photo_files);
                String[] titles = resources.getStringArray(R.array.Photogallery_1614484901_3b2b098872_photo_titles);
                String[] captions = resources.getStringArray(R.array.Photogallery_1614484901_3b2b098872_photo_captions);
                if (photos != null &&
                        titles != null &&
                        captions != null) {
                    return PhotoViewerFragment.newInstance("Photogallery_1614484901_3b2b098872/gallery_6/" + photos[position],
                            titles[position], captions[position], captionsShown, imageLoader);
                }
            }
            return null;
        }

        /**
         * Reads the file array on each call, so the page count is the number of entries in the
         * photo file array.
         */
        @Override
        public int getCount() {
            Resources resources = getResources();
            String[] photos = resources.getStringArray(R.array.Photogallery_1614484901_3b2b098872_photo_files);
            return photos.length;
        }

        /**
         * Clearing the weak reference stops a later caption toggle from reaching a fragment the
         * pager has removed.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> wf = fragmentCache.get(position);
            if (wf != null) {
                wf.clear();
            }
        }

        /**
         * The superclass returns the fragment the pager already holds for position, or calls
         * getItem for a new one; either way the cache entry is refreshed. The cast assumes every
         * page is a PhotoViewerFragment. setFragmentCaptionState also calls this outside the
         * pager's own page updates.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object o = super.instantiateItem(container, position);
            if (o != null) {
                PhotoViewerFragment f = (PhotoViewerFragment) o;
                WeakReference<Fragment> wf = fragmentCache.get(position);
                if (wf != null) {
                    wf.clear();
                }
                fragmentCache.put(position, new WeakReference<Fragment>(f));
            }
            return o;
        }

    }

    private Uri saveToPictures(int photoIndex, boolean asWallpaper) {
        String photo = getPhotoPath(photoIndex);
        File dstFile = null;
        if (photo != "") {
            Uri srcUri = Uri.parse(photo);
            if (srcUri == null) {
                return null;
            }
            String lastSegment = srcUri.getLastPathSegment();
            String baseName = "image";
            // Default extension taken from the asset name, e.g. ".png" for sunset.png, or empty
            // when the name has no dot; both branches below may replace it.
            String ext = lastSegment.lastIndexOf(".") < 0 ? "" : lastSegment.substring(lastSegment.lastIndexOf("."));
            // With asWallpaper the copy is named "wallpaper" plus the asset's
            // extension, e.g. wallpaper.png, before uniqueFileUri numbers it.
            if (asWallpaper) {
                if (lastSegment != null && !"".equals(lastSegment)) {
                    int dot = lastSegment.lastIndexOf(".");
                    ext = dot < 0 ? "" : lastSegment.substring(dot);
                    baseName = "wallpaper";
                } else {
                    baseName = "wallpaper";
                    ext = ".jpg";
                }
            } else {
                if (lastSegment != null && !"".equals(lastSegment)) {
                    int dot = lastSegment.lastIndexOf(".");
                    baseName = lastSegment;
                    ext = dot < 0 ? "" : lastSegment.substring(dot);
                } else {
                    ext = ".jpg";
                }
            }
            File outputDir;
            // The public Pictures directory call exists from API 8; older versions build the same
            // path under external storage by hand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                outputDir = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), File.separator + "Boat travel");
            } else {
                outputDir = new File(Environment.getExternalStorageDirectory() + File.separator +
                        "Pictures" + File.separator + "Boat travel");
            }
            // Creates the folder and any missing parents before uniqueFileUri checks which names
            // are taken.
            if (!outputDir.exists()) {
                outputDir.mkdirs();
            }
            String outFile;
            String basePath = outputDir.getAbsolutePath();
            if (basePath != null) {
                outFile = uniqueFileUri(basePath, baseName, ext);
            } else {
                outFile = null;
            }
            Uri dstUri = null;
            if (outFile != null) {
                dstUri = Uri.parse(outFile);
                if (dstUri != null) {
                    dstFile = new File(dstUri.getPath());
                }
            }
            if (dstFile != null) {
                try {
                    // openFd can only open assets stored uncompressed in the package; for others
                    // it throws, and the catch below removes the empty destination.
                    copyAsset(
                            getResources().getAssets().openFd(photo),
                            dstFile);
                    // Makes the new file visible to gallery apps without waiting for a full media
                    // scan.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dstUri));
                } catch (IOException e) {
                    e.printStackTrace();
                    dstFile.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
            return dstUri;
        }
        return null;
    }

    /**
     * Looks up the file in the device media store, inserting it if it is not there yet,
     * and returns its content Uri.
     *
     * @return Uri to the content, or null if the file is neither known nor present.
     */
    private static Uri insertIntoMediaStore(final Context context, final File file) {
        final String filePath = file.getAbsolutePath();
        Uri uri = null;
        Cursor c = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=? ",
                new String[]{filePath}, null);

        // Takes the first row whose DATA column equals the absolute path and builds the content
        // Uri from its _ID, e.g. id 42 gives the images collection Uri ending in /42.
        if (c != null && c.moveToFirst()) {
            int idIndex = c.getColumnIndex(MediaStore.MediaColumns._ID);
            final int id = c.getInt(idIndex);
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            ContentValues value = new ContentValues();
            value.put(MediaStore.MediaColumns.DATA, filePath);
            uri = context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value);
        }

        if (c != null) {
            c.close();
        }
        return uri;
    }

    private static String uniqueFileUri(final String dir, final String baseName,
                                        final String extension) {
        String name = baseName + extension;
        File f = new File(dir, name);
        int n = 0;
        while (f.exists()) {
            n++;
            name = baseName + n + extension;
            f = new File(dir, name);
        }
        return "file://" + dir + File.separator + name;
    }

    /**
     * Positions outside 0..count-1 are ignored, so callers may pass -1 or one past the last page.
     * Going through instantiateItem reuses a fragment the pager already holds. animate goes to the
     * fragment unchanged.
     */
    private void setFragmentCaptionState(int position, boolean captionState, boolean animate) {
        if (position >= 0 && position < adapter.getCount()) {
            // Besides finding the fragment, this refreshes the adapter's weak cache entry for
            // position.
            PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.instantiateItem(pager,
                    position);
            if (fragment != null) {
                fragment.setCaptionVisible(captionState, animate);
            }
        }
    }

    /**
     * Streams the asset into dstFile in 8 KB chunks. A read or write error is printed and rethrown
     * so saveToPictures can delete the partial file; the finally block closes both streams, and
     * closing the buffered output also flushes its last chunk, so an error there is rethrown as
     * well.
     */
    private static void copyAsset(final AssetFileDescriptor srcFd, final File dstFile)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            final byte[] buffer = new byte[8192];
            in = new BufferedInputStream(srcFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dstFile));
            int bytesRead = 0;
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
        } catch (final IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * The same listener handles OK and Cancel and tells them apart by the which argument it
     * receives.
     */
    private void showRationaleDialog(final String message,
            final DialogInterface.OnClickListener listener) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }

    /**
     * Copies the photo's asset into the app's files directory under the current time in
     * milliseconds plus the original extension, e.g. 12345.jpg, and builds an ACTION_SEND intent
     * carrying a file provider Uri to it. Returns null when sharing is off, the index has no
     * photo, or any step throws. The copies are not removed here.
     */
    private Intent createShareIntent(final int photoIndex) {
        if (shareAllowed) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            String photoPath = getPhotoPath(photoIndex);
            if (photoPath != "") {
                int dot = photoPath.lastIndexOf(".");
                String ext = dot < 0 ? "" : photoPath.substring(dot);
                // Copy the asset to internal storage so it can be shared through the file provider.
                String fname = String.valueOf(System.currentTimeMillis()) + ext;
                File f = new File(getFilesDir(), fname);
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = getAssets().open(photoPath);
                    byte[] buffer = new byte[1024];
                    int size = 0;
                    fos = new FileOutputStream(f);
                    // Copies in 1 KB chunks until read reports no more bytes.
                    while ((size = is.read(buffer, 0, 1024)) > 0) {
                        fos.write(buffer, 0, size);
                    }
                    fos.close();
                    is.close();
                    // The authority is the package name followed by ".provider", and
                    // FileProviderWrapper builds the Uri for f from it.
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(),
                            getPackageName() + ".provider", f);
                    // Without the read grant the receiving app could not open the content Uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    return intent;
                } catch (Exception e) {
                    return null;
                } finally {
                    // Mainly for exits through the catch, where the streams may still be open;
                    // errors while closing are ignored.
                    try {
                        if (is != null) {
                            is.close();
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
     * Wraps the share intent in a system chooser titled by share_using; null when no share intent
     * could be built.
     */
    private Intent createShareChooser(final int photoIndex) {
        if (shareAllowed) {
            Intent intent = createShareIntent(photoIndex);
            if (intent != null) {
                return Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Maps a page index to its asset path under the gallery folder. Indexes outside the array and
     * blank entries give an empty string, which every caller here treats as no photo.
     */
    private String getPhotoPath(final int photoIndex) {
        final Resources resources = getResources();
        String[] photos = resources.getStringArray(R.array.Photogallery_1614484901_3b2b098872_photo_files);
        if (photoIndex >= 0 && photoIndex < photos.length) {
			String photo = photos[photoIndex];
            if (!"".equals(photo)) {
                return "Photogallery_1614484901_3b2b098872/gallery_6/" + photo;
            }
        }
        return "";
    }

    /**
     * From Gingerbread on, or when WallpaperHelper asks for the chooser, the work goes to
     * startSetAsIntent. Otherwise the asset is streamed straight into WallpaperManager, with
     * wallpaperSetPending set first so the broadcast that follows produces the success toast.
     */
    private void setWallpaper(int position) {
        if (wallpaperAllowed) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useSetAsChooser()) {
                startSetAsIntent(position);
            } else {
                String photo = getPhotoPath(position);
                if (photo != "") {
                    InputStream is;
                    try {
                        // Set before setStream so the flag is already true when the system reports
                        // the change.
                        wallpaperSetPending = true;
                        is = getResources().getAssets().open(photo);
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        try {
                            wm.setStream(is);
                        } finally {
                            is.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (final IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Saves a copy of the photo, registers it with the media store and opens a chooser of apps
     * that can use it, such as one that sets wallpapers. Only when no activity handles the chooser
     * does it fall back to WallpaperHelper's own fallback or to setting the wallpaper directly.
     */
    private void startSetAsIntent(int position) {
        if (wallpaperAllowed) {
            String photo = getPhotoPath(position);
            if (photo != "") {
                // wallpaperAllowed is true on this path, so the copy is named after "wallpaper"
                // rather than the asset.
                Uri dstUri = saveToPictures(position, wallpaperAllowed);
                File dstFile = new File(dstUri.getPath());
                // Register the saved copy with the media store to get a content Uri for it.
                Uri imageUri = insertIntoMediaStore(this, dstFile);
                if (imageUri != null) {
                    Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    attachIntent.setDataAndType(imageUri, "image/*");
                    // The type is also sent as a plain "mimeType" extra next to the intent's own
                    // type.
                    attachIntent.putExtra("mimeType", "image/*");
                    // Let the receiving app read and write the image.
                    attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent wallpaperIntent = Intent.createChooser(attachIntent,
                            getString(R.string.set_as_chooser_title));

                    wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(wallpaperIntent);
                    } catch (ActivityNotFoundException ane) {
                        // Reached only when no activity can handle the chooser; WallpaperHelper's
                        // fallback takes priority over the direct WallpaperManager path.
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                        } else {
                            try {
                                if (photo != "") {
                                    try {
                                        wallpaperSetPending = true;
                                        InputStream is = getResources().getAssets().open(photo);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(is);
                                        } finally {
                                            is.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (final IOException e) {
                                        wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1614484901_3b2b098872_activity_title);
        // The saved value wins, defaulting to true when the key is absent; on a first start
        // captionsAllowed decides.
        captionsShown = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState",
                true) : captionsAllowed;
        imageLoader =  ImageLoader.getInstance(this);


        // Must stay paired with unregisterReceiver in onDestroy.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver , filter);

        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager) findViewById(R.id.pager);
        // 16 dp of space between pages, converted to pixels for this screen, e.g. 32 px at a
        // density of 2.0.
        pager.setPageMargin((int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(adapter);
        // The activity receives page events so it can keep caption state in step while swiping.
        pager.setOnPageChangeListener(this);
        if (readIndexExtra) {
            Intent intent = getIntent();
            int position = -1;
            Bundle extras = intent.getExtras();
            if (extras != null) {
                position = extras.getInt("index_position", -1);
            }
            // -1 means the extra was absent; the jump is made without animation so the chosen
            // photo shows at once.
            if (position != -1) {
                pager.setCurrentItem(position, false);
            }
        }

        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // The same ad load runs again from onDelayedAdLoad.
        AdLoader.loadAd(this, contentAdLayout, AdPlacements.CONTENT);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        // Items for disabled features are removed from the inflated menu.
        if (menu != null) {
            if (!captionsAllowed) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperAllowed) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        // The share item is added in code, shown as a toolbar action with its own icon.
        if (shareAllowed) {
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE,
                    R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions:
                // The current page animates. Other pages are updated only if the weak cache
                // still holds them, so no fragments are created here; pages built later read
                // captionsShown in getItem.
                captionsShown = !captionsShown;
                final int photoIndex = pager.getCurrentItem();
                setFragmentCaptionState(photoIndex, captionsShown, true);
                // Visits every other position and touches only fragments still in the weak cache.
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (i != photoIndex) {
                        Fragment cached = null;
                        WeakReference<Fragment> reference = adapter.fragmentCache.get(i);
                        if (reference != null) {
                            cached = reference.get();
                        }
                        PhotoViewerFragment f = (PhotoViewerFragment) cached;
                        if (f != null) {
                            f.setCaptionVisible(captionsShown, false);
                        }
                    }
                }
                break;
            case R.id.set_as_wallpaper:
                // Wallpaper always starts with the storage permission check; the permission result
                // callback finishes it.
                checkStoragePermission();
                break;
            case R.id.share:
                Intent shareIntent = createShareChooser(pager.getCurrentItem());
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Read back in onCreate and in onRestoreInstanceState.
            savedInstanceState.putBoolean("CaptionState", captionsShown);
        }
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Swaps each unpinned detail style for its pinned counterpart; any other style passes through
     * unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int detailOverridesResId = super.getDetailOverridesResId();
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            detailOverridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            detailOverridesResId = R.style.DetailOverrides_PinnedNoImage;
        }
        return detailOverridesResId;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    /**
     * Entries are told apart by group id (1 for wallpaper, 3 for share); every item id is 0.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperAllowed) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareAllowed) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int photoIndex = pager.getCurrentItem();
        // Page indexes are zero-based, so -1 is the value that means there is no current page.
        if (photoIndex != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperAllowed) {
                        checkStoragePermission();
                    }
                    break;
                // Group 2 is consumed without doing anything.
                case 2:
                    break;
                case 3:
                    if (shareAllowed) {
                        Intent shareIntent = createShareChooser(photoIndex);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1614484901_3b2b098872_activity_title);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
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
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the same key as onCreate, so both agree before the superclass restores its
            // state.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Repeats the content ad load from onCreate once the base class signals a delayed load.
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdLayout, AdPlacements.CONTENT);
    }

}
