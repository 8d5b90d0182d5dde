/*
 * A swipeable photo viewer that pages through images bundled as app assets, listed in string-array
 * resources, with caption toggling, sharing and set-as-wallpaper actions. The pager adapter builds
 * one viewer fragment per asset and keeps weak references to the fragments it instantiates, so a
 * caption change can reach pages that are already live. Both the options menu and the context menu
 * send wallpaper requests through a storage-permission check first. After that the image either
 * goes, as an exported copy in the public Pictures folder, to a system "set as" chooser, or is
 * streamed straight into WallpaperManager, and a wallpaper-changed receiver reports success.
 * Sharing copies the asset into private app storage and hands it out through a file provider URI,
 * and caption visibility survives recreation under the bundle key "CaptionState".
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

public class Photogallery_1614484892_6af9c526ce_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    int initialIndex = -1;
    /**
     * When true, onCreate reads the "index_position" extra to choose the first page shown.
     */
    private boolean useIntentIndex = true;
    /**
     * Comes from a build flag and gates the wallpaper menu items as well as both wallpaper code
     * paths.
     */
    private boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Set to 2 in ensureStoragePermission; onRequestPermissionsResult matches on that same value
     * 2.
     */
    private int storagePermissionRequestCode;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only listens while this activity
     * exists.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();
    /**
     * Set true just before a direct WallpaperManager.setStream call and cleared on IOException or
     * when the receiver fires, so the success toast only follows wallpaper changes this screen
     * started.
     */
    private boolean awaitingWallpaperResult = false;
    /**
     * Starts equal to captionsEnabled, flips with the captions menu item, and is saved and
     * restored across recreation.
     */
    private boolean captionsVisible = captionsEnabled;
    /**
     * Obtained in onCreate and passed to every fragment the adapter builds.
     */
    private ImageLoader imageLoader = null;
    /**
     * Static, so one checker is shared by all instances of this activity; isParentReachable
     * queries it.
     */
    private static AndromoActivity.ParentActivityChecker reachabilityChecker = new AndromoActivity.ParentActivityChecker();

    /**
     * Copies the gallery asset at index into the public Pictures/Boat travel folder under a unique
     * name, then asks the media scanner to index it. Returns null only when the asset path is
     * empty; once a destination is built its URI is returned even if the copy throws, after the
     * IOException is logged and shown and the partial copy deleted.
     */
    private Uri exportImageToPictures(int index, boolean forWallpaper) {
        File destFile = null;
        String sourceFilePath = getPhotoAssetPath(index);

        if (sourceFilePath != "") {
            Uri sourceFileUri = Uri.parse(sourceFilePath);

            if (sourceFileUri != null) {
                String baseName;
                String extension;

                String fileSegment = sourceFileUri.getLastPathSegment();
                // Takes everything from the last dot, e.g. segment "boat.png" gives ".png", and a
                // name without a dot gives an empty extension.
                extension = fileSegment.lastIndexOf(".") < 0 ? "" : fileSegment.substring(fileSegment.lastIndexOf("."));

                // Wallpaper exports always use the base name "wallpaper", so repeated exports
                // become wallpaper.png, wallpaper1.png and so on through buildUniqueFileUri; a
                // missing segment falls back to ".jpg".
                if (forWallpaper) {
                    if (fileSegment != null && !"".equals(fileSegment)) {
                        baseName = "wallpaper";
                        extension = fileSegment.lastIndexOf(".") < 0 ? "" : fileSegment.substring(fileSegment.lastIndexOf("."));
                    } else {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if (fileSegment == null || "".equals(fileSegment)) {
                        baseName = "image";
                        extension = ".jpg";
                    }
                    else {
                        baseName = fileSegment;
                    }
                }

                File targetParentDirectory;
                // On FROYO and later the public Pictures directory API is used; older builds
                // append "Pictures" to the storage root by hand. Both end in the same "Boat
                // travel" subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    targetParentDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Boat travel");
                } else {
                    targetParentDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Boat travel");
                }

                // The folder is created on demand so that the FileOutputStream in copyAsset has a
                // parent directory to write into.
                if (!targetParentDirectory.exists()) {
                    targetParentDirectory.mkdirs();
                }

                String targetURIString = targetParentDirectory.getAbsolutePath();

                if (targetURIString != null) {
                    targetURIString = buildUniqueFileUri(targetURIString, baseName, extension);
                }

                Uri destFileUri = null;
                if (targetURIString != null) {
                    destFileUri = Uri.parse(targetURIString);

                    if (destFileUri != null) {
                        destFile = new File(destFileUri.getPath());
                    }
                }

                if (destFile != null) {
                    try {
                        AssetFileDescriptor afd = getResources().getAssets().openFd(sourceFilePath);

                        copyAsset(afd, destFile);

                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(destFileUri);

                        sendBroadcast(mediaScanIntent);
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                        destFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                return destFileUri;
            }
        }

        return null;
    }

    /**
     * Maps a file on disk to its MediaStore images content URI. It first queries for a row whose
     * DATA column equals the absolute path and, if one is found, appends its _ID to
     * EXTERNAL_CONTENT_URI (id 42 gives that URI followed by "/42"). If there is no row and the
     * file exists, it inserts a row holding just the path and returns the inserted URI; otherwise
     * it returns null. The cursor is closed on every path that got one.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String path = file.getAbsolutePath();

        Uri result = null;

        Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{path}, null);
        if (c != null && c.moveToFirst()) {
            int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            result = Uri.withAppendedPath(baseUri, String.valueOf(id));
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DATA, path);

            result = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        if (c != null) {
            c.close();
        }
        return result;
    }

    private static String buildUniqueFileUri(String destPath, String prefix, String suffix) {
        // Build initial uri candidate
        String result = prefix + suffix;
        File testFile = new File(destPath, result);

        // While the candidate exists, build a new numbered candidate
        int i = 0;
        while (testFile.exists()) {
            ++i;
            result = prefix + i + suffix;
            testFile = new File(destPath, result);
        }

        return "file://" + destPath + File.separator + result;
    }

    /**
     * Gate in front of every wallpaper action. When WRITE_EXTERNAL_STORAGE is already granted it
     * sets the wallpaper for the current page at once. Otherwise it requests the permission, after
     * a rationale dialog if the platform asks for one, and the answer comes back to
     * onRequestPermissionsResult under code 2, which finishes the job on a grant. Choosing Cancel
     * in the rationale does nothing, because the listener only acts on BUTTON_POSITIVE.
     */
    private void ensureStoragePermission() {
        storagePermissionRequestCode = 2;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                ActivityCompat.requestPermissions(Photogallery_1614484892_6af9c526ce_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        storagePermissionRequestCode);
                            }
                        }
                    });

            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }

        } else {
            setWallpaperFromAsset(pager.getCurrentItem());
        }
    }

    /**
     * Pushes a caption state to the fragment at index. The bounds check is needed because
     * onPageScrolled passes position + 1, which equals getCount() on the last page. Going through
     * instantiateItem also records the fragment in fragmentRefs.
     */
    private void updateFragmentCaptions(int index, boolean visible, boolean animate) {
        if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, index);
            if (fragment != null) {
                fragment.setCaptionVisible(visible, animate);
            }
        }
    }

    /**
     * Copies the content of a fd into an output file.
     *
     * @param afd the AssetFileDescriptor.
     * @param dst the file to which the fd stream is copied.
     * @throws IOException.
     */
    private static void copyAsset(AssetFileDescriptor afd, File dst) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // An 8 KB buffer is copied chunk by chunk until read returns -1 at the end of the
            // descriptor's stream.
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(afd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(dst));
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            // Both streams are closed in finally, so the output is flushed whether or not the copy
            // failed; a close error is printed and rethrown to the caller.
            try {
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * The same listener is attached to both buttons, so it has to tell OK from Cancel by the which
     * argument it receives.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        new android.support.v7.app.AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, listener)
            .setNegativeButton(android.R.string.cancel, listener)
            .create().show();
    }

    /**
     * Builds an ACTION_SEND intent for the photo at photoIndex, or returns null when sharing is
     * off, the index has no asset, or any step throws. The asset is copied into getFilesDir()
     * under the current time in milliseconds plus the asset's extension (123456 ms and "boat.png"
     * give "123456.png"), so each share writes a new file. The copy is then exposed through the
     * file provider registered as package name + ".provider", with read permission granted to the
     * receiving app.
     */
    private Intent createShareIntent(int photoIndex) {
        if (shareEnabled) {
            final Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("image/*");

            String imageFilePath = getPhotoAssetPath(photoIndex);

            if (imageFilePath != "") {
                String extension = imageFilePath.lastIndexOf(".") < 0 ? "" : imageFilePath.substring(imageFilePath.lastIndexOf("."));

                String fileName = System.currentTimeMillis() + extension;
                File file = new File(getFilesDir(), fileName);

                InputStream inputStream = null;
                OutputStream outputStream = null;
                try {
                    inputStream = getAssets().open(imageFilePath);

                    byte[] buffer = new byte[1024];
                    outputStream = new FileOutputStream(file);
                    while (true) {
                        // A read of zero or fewer bytes ends the loop; -1 marks the end of the
                        // asset stream.
                        int length = inputStream.read(buffer, 0, buffer.length);
                        if (length <= 0) {
                            break;
                        }

                        outputStream.write(buffer, 0, length);
                    }

                    // The streams are closed before the URI is built so the file is complete when
                    // another app reads it; the finally block closes them again and ignores errors
                    // from those second closes.
                    outputStream.close();
                    inputStream.close();

                    final Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);

                    sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);

                    return sharingIntent;
                }
                catch (Exception e) {
                    return null;
                }
                finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException closeError) {
                    }
                }
            }
        }

        return null;
    }

    /**
     * Wraps the share intent in a chooser titled share_using; a null from createShareIntent passes
     * through, and callers then skip startActivity.
     */
    private Intent createShareChooser(int photoIndex) {
        if (shareEnabled) {
            Intent sharingIntent = createShareIntent(photoIndex);
            if (sharingIntent != null) {
                return Intent.createChooser(sharingIntent, getString(R.string.share_using));
            }
        }

        return null;
    }

    /**
     * Turns an index into an asset path under the gallery folder, e.g. entry "boat.jpg" becomes
     * ".../gallery_1/boat.jpg". An index out of range or an empty entry gives "", which callers
     * treat as no photo.
     */
    private String getPhotoAssetPath(int index) {
        String result = "";

        String[] photoImages = getResources().getStringArray(R.array.Photogallery_1614484892_6af9c526ce_photo_files);
        if (index >= 0 && index < photoImages.length && !"".equals(photoImages[index])) {
            result = "Photogallery_1614484892_6af9c526ce/gallery_1/" + photoImages[index];
        }

        return result;
    }

    /**
     * On GINGERBREAD or later, or when WallpaperHelper asks for it, the chooser path is used.
     * Otherwise the asset stream is handed straight to WallpaperManager, with
     * awaitingWallpaperResult raised first so the change broadcast shows the success toast.
     */
    private void setWallpaperFromAsset(int index) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useSetAsChooser()) {
                setWallpaperViaChooser(index);
            }
            else {
                String filePath = getPhotoAssetPath(index);
                if (filePath != "") {
                    try {
                        awaitingWallpaperResult = true;
                        InputStream is = getResources().getAssets().open(filePath);
                        try {
                            WallpaperManager.getInstance(this).setStream(is);
                        } finally {
                            // The asset stream is closed in finally even if setStream throws, and
                            // the IOException still reaches the catch below.
                            is.close();
                        }

                        getActivityTitleForAnalytics();
                    }
                    catch (IOException e) {
                        awaitingWallpaperResult = false;
                        Toast.makeText(Photogallery_1614484892_6af9c526ce_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Exports a copy of the asset into Pictures; because forWallpaper is passed as
     * wallpaperEnabled, which the outer check has made true, the copy is named "wallpaper". It
     * then resolves or creates the copy's MediaStore entry and offers it through an
     * ACTION_ATTACH_DATA chooser so the user picks the app that sets it. If no activity can take
     * the chooser, WallpaperHelper's fallback runs when it has one; otherwise the asset is
     * streamed directly into WallpaperManager, as in the direct path.
     */
    private void setWallpaperViaChooser(int index) {
        if (wallpaperEnabled) {
            String filePath = getPhotoAssetPath(index);
            if (filePath != "") {
                Uri destFileUri = exportImageToPictures(index, wallpaperEnabled);

                Uri contentProviderImageUri = findOrInsertMediaUri(Photogallery_1614484892_6af9c526ce_Content.this, new File(destFileUri.getPath()));
                if (contentProviderImageUri != null) {
                    Intent attachDataIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    attachDataIntent.setDataAndType(contentProviderImageUri, "image/*");
                    // Besides the intent's MIME type, the type is also passed as a "mimeType"
                    // extra, and read and write URI grants are added so the chosen app can open
                    // the MediaStore entry.
                    attachDataIntent.putExtra("mimeType", "image/*");
                    attachDataIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(
                        attachDataIntent,
                        getString(R.string.set_as_chooser_title));

                    // NEW_TASK lets the chooser start as its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooserIntent);
                    }
                    catch(ActivityNotFoundException ex) {
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                        }
                        else {
                            try {
                                if (filePath != "") {
                                    try {
                                        awaitingWallpaperResult = true;
                                        InputStream is = getResources().getAssets().open(filePath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(is);
                                        } finally {
                                            is.close();
                                        }

                                        getActivityTitleForAnalytics();
                                    }
                                    catch (IOException eS) {
                                        awaitingWallpaperResult = false;
                                        Toast.makeText(Photogallery_1614484892_6af9c526ce_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch (NullPointerException eS) {
                                // ignored
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While swiping, the current page and the next one are both on screen, so both receive the
        // current caption state, without animation.
        updateFragmentCaptions(position, captionsVisible, false);
        updateFragmentCaptions(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        pager.activeView = null;

        // Once a page settles, its caption state is re-applied without animation.
        updateFragmentCaptions(position, captionsVisible, false);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1614484892_6af9c526ce_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Swaps the unpinned detail styles for their pinned counterparts; any other style id from the
     * superclass is returned unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int result = super.getDetailOverridesResId();

        if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            result = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (result == R.style.DetailOverrides_UnpinnedNoImage) {
            result = R.style.DetailOverrides_PinnedNoImage;
        }

        return result;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static checker, passing "material".
        return reachabilityChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1614484892_6af9c526ce_activity_title);

        // Caption state is restored before the adapter is built because getItem hands
        // captionsVisible to each new fragment.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", captionsEnabled);
        }

        imageLoader = ImageLoader.getInstance(this);

        // Register for the particular broadcast based on ACTION_WALLPAPER_CHANGED
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangedReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager) findViewById(R.id.pager);
        // The 16 dp gap between pages is converted to pixels for the current display, e.g. 32 px
        // at density 2.0.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);

        pager.setOnPageChangeListener(this);

        if (useIntentIndex) {
            Bundle extras = getIntent().getExtras();

            int positionIndex = -1;

            if (extras != null) {
                // A value of -1 means the extra is absent, and the pager then stays on its default
                // page; a given index is applied without smooth scrolling.
                positionIndex = extras.getInt("index_position", -1);
            }

            if (positionIndex != -1) {
                pager.setCurrentItem(positionIndex, false);
            }
        }

        LinearLayout contentAdContainer = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdContainer, AdPlacements.CONTENT);
    }

    /**
     * Items are told apart by group id: 1 is wallpaper and 3 is share. onContextItemSelected
     * switches on these ids, and group 2 has a case there but is never added here.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        // The inflated menu holds every item; the ones whose features are disabled are removed
        // afterwards.
        if (menu != null) {
            if (captionsEnabled == false) {
                menu.removeItem(R.id.captions);
            }

            if (wallpaperEnabled == false) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // The share item is added in code under R.id.share, which onOptionsItemSelected
            // matches, and is always shown as a toolbar action with the share icon.
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);

            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        // Loads the content ad into the same container onCreate uses.
        super.onDelayedAdLoad();

        LinearLayout contentAdContainer = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdContainer, AdPlacements.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Context actions always act on the page the pager currently shows.
        int fragmentIndex = pager.getCurrentItem();

        if (fragmentIndex != AdapterView.INVALID_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    // Wallpaper
                    if (wallpaperEnabled) {
                        ensureStoragePermission();
                    }
                    break;
                case 2:
                    // Captions
                    break;
                case 3:
                    // Share
                    if (shareEnabled) {
                        Intent chooserIntent = createShareChooser(fragmentIndex);
                        if (chooserIntent != null) {
                            startActivity(chooserIntent);
                        }
                    }
                    break;
                default: return super.onContextItemSelected(item);
            }
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                ensureStoragePermission();
                return true;
            case R.id.share:
                Intent chooserIntent = createShareChooser(pager.getCurrentItem());
                if (chooserIntent != null) {
                    startActivity(chooserIntent);
                }
                return true;
            case R.id.captions:
                // The current page is updated with animation, then every other index with a live
                // weak reference is updated without it, so neighbouring pages already built match
                // when swiped to; cleared or missing references are skipped.
                captionsVisible = !captionsVisible;
                int position = pager.getCurrentItem();
                updateFragmentCaptions(position, captionsVisible, true);
                for (int i = 0; i < pagerAdapter.getCount(); ++i) {
                    Fragment cached = null;
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    if (ref != null) {
                        cached = ref.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if (i != position && fragment != null) {
                        fragment.setCaptionVisible(captionsVisible, false);
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Code 2 comes from ensureStoragePermission; a grant continues with the wallpaper for
            // the current page, while a denial does nothing.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaperFromAsset(pager.getCurrentItem());
                }
                return;
            }

            default: super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Caption state is read before super runs, so it is already set when the superclass
        // restores its state.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", captionsEnabled);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // Saved under the same "CaptionState" key that onCreate and onRestoreInstanceState
            // read.
            outState.putBoolean("CaptionState", captionsVisible);
        }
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
    protected void setContentView() {
        // The layout must provide the pager and contentAdLayout ids that onCreate looks up.
        setContentView(R.layout.photo_main);
    }

    /**
     * Serves one viewer fragment per entry of the photo file array. fragmentRefs maps each
     * position to a weak reference of the fragment last instantiated there, so the map does not
     * keep fragments from being garbage collected, and the captions toggle reaches live pages
     * through it.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs;

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The reference is cleared but the map entry stays, so a later lookup finds an empty
            // reference instead of a destroyed fragment.
            super.destroyItem(container, position, object);

            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public int getCount() {
            // The count is the length of the files array, and getItem indexes the titles and
            // captions arrays by the same position, so those arrays must be at least as long.
            return getResources().getStringArray(R.array.Photogallery_1614484892_6af9c526ce_photo_files).length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment result = null;

            Resources resources = getResources();
            if (resources != null) {
                String[] photoImages = resources.getStringArray(R.array.Photogallery_1614484892_6af9c526ce_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Photogallery_1614484892_6af9c526ce_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1614484892_6af9c526ce_photo_captions);
                if (photoImages != null && photoTitles != null && photoCaptions != null) {
                    String imageUrl = "Photogallery_1614484892_6af9c526ce/gallery_1/" + photoImages[position];

                    // Each new fragment gets the asset path, its title and caption, the caption
                    // state at the time it is built, and the shared image loader.
                    result = PhotoViewerFragment.newInstance(imageUrl, photoTitles[position], photoCaptions[position],
                        captionsVisible,
                        imageLoader);
                }
            }

            return result;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Any earlier reference for this position is cleared and replaced, so fragmentRefs
            // always points at the fragment most recently returned for that index.
            Object obj = super.instantiateItem(container, position);

            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }

                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }

            return obj;
        }
    }

    /**
     * Shows the success toast only while a wallpaper change started here is pending, then clears
     * the flag so later wallpaper changes made elsewhere raise no toast.
     */
    final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (awaitingWallpaperResult) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();

                awaitingWallpaperResult = false;
            }
        }
    }
}
