/*
 * A swipeable photo viewer activity that pages through images bundled in the app's assets. The
 * file names, titles and captions come from three parallel string-array resources, and each page
 * is a PhotoViewerFragment. Caption visibility is shared state: the options menu toggles it, it is
 * pushed to live pages through updateFragmentAt and the adapter's weak-reference cache, and it is
 * kept across recreation under "CaptionState". Sharing copies the asset into internal storage and
 * sends a FileProvider URI. Setting a wallpaper first checks write-storage permission, then either
 * sets the image directly through WallpaperManager or saves a copy to public Pictures and opens a
 * "set as" chooser.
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

public class Photogallery_1614484894_cdc1d4af60_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so every instance of this activity shares one checker; isParentReachable asks it
     * whether the parent screen can be reached.
     */
    private static ParentActivityChecker parentChecker = new ParentActivityChecker();

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int currentPosition = -1;
    /**
     * Assigned 2 in checkStoragePermission; onRequestPermissionsResult matches the literal 2, so
     * the two must stay equal.
     */
    private int permissionRequestCode;
    /**
     * Never changed in the shown code, so onCreate always reads the starting index from the
     * launching intent.
     */
    private boolean restorePosition = true;
    /**
     * Read once from the build flag. It gates the menu item, the context menu entry, setWallpaper
     * and setAsWallpaper.
     */
    private boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set true just before a direct WallpaperManager call. It is cleared when that call fails or
     * after the receiver shows its success toast. The chooser route never sets it, so no toast
     * follows there.
     */
    private boolean wallpaperSetPending = false;

    // Show/hide captions
    private boolean captionsVisible = captionsEnabled;

    /**
     * Obtained in onCreate and handed to every fragment that getItem creates.
     */
    private ImageLoader imageLoader = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setToolbarTitle(R.string.Photogallery_1614484894_cdc1d4af60_activity_title);

        // Defaults to captions enabled
        captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState",
                true) : captionsEnabled;

        // Must be assigned before setAdapter below, because the pager may call getItem at that
        // point and getItem passes this loader to each new page.
        this.imageLoader = ImageLoader.getInstance(this);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // The system broadcasts ACTION_WALLPAPER_CHANGED after any wallpaper change; the receiver
        // reacts only while wallpaperSetPending is true.
        registerReceiver(wallpaperReceiver, intentFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = (PhotoViewPager) findViewById(R.id.pager);

        int margin_dp = 16;
        // Converts dp to pixels for the current screen density, truncating the result; at density
        // 2.0, 16dp becomes 32px of gap between pages.
        int margin_px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                margin_dp,
                getResources().getDisplayMetrics());
        // 16dp margin
        pager.setPageMargin(margin_px);

        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        // If we're just starting out then check to see which item this activity is
        // supposed to navigate to.
        if (restorePosition) {
            // -1 means the launching intent has no "index_position" extra, so the pager stays on
            // its first page.
            int position = -1;

            Intent intent = getIntent();
            Bundle extras = intent.getExtras();

            if (extras != null) {
                position = extras.getInt("index_position", -1);
            }

            if (position != -1) {
                // false jumps straight to the page with no smooth-scroll animation.
                pager.setCurrentItem(position, false);
            }
        }

        LinearLayout container = (LinearLayout) findViewById(R.id.contentAdLayout);
        // The same container is filled again in onDelayedAdLoad.
        AdLoader.loadAd(this, container, AdPlacements.CONTENT);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Apply the caption state to the current page
        updateFragmentAt(position, captionsVisible, false);
        // Apply the caption state to the next page
        updateFragmentAt(position + 1, captionsVisible, false);
    }

    @Override
    public void onPageSelected(int position) {
        // Clears the pager's active view reference so it refers to the newly selected page
        // afterward.
        pager.activeView = null;

        // Apply the caption state to the current page
        updateFragmentAt(position, captionsVisible, false);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1614484894_cdc1d4af60_activity_title);
    }

    /**
     * Ignores positions outside 0..count-1; with 5 photos, position 5 does nothing.
     * instantiateItem returns the fragment the adapter already holds for that position, or builds
     * one, and the override below records it in fragmentCache.
     */
    private void updateFragmentAt(int position, boolean captionsVisible, boolean animate) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager,
                    position);
            if (fragment != null) {
                fragment.setCaptionVisible(captionsVisible, animate);
            }
        }
    }

    /**
     * FragmentStatePagerAdapter over the photo arrays. fragmentCache maps each position to a weak
     * reference, so the caption toggle can reach live pages without keeping destroyed fragments in
     * memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment result = null;

            Resources resources = getResources();
            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Photogallery_1614484894_cdc1d4af60_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Photogallery_1614484894_cdc1d4af60_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1614484894_cdc1d4af60_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    result = PhotoViewerFragment.newInstance(PHOTOGALLERY_ASSET_FOLDER + "/" + photoFiles[position],
                            photoTitles[position],
                            photoCaptions[position],
                            captionsVisible,
                            imageLoader);
                }
            }
            return result;
        }

        @Override
        public int getCount() {
            // Reads the resource array on every call; its length is the page count.
            return getResources().getStringArray(R.array.Photogallery_1614484894_cdc1d4af60_photo_files).length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fragment returned here replaces any earlier reference for this position; the old
            // reference is cleared first.
            Object result = super.instantiateItem(container, position);

            if (result != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) result;

                WeakReference<Fragment> fragmentRef = fragmentCache.get(position);
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }

                fragmentCache.put(position, new WeakReference<Fragment>(fragment));
            }

            return result;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Clears the weak reference for a destroyed page, so the caption loop in
            // onOptionsItemSelected sees null and skips it. The map entry itself stays in place.
            super.destroyItem(container, position, object);

            WeakReference<Fragment> fragmentRef = fragmentCache.get(position);
            if (fragmentRef != null) {
                Fragment fragment = fragmentRef.get();
                if (fragment != null) {
                    fragmentRef.clear();
                }
            }
        }
    }

    /**
     * Asset-relative folder prefixed to every photo file name, as in PHOTOGALLERY_ASSET_FOLDER +
     * "/" + name.
     */
    private static final String PHOTOGALLERY_ASSET_FOLDER = "Photogallery_1614484894_cdc1d4af60/gallery_2";

    private Uri saveToPictures(int position, boolean asWallpaper) {
        String photoPath = getAssetPath(position);
        if (photoPath == "") {
            return null;
        }

        Uri contentUri = Uri.parse(photoPath);
        if (contentUri == null) {
            return null;
        }

        String name = contentUri.getLastPathSegment();
        // The extension keeps its dot: "boat.jpg" gives ".jpg", and a name with no dot gives "".
        String extension = name.lastIndexOf(".") < 0 ? "" : name.substring(name.lastIndexOf("."));

        // In wallpaper mode the base name becomes "wallpaper" and the extension is kept, so
        // "boat.jpg" is saved as wallpaper.jpg, wallpaper1.jpg and so on.
        if (asWallpaper) {
            if ((name != null) && !"".equals(name)) {
                extension = name.lastIndexOf(".") < 0 ? "" : name.substring(name.lastIndexOf("."));
                name = "wallpaper";
            } else {
                name = "wallpaper";
                extension = ".jpg";
            }
        } else {
            if ((name == null) || "".equals(name)) {
                name = "image";
                extension = ".jpg";
            }
        }

        final File path;
        // API 8 and above use the public Pictures directory API; older versions build the same
        // path from the storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            path = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), File.separator + "Boat travel");
        } else {
            path = new File(Environment.getExternalStorageDirectory() + File.separator +
                    "Pictures" + File.separator + "Boat travel");
        }

        if (!path.exists()) {
            // Creates the folder and any missing parents before a file is written into it.
            path.mkdirs();
        }

        String fullPath = path.getAbsolutePath();
        String returnPath = null;

        if (null != fullPath) {
            returnPath = uniqueFileUri(fullPath, name, extension);
        }

        File file = null;
        Uri uri = null;
        if (returnPath != null) {
            uri = Uri.parse(returnPath);
            if (null != uri) {
                file = new File(uri.getPath());
            }
        }

        if (file != null) {
            try {
                // openFd works only for assets stored uncompressed in the package. Otherwise it
                // throws an IOException, which lands in the catch below.
                AssetFileDescriptor fd = this.getResources().getAssets().openFd(photoPath);
                copyAssetToFile(fd, file);

                // Asks the media scanner to index the new file so gallery apps and MediaStore can
                // see it.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        return uri;
    }

    /**
     * Looks up the MediaStore row whose DATA column equals the file's absolute path and returns
     * its content Uri, ending in the row _ID. If no row exists but the file does, it inserts a row
     * with only DATA set and returns the new Uri. It returns null when neither is possible. The
     * cursor is closed on every path.
     */
    private static Uri findOrInsertMediaUri(final Context context, File path) {
        String pathName = path.getAbsolutePath();
        Uri uri = null;
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { pathName }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (path.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, pathName);

            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }

    private static String uniqueFileUri(String path, String name, String extension) {
        int i = 0;
        String filename = name + extension;
        File file = new File(path, filename);

        while (file.exists()) {
            filename = name + ++i + extension;
            file = new File(path, filename);
        }

        return "file://" + path + File.separator + filename;
    }

    /**
     * If permission is already granted, sets the wallpaper for the current page at once. If the
     * system asks for a rationale, a dialog is shown first and the request is made only on its
     * positive button. Otherwise the request is made directly. The answer arrives in
     * onRequestPermissionsResult under code 2.
     */
    private void checkStoragePermission() {
        permissionRequestCode = 2;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                String msg = getString(R.string.file_save_permission_request);

                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1614484894_cdc1d4af60_Content.this,
                                    new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                    permissionRequestCode);
                        }
                    }
                };
                showPermissionRationale(msg, onClickListener);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            setWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Items from the inflated menu that are switched off are removed. The share item is added
        // in code and always shown as a toolbar action with an icon.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        boolean result = true;

        // Check options and when a match is found perform the action...
        switch (menuItem.getItemId()) {
            case R.id.set_as_wallpaper:
                // Wallpaper requests always go through the permission check, which calls
                // setWallpaper once storage access is granted.
                checkStoragePermission();
                break;

            case R.id.captions:
                // The current page animates. The loop below skips it and updates the other live
                // cached pages without animation.
                captionsVisible = !captionsVisible;

                int currPosition = pager.getCurrentItem();

                updateFragmentAt(currPosition, captionsVisible, true);

                int itemCount = pagerAdapter.getCount();
                for (int i = 0; i < itemCount; i++) {
                    PhotoViewerFragment fragment = null;

                    // Pages whose weak reference was cleared or collected give null here and are
                    // skipped.
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentCache.get(i);
                    if (fragmentRef != null) {
                        fragment = (PhotoViewerFragment) fragmentRef.get();
                    }

                    if (i != currPosition && fragment != null) {
                        fragment.setCaptionVisible(captionsVisible, false);
                    }
                }

                break;

            case R.id.share:
                // Launch share intent or chooser
                Intent chooserIntent = createShareChooser(pager.getCurrentItem());
                if (chooserIntent != null) {
                    startActivity(chooserIntent);
                }
                break;

            default:
                // Item IDs not handled here go to the superclass, whose return value is passed
                // back.
                result = super.onOptionsItemSelected(menuItem);
                break;
        }

        return result;
    }

    /**
     * Wraps the share intent in a system chooser titled with share_using, or returns null when
     * buildShareIntent does.
     */
    private Intent createShareChooser(int position) {
        if (!shareEnabled) {
            return null;
        }

        Intent chooserIntent = null;
        Intent shareIntent = buildShareIntent(position);

        if (shareIntent != null) {
            chooserIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
        }

        return chooserIntent;
    }

    /**
     * Copies the current asset into the app's internal files directory under a
     * millisecond-timestamp name that keeps the extension, such as <millis>.jpg. It then attaches
     * a FileProvider content Uri with a read grant. Any exception, or an empty asset path, yields
     * null.
     */
    private Intent buildShareIntent(int position) {
        if (!shareEnabled) {
            return null;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");

        String photoPath = getAssetPath(position);
        if (photoPath != "") {
            String extension = photoPath.lastIndexOf(".") < 0 ? "" : photoPath.substring(photoPath.lastIndexOf("."));

            String fileName = System.currentTimeMillis() + extension;

            final File fsFilePath = new File(getFilesDir(), fileName);

            // Create a copy of the asset on the file system
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = getAssets().open(photoPath);
                // Copies in 1 KB chunks until read reports no more bytes.
                final byte[] buffer = new byte[1024];
                fos = new FileOutputStream(fsFilePath);
                int count;
                while ((count = is.read(buffer, 0, buffer.length)) > 0) {
                    fos.write(buffer, 0, count);
                }
                // The streams are closed before the Uri is made so the copy is fully written; the
                // finally block below closes them again on every path.
                fos.close();
                is.close();
                Uri u = FileProviderWrapper.getUriForFile(getApplicationContext(),
                        getPackageName() + ".provider", fsFilePath);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, u);
            } catch (Exception e) {
                shareIntent = null;
            } finally {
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
        } else {
            shareIntent = null;
        }

        return shareIntent;
    }

    /**
     * Returns "" when the position is out of range or the array entry is empty; callers treat ""
     * as "no photo here".
     */
    private String getAssetPath(int position) {
        final String[] photoFiles =
                getResources().getStringArray(R.array.Photogallery_1614484894_cdc1d4af60_photo_files);

        String photoPath = "";
        if (position >= 0 && position < photoFiles.length) {
            if (!"".equals(photoFiles[position])) {
                photoPath = PHOTOGALLERY_ASSET_FOLDER + "/" + photoFiles[position];
            }
        }

        return photoPath;
    }

    /**
     * Buffered copy in 8 KB chunks from the asset descriptor's stream to the target file. Read,
     * write and close errors are printed and rethrown to the caller.
     */
    private static void copyAssetToFile(final AssetFileDescriptor fd, final File target) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(fd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(target));

            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
        } catch(IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch(IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Sets the image directly through WallpaperManager only below API 9 and when WallpaperHelper
     * does not ask for the chooser; every other case goes to setAsWallpaper. The pending flag is
     * raised before setStream, so the changed broadcast triggers the success toast.
     */
    private void setWallpaper(int position) {
        if (!wallpaperEnabled) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
                && !WallpaperHelper.useSetAsChooser()) {
            String photoPath = getAssetPath(position);
            if (photoPath != "") {
                try {
                    wallpaperSetPending = true;
                    InputStream inputStream = getResources().getAssets().open(photoPath);
                    WallpaperManager wm = WallpaperManager.getInstance(this);
                    try {
                        wm.setStream(inputStream);
                    } finally {
                        inputStream.close();
                    }

                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            setAsWallpaper(position);
        }
    }

    /**
     * Saves a copy of the photo, resolves a MediaStore content Uri for it and offers an
     * ACTION_ATTACH_DATA "set as" chooser with read and write grants. If no activity can handle
     * it, WallpaperHelper's fallback is shown, or failing that the wallpaper is set directly.
     */
    private void setAsWallpaper(int position) {
        if (!wallpaperEnabled) {
            return;
        }

        String photoPath = getAssetPath(position);
        if (photoPath == "") {
            return;
        }

        // wallpaperEnabled is true past the early return, so the copy is always named wallpaper*.
        Uri filePath = saveToPictures(position, wallpaperEnabled);
        Uri contentUri = findOrInsertMediaUri(this, new File(filePath.getPath()));
        if (null != contentUri) {
            Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
            setAsIntent.setDataAndType(contentUri, "image/*");
            setAsIntent.putExtra("mimeType", "image/*");
            setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            Intent chooserIntent = Intent.createChooser(setAsIntent,
                    getString(R.string.set_as_chooser_title));
            // NEW_TASK lets the chooser start as a separate task from this activity.
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            getActivityTitleForAnalytics();

            try {
                startActivity(chooserIntent);
            } catch (ActivityNotFoundException e) {
                // A fallback from WallpaperHelper takes precedence over setting the wallpaper
                // directly.
                if (WallpaperHelper.hasFallback()) {
                    WallpaperHelper.showFallback(this);
                    return;
                }

                // No activity can handle the chooser, so set the wallpaper directly
                try {
                    if (photoPath != "") {
                        wallpaperSetPending = true;
                        InputStream inputStream = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                        getActivityTitleForAnalytics();
                    }
                } catch (IOException e2) {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                } catch (NullPointerException e2) {
                    // NOOP
                }
            }
        }
    }

    /**
     * Shows the success toast once per pending direct set, then clears the flag so later wallpaper
     * changes stay silent.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();

                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Both buttons share one listener, and the listener acts only on the positive button, so
     * Cancel just dismisses the dialog.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        android.support.v7.app.AlertDialog.Builder builder
                = new android.support.v7.app.AlertDialog.Builder(Photogallery_1614484894_cdc1d4af60_Content.this);
        builder.setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener);
        android.support.v7.app.AlertDialog alertDialog = builder.create();

        // Display the alert dialog on interface
        alertDialog.show();
    }

    // Callback received when a permissions request has been completed
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 is the one checkStoragePermission uses; on a grant, the wallpaper is set for
        // whichever page is current when the result arrives.
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pager.getCurrentItem());
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // Runs before super so the caption state is back in place before any restored page
        // consults it.
        if (savedInstanceState != null) {
            // Defaults to captions enabled
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            // Read back by onCreate and onRestoreInstanceState under the same key.
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout container = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, container, AdPlacements.CONTENT);
    }

    @Override
    protected int getDetailOverridesResId() {
        // Swaps each unpinned detail style for its pinned counterpart and leaves any other style
        // unchanged.
        int resId = super.getDetailOverridesResId();
        switch (resId) {
            case R.style.DetailOverrides_UnpinnedWithBackgroundImage:
                resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
                break;
            case R.style.DetailOverrides_UnpinnedNoImage:
                resId = R.style.DetailOverrides_PinnedNoImage;
                break;
            default:
                // NOOP
        }

        return resId;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Class names of the parent activities, read from a resource array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static checker with the "material" key.
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Falls back to the superclass when the pager reports no current page.
        int currPosition = pager.getCurrentItem();
        if (currPosition == -1) {
            return super.onContextItemSelected(item);
        }

        int groupId = item.getGroupId();

        // Dispatches on the group id set in onCreateContextMenu: 1 is wallpaper and 3 is share.
        // Group 2 is consumed without action, and other groups go to the superclass.
        switch(groupId) {
            case 1:
                // "Set as Wallpaper"
                if (wallpaperEnabled) {
                    checkStoragePermission();
                }
                break;
            case 2:
                // NOOP
                break;
            case 3:
                // "Share"
                if (shareEnabled) {
                    // Launch share intent or chooser
                    Intent chooserIntent = createShareChooser(currPosition);
                    if (chooserIntent != null) {
                        startActivity(chooserIntent);
                    }
                }
                break;
            default:
                // Let the superclass handle unmatched options
                return super.onContextItemSelected(item);
        }

        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The group ids 1 and 3 are what onContextItemSelected switches on; every item id is 0, so
        // item ids carry no meaning here.
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }
}
