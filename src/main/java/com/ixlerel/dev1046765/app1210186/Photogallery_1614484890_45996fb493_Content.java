/*
 * Shows a swipeable full-screen viewer for photos that are stored as assets and listed in a
 * string-array resource, and lets the user set a photo as wallpaper or share it. The pager adapter
 * builds one viewer fragment per page from parallel arrays of file names, titles and captions. It
 * keeps weak references to those fragments so the caption toggle can reach pages that are still
 * alive. Wallpaper requests first check the external-storage write permission, then either stream
 * the asset straight into WallpaperManager or export a copy to the public Pictures folder and
 * offer an attach-data chooser. The captionsShown flag is shared state: new fragments read it, the
 * menu flips it, and it is saved across rotations.
 */
package com.ixlerel.dev1046765.app1210186;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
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
import android.view.MenuInflater;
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
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1614484890_45996fb493_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so every instance shares one checker; isParentReachable asks it with the "material"
     * key.
     */
    private static AndromoActivity.ParentActivityChecker parentChecker = new AndromoActivity.ParentActivityChecker();
    /**
     * When true, onCreate reads the "index_position" extra to choose which page opens first.
     */
    private boolean useIndexExtra = true;
    /**
     * Read once from the build flag when the activity is constructed; it gates the wallpaper menu
     * items and both wallpaper paths.
     */
    private boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsAllowed = true;
    // Shows a confirmation once a wallpaper set from this screen has been applied
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set to true just before a direct WallpaperManager write, and cleared on failure or when the
     * receiver reports the change. This limits the success toast to changes started here.
     */
    private boolean wallpaperSetPending = false;
    /**
     * This initial value is replaced in onCreate by the saved state, if there is any.
     */
    private boolean captionsShown = captionsAllowed;
    /**
     * Set to 2 before every permission request; onRequestPermissionsResult matches the literal 2,
     * so the two values must stay equal.
     */
    private int permissionRequestCode;
    /**
     * Obtained in onCreate before the adapter exists, because getItem passes it to every new
     * fragment.
     */
    private ImageLoader imageLoader = null;
    PhotoViewPager viewPager;
    PhotoPagerAdapter pagerAdapter;
    int selectedIndex = -1;

    // Copies the asset behind the given descriptor to the given file, closing both streams.
    private static void copyAssetToFile(AssetFileDescriptor assetFile, File destinationPath) throws IOException {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            // Uses an 8 KB buffer; each pass writes only the len bytes actually read, and the loop
            // ends when read returns -1.
            byte[] buf = new byte[8192];
            bis = new BufferedInputStream(assetFile.createInputStream());
            bos = new BufferedOutputStream(new FileOutputStream(destinationPath));
            int len;
            while ((len = bis.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
        } catch (IOException err) {
            // The exception is logged and rethrown so that exportPhotoToPictures can delete the
            // partial file and show a toast.
            err.printStackTrace();
            throw err;
        } finally {
            // Both streams are closed on every path, and a close failure is also rethrown to the
            // caller.
            try {
                if (bis != null)
                    bis.close();
                if (bos != null)
                    bos.close();
            } catch (IOException err) {
                err.printStackTrace();
                throw err;
            }
        }
    }

    /**
     * Looks up the media-store row whose DATA column equals the file's absolute path. If there is
     * no row but the file exists, it inserts a row holding only that path and returns the new URI.
     * Otherwise it returns null. The cursor is closed in the finally block on every return path.
     */
    private static Uri findMediaStoreUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                // For example, a row with _ID 42 yields EXTERNAL_CONTENT_URI with "/42" appended.
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Picks the first file name in the directory that does not exist yet. For baseName "wallpaper"
     * and extension ".jpg" it tries wallpaper.jpg, then wallpaper1.jpg, wallpaper2.jpg and so on.
     * The counter starts at 1, so no "0" suffix is ever produced.
     */
    private static String buildUniqueFileUri(String path, String baseName, String extension) {
        String fileName = baseName + extension;
        File newPath = new File(path, fileName);
        if (newPath.exists()) {
            int count = 0;

            do {
                count++;
                fileName = baseName + String.valueOf(count) + extension;
                newPath = new File(path, fileName);
            } while (newPath.exists());
        }
        return "file://" + path + File.separator + fileName;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1614484890_45996fb493_activity_title);
    }

    /**
     * Drives every caption change, from page scrolling, page selection and the caption toggle.
     */
    private void updatePageCaptions(int index, boolean visible, boolean animate) {
        // Out-of-range indices are ignored, so callers may pass -1 or getCount(), as
        // onPageScrolled does for position + 1 on the last page.
        if (index >= 0 && index < pagerAdapter.getCount()) {
            // FragmentStatePagerAdapter returns the existing fragment for the position, or creates
            // one through getItem. The override below also records it in fragmentCache.
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, index);
            if (fragment != null)
                fragment.setCaptionVisible(visible, animate);
        }
    }

    /**
     * Does nothing when wallpaper is disabled, or when getPhotoAssetPath returns "" for an
     * out-of-range index or a blank array entry.
     */
    private void setAsWallpaper(final int index) {
        if (!wallpaperEnabled)
            return;
        // Below API 9, unless the helper asks for the chooser, the asset is streamed directly into
        // WallpaperManager. Every other case goes through the chooser path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.useSetAsChooser()) {
            final String assetPath = getPhotoAssetPath(index);
            if (assetPath != "") {
                try {
                    // The flag is raised before the write so the ACTION_WALLPAPER_CHANGED
                    // broadcast that follows shows the success toast.
                    wallpaperSetPending = true;
                    AssetManager mgr = getResources().getAssets();
                    InputStream stream = mgr.open(assetPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(stream);
                    } finally {
                        // The asset stream is closed even if setStream throws; the IOException
                        // then reaches the catch below.
                        stream.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            setAsImageViaChooser(index);
        }
    }

    /**
     * Exports a copy of the photo and resolves its media-store URI, then offers an
     * ACTION_ATTACH_DATA chooser for it. If no activity can handle the chooser, it shows the
     * helper's fallback if there is one, or otherwise writes the wallpaper directly.
     */
    private void setAsImageViaChooser(int aIndex) {
        if (!wallpaperEnabled)
            return;

        String assetPath = getPhotoAssetPath(aIndex);
        if (assetPath != "") {
            // The guard above makes wallpaperEnabled true here, so the exported file gets the
            // "wallpaper" name prefix.
            Uri exportedUri = exportPhotoToPictures(aIndex, wallpaperEnabled);

            Uri mediaStoreUri = findMediaStoreUri(this, new File(exportedUri.getPath()));
            if (mediaStoreUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(mediaStoreUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // These grants let the app chosen by the user open the media-store URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                Intent intentChooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                intentChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivityTitleForAnalytics();

                try {
                    startActivity(intentChooser);
                } catch (android.content.ActivityNotFoundException e) {
                    if (WallpaperHelper.hasFallback()) {
                        WallpaperHelper.showFallback(this);
                    } else
                        try {
                            if (assetPath != "") {
                                try {
                                    // Repeats the direct WallpaperManager write from
                                    // setAsWallpaper, with the same pending-flag handling.
                                    wallpaperSetPending = true;
                                    AssetManager mgr = getResources().getAssets();
                                    InputStream stream = mgr.open(assetPath);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(stream);
                                    } finally {
                                        stream.close();
                                    }
                                    getActivityTitleForAnalytics();
                                } catch (IOException err) {
                                    wallpaperSetPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException err) {
                        }
                }
            }
        }
    }

    private Uri exportPhotoToPictures(int aIndex, boolean isWallpaper) {
        String assetPath = getPhotoAssetPath(aIndex);
        if (assetPath != "") {
            Uri originalUri = Uri.parse(assetPath);
            if (originalUri != null) {
                String originalFileName = originalUri.getLastPathSegment();
                // The extension includes the dot, and is empty when the name has no dot.
                String assetExtension = originalFileName.lastIndexOf(".") < 0 ? "" : originalFileName.substring(originalFileName.lastIndexOf("."));
                String prefix;
                String extension;
                if (isWallpaper) {
                    prefix = "wallpaper";
                    if (originalFileName == null || "".equals(originalFileName)) {
                        extension = ".jpg";
                    } else {
                        extension = originalFileName.lastIndexOf(".") < 0 ? "" : originalFileName.substring(originalFileName.lastIndexOf("."));
                    }
                } else {
                    if (originalFileName == null || "".equals(originalFileName)) {
                        prefix = "image";
                        extension = ".jpg";
                    } else {
                        prefix = originalFileName;
                        extension = assetExtension;
                    }
                }
                File pictureDirectory;
                // Below API 8 the folder is built under the external storage root; from API 8 on
                // it sits under the public Pictures directory. mkdirs creates any missing parent
                // folders.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                    pictureDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Boat travel");
                } else {
                    pictureDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Boat travel");
                }
                if (!pictureDirectory.exists()) {
                    pictureDirectory.mkdirs();
                }
                String absolutePath = pictureDirectory.getAbsolutePath();
                String uriPath;
                if (absolutePath != null) {
                    uriPath = buildUniqueFileUri(absolutePath, prefix, extension);
                } else {
                    uriPath = null;
                }
                Uri desUri = uriPath != null ? Uri.parse(uriPath) : null;
                File assetFileDes = desUri != null ? new File(desUri.getPath()) : null;
                if (assetFileDes != null) {
                    try {
                        AssetManager assetManager = getResources().getAssets();
                        // openFd supplies the descriptor that copyAssetToFile reads from.
                        AssetFileDescriptor fileDescriptor = assetManager.openFd(assetPath);
                        copyAssetToFile(fileDescriptor, assetFileDes);
                        // Tells the media scanner about the new file, so it appears in galleries
                        // and in the media store.
                        Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, desUri);
                        sendBroadcast(mediaScannerIntent);
                    } catch (IOException err) {
                        err.printStackTrace();
                        // Removes the partly written file so no incomplete image is left behind.
                        assetFileDes.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return desUri;
            }
        }
        return null;
    }

    /**
     * If permission is already granted, it sets the wallpaper for the current page right away.
     * Otherwise it requests the permission, first showing a rationale dialog when the system says
     * one is due. The answer arrives in onRequestPermissionsResult.
     */
    private void checkPermissionThenSetWallpaper() {
        permissionRequestCode = 2;
        int result = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String explanation = getString(R.string.file_save_permission_request);
                showPermissionRationale(explanation, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both dialog buttons share this listener; only the positive button leads
                        // to the request, and cancel does nothing.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1614484890_45996fb493_Content.this,
                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                    permissionRequestCode);
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        permissionRequestCode);
            }
        } else {
            setAsWallpaper(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Mirrors permissionRequestCode. It uses the page that is current when the answer
            // arrives. A denial, or an empty result from an interrupted request, does nothing.
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(viewPager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    /**
     * Maps the two unpinned detail styles to their pinned counterparts; any other style id passes
     * through unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int overridesResId = super.getDetailOverridesResId();
        if (overridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (overridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        } else return overridesResId;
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
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialise interface elements and set input handlers
        setToolbarTitle(R.string.Photogallery_1614484890_45996fb493_activity_title);

        // Default to previous instance values (retained during rotations)
        captionsShown = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsAllowed;
        // Must be set before the adapter is attached at setAdapter, because fragments receive this
        // loader when they are created.
        imageLoader = ImageLoader.getInstance(this);

        // Register wallpaper broadcast receiver and filter
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = (PhotoViewPager) findViewById(R.id.pager);
        // Converts a 16dp page gap to pixels; for example, at density 2.0 this is 32 px.
        int defaultMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16,
                getResources().getDisplayMetrics());
        viewPager.setPageMargin(defaultMargin);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        if (useIndexExtra) {
            int startIndex = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // A default of -1 means the extra is absent, and the pager then stays on its first
                // page.
                startIndex = extras.getInt("index_position", -1);
            }
            if (startIndex != -1) {
                // Passing false jumps straight to the page instead of animating the swipe.
                viewPager.setCurrentItem(startIndex, false);
            }
        }

        // onDelayedAdLoad repeats this call for the same layout and placement.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPlacements.CONTENT);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restore captions state here - saved state is retained during rotations
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Save captions state here - saved state is retained during rotations
            outState.putBoolean("CaptionState", captionsShown);
        }
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPlacements.CONTENT);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updatePageCaptions(position, captionsShown, false);
        updatePageCaptions(position + 1, captionsShown, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int index) {
        // The selected photo has been changed - update interface controls to reflect this
        viewPager.activeView = null;
        // Pages that come into view by selection are synced without animation; only the caption
        // toggle animates.
        updatePageCaptions(index, captionsShown, false);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if (shareEnabled)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int index = viewPager.getCurrentItem();
        // Group 2 is accepted but has no action; it still returns true to consume the selection.
        if (index != -1) {
            switch(item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled)
                        checkPermissionThenSetWallpaper();

                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareChooser = createShareChooser(index);
                        if (shareChooser != null)
                            startActivity(shareChooser);
                    }

                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    /**
     * ACTION_WALLPAPER_CHANGED fires for any wallpaper change. The pending flag limits the toast
     * to direct writes from this activity, and clearing it means each write shows the toast at
     * most once.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        // Both buttons pass through the same listener, which tells them apart by the which
        // argument.
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create().show();
    }

    /**
     * Copies the asset into app-private files under the current time in milliseconds plus the
     * asset's extension (for example "<millis>.png"). It then exposes the copy through the file
     * provider at authority packageName + ".provider". Any exception returns null, so callers skip
     * startActivity.
     */
    private Intent createShareIntent(int index) {
        if (shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            String assetPath = getPhotoAssetPath(index);
            if (assetPath != "") {
                final String assetExtension = assetPath.lastIndexOf(".") < 0 ? "" : assetPath.substring(assetPath.lastIndexOf("."));
                String tempFileName = String.valueOf(System.currentTimeMillis()) + assetExtension;

                File share = new File(getFilesDir(), tempFileName);

                InputStream inputStream = null;
                FileOutputStream fileOutput = null;
                try {
                    inputStream = getAssets().open(assetPath);
                    int length;
                    byte[] buffer = new byte[1024];
                    fileOutput = new FileOutputStream(share);
                    // Reads at most 1024 bytes per pass and stops when read returns 0 or -1.
                    while ((length = inputStream.read(buffer, 0, 1024)) > 0) {
                        fileOutput.write(buffer, 0, length);
                    }
                    fileOutput.close();
                    inputStream.close();

                    // A content URI with a read grant lets the receiving app open a file that
                    // lives in private storage.
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", share);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    return shareIntent;
                } catch (Exception err) {
                    return null;
                } finally {
                    // Closes the streams again on the error path; on success they are already
                    // closed, and close errors are ignored.
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (fileOutput != null) {
                            fileOutput.close();
                        }
                    } catch (IOException closeError) {
                    }
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Wraps the share intent in a titled chooser; a null intent from createShareIntent passes
     * through as null.
     */
    private Intent createShareChooser(int index) {
        if (shareEnabled) {
            Intent shareIntent = createShareIntent(index);
            if (shareIntent != null)
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            else
                return null;
        }

        return null;
    }

    /**
     * For example, index 2 with the entry "c.jpg" gives
     * "Photogallery_1614484890_45996fb493/gallery_0/c.jpg". An out-of-range index or a blank entry
     * gives "", which every caller checks before using the path.
     */
    private String getPhotoAssetPath(int index) {
        String[] assets = getResources().getStringArray(R.array.Photogallery_1614484890_45996fb493_photo_files);
        String assetFileName;
        String assetPath = "";

        // Check for valid filename array index, and build the corresponding asset path if available
        if (index >= 0 && index < assets.length) {
            assetFileName =  assets[index];

            if (!"".equals(assetFileName))
                assetPath = "Photogallery_1614484890_45996fb493/gallery_0" + "/" + assetFileName;
        }

        return assetPath;
    }

    /**
     * fragmentCache maps each position to a weak reference to its live fragment. This lets the
     * caption toggle reach those fragments without keeping destroyed ones alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Resources resources = getResources();
            if (resources != null) {
                String[] assets = resources.getStringArray(R.array.Photogallery_1614484890_45996fb493_photo_files);
                String[] titles = resources.getStringArray(R.array.Photogallery_1614484890_45996fb493_photo_titles);
                String[] captions = resources.getStringArray(R.array.Photogallery_1614484890_45996fb493_photo_captions);
                if (assets != null && titles != null && captions != null) {
                    String asset = "Photogallery_1614484890_45996fb493/gallery_0/" + assets[position];
                    String name = titles[position];
                    String caption = captions[position];
                    return PhotoViewerFragment.newInstance(asset, name, caption, captionsShown, imageLoader);
                }
            }
            return null;
        }

        @Override
        public int getCount() {
            // Reads the resource array on every call, so the count always matches the array
            // getItem reads from.
            return getResources().getStringArray(R.array.Photogallery_1614484890_45996fb493_photo_files).length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Clears the weak reference but keeps the map entry; the caption toggle treats a
            // cleared reference as having no fragment.
            WeakReference<Fragment> fragmentWeakReference = fragmentCache.get(position);
            if (fragmentWeakReference != null)
                fragmentWeakReference.clear();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object instantiatedItem = super.instantiateItem(container, position);
            if (instantiatedItem != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) instantiatedItem;
                // Any earlier reference for this position is cleared before being replaced with
                // the fragment that is now attached.
                WeakReference<Fragment> fragmentWeakReference = fragmentCache.get(position);
                if (fragmentWeakReference != null)
                    fragmentWeakReference.clear();
                fragmentCache.put(position, new WeakReference<Fragment>(fragment));
            }
            return instantiatedItem;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.set_as_wallpaper:
                checkPermissionThenSetWallpaper();
                return true;
            case R.id.captions:
                // The current page fades its caption with animation, while other cached pages
                // switch at once. Pages created later pick up the new value through getItem.
                captionsShown = !captionsShown;
                int index = viewPager.getCurrentItem();
                updatePageCaptions(index, captionsShown, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment cached = null;
                    // A missing or cleared reference gives null, so destroyed pages are skipped.
                    WeakReference<Fragment> reference = pagerAdapter.fragmentCache.get(i);
                    if (reference != null)
                        cached = reference.get();
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if (i != index && fragment != null)
                        fragment.setCaptionVisible(captionsShown, false);
                }
                return true;
            case R.id.share:
                // Shares whatever page is showing; the chooser is null when the asset could not be
                // copied.
                Intent shareChooser = createShareChooser(viewPager.getCurrentItem());
                if (shareChooser != null)
                    startActivity(shareChooser);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Items are removed after inflating, so the menu resource can list every option regardless
        // of the flags.
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        // Disable options if not required
        if (menu != null) {
            if (!captionsAllowed) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // Share is added in code rather than from the menu resource, and always shown as a
            // toolbar action with an icon.
            MenuItem shareMenuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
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
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
