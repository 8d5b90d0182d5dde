/*
 * Shows a grid of photo thumbnails loaded from bundled assets, and lets the user open a photo, set
 * it as wallpaper or share it. onCreate sizes square grid cells from the display and installs
 * PhotoAdapter, whose view holders send taps to onItemSelected and build a long-press menu handled
 * by onContextItemSelected. The wallpaper path goes through a storage permission check, then
 * setWallpaperFromAsset, which either streams the asset to WallpaperManager or copies it into the
 * public Pictures folder and offers it through an attach-data chooser. The wallpaperPending flag
 * is shared with WallpaperReceiver, so the success toast appears only after a wallpaper change
 * this activity started.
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
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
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

/**
 * Implements IndexCallback so that each view holder can report a tapped position back to this
 * activity.
 */
public class Photogallery_1614484892_6af9c526ce extends AndromoActivity implements IndexCallback {

    PhotoAdapter adapter;

    /**
     * A value of -1 means no theme color has been resolved yet.
     */
    int themeColor = -1;

    /**
     * Holds the permission request code for the queued action; the wallpaper menu branch sets it
     * to 2, the code that onRequestPermissionsResult handles.
     */
    int pendingAction;
    /**
     * Adapter position of the photo whose wallpaper action waits for the storage permission
     * result.
     */
    private int pendingItemId;

    private int lastSelected = -1;

    /**
     * Static, so view holders in the nested static adapter class can read it when building the
     * context menu; the initial value comes from a build flag.
     */
    private static boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;

    /**
     * Set just before a direct WallpaperManager write and cleared by WallpaperReceiver or on an
     * IOException, so unrelated wallpaper changes produce no toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Filled in onCreate from the display size, then passed to the adapter as the edge length of
     * each square thumbnail.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    /**
     * 1 selects a grid with spacing decoration; 0 or any other value selects a single-column list.
     */
    private int layoutMode = 1;

    /**
     * Static and shared by every instance; it is used only by isParentReachable.
     */
    private static AndromoActivity.ParentActivityChecker helper = new AndromoActivity.ParentActivityChecker();

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // The reachability decision is delegated to the shared checker, with this activity and a
        // fixed style key.
        return helper.isReachable(Photogallery_1614484892_6af9c526ce.this, "material");

    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1614484892_6af9c526ce_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        // Fixed type label reported with the title to analytics.
        return "Photo Index";
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @SuppressWarnings("WeakerAccess")
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        String[] photoFiles;
        Resources resources;
        private int itemWidth;
        private IndexCallback listener;
        /**
         * The index array lists thumbnail file names; getAssetPath reads a separate array for the
         * full-size files, and both are indexed by the same position.
         */
        int arrayResId = R.array.Photogallery_1614484892_6af9c526ce_photo_index_files;

        public PhotoAdapter(Context context, int itemWidth, IndexCallback listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            // The file list is read once at construction, so getItemCount stays fixed for the life
            // of the adapter.
            photoFiles = resources.getStringArray(arrayResId);
            this.itemWidth = itemWidth;
            this.listener = listener;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            // Every holder gets the same item width, which keeps the grid cells square and equal.
            return new PhotoViewHolder(view, this.itemWidth, listener);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // The cast holds because onCreateViewHolder creates only PhotoViewHolder instances.
            PhotoAdapter.PhotoViewHolder vh = (PhotoAdapter.PhotoViewHolder) holder;
            if (vh != null && vh.thumbnail != null) {
                // The asset path is the gallery folder plus the file name at this position, so the
                // array entries must be plain file names relative to that folder.
                String assetPath = "Photogallery_1614484892_6af9c526ce/gallery_1/" + photoFiles[position];
                BitmapDrawable drawable = null;

                ImageLoadCallback callback = new ImageLoadCallback(vh.thumbnail, assetPath);
                // The path is stored as the view's tag before loading starts, and it is passed to
                // the callback along with the view.
                vh.thumbnail.setTag(assetPath);

                // try to load bitmap with an image loader
                drawable = imageLoader.loadDrawable(assetPath, callback);

                // if the bitmap was already loaded then set it as image drawable
                if (drawable != null) {
                    // A non-null result means the loader already had the image, so it is shown now
                    // and the tag is cleared; a null result leaves the path in the tag and the
                    // thumbnail unchanged here.
                    vh.thumbnail.setImageDrawable(drawable);
                    vh.thumbnail.setTag(null);
                }
            }
        }

        // Return the size of the dataset (invoked by the layout manager)
        @Override
        public final int getItemCount() {
            // The count comes from the resource array, so an empty array gives an empty grid.
            return photoFiles.length;
        }

        // Holds the thumbnail view of a single photo entry
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            /**
             * Stays null if the inflated layout has no view with the thumbnail id, and the adapter
             * then skips binding that row.
             */
            ImageView thumbnail = null;
            private IndexCallback listener;

            public PhotoViewHolder(View itemView, int itemWidth, IndexCallback listener) {
                super(itemView);

                this.listener = listener;
                itemView.setOnClickListener(this);
                // The long-press menu is attached only when at least one of the two actions is on,
                // so with both off a long press shows no menu.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Width and height are both set to itemWidth, which makes each thumbnail a
                    // square sized to one grid column.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // getAdapterPosition is read at click time rather than bind time, so it
                    // reflects the current position even after the list changes.
                    int itemId = this.getAdapterPosition();
                    listener.onItemSelected(itemId);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                                            ContextMenu.ContextMenuInfo menuInfo) {

                // The adapter position becomes the menu item id, and onContextItemSelected reads
                // it back as the photo index.
                int itemId = this.getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // Group 1 marks the wallpaper action; onContextItemSelected dispatches on this
                    // group id.
                    menu.add(1, itemId, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    // Group 3 marks the share action; group 2 is reserved and has no menu entry
                    // here.
                    menu.add(3, itemId, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Names of activities treated as parents, read from a resource array for the base
        // activity's navigation logic.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Request code 2 is the storage permission for the wallpaper action, and it is sent
            // both from the rationale dialog and from the direct request.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // On a grant, the action resumes with the photo saved in pendingItemId; a
                    // denial or an empty result does nothing.
                    setWallpaperFromAsset(pendingItemId);

                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered for wallpaper-changed broadcasts for the whole life of the activity;
        // onDestroy unregisters it, and the two calls must stay paired.
        registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

        // -1 means no theme color has been resolved yet, so it is resolved once per instance.
        if (themeColor == -1) {
            themeColor = ThemeResolver.resolveThemeColor(this);
        }

        setToolbarTitle(R.string.Photogallery_1614484892_6af9c526ce_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {

            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            recyclerView.setHasFixedSize(true);

            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

            Display display = wm.getDefaultDisplay();

            // The candidate column is one third of the shorter display side, so portrait and
            // landscape both aim for cells about a third of the narrow edge.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Integer division can truncate, and the check below rounds up so columns never end
            // wider than the candidate. For 1000x2000 pixels: min(333, 666) = 333, 1000 / 333 = 3,
            // 3 < 3.003 so spanCount becomes 4.
            spanCount = display.getWidth() / columnWidth;
            if (spanCount < (double) display.getWidth() / columnWidth) {
                spanCount = spanCount + 1;
            }

            // Column width is then recomputed to share the full width evenly: for 1000 pixels and
            // 4 spans it is 250; for 1080x1920 it stays 3 spans of 360; for 1920x1080 it gives 6
            // spans of 320.
            this.columnWidth = display.getWidth() / spanCount;

            // use a grid or a linear layout manager
            switch (this.layoutMode) {
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            // The layout manager must be set before the adapter so the RecyclerView can lay out
            // its rows.
            recyclerView.setLayoutManager(layoutManager);

            // specify an adapter
            adapter = new PhotoAdapter(this, this.columnWidth, this);

            if (layoutMode == 1) {
                // Spacing between cells applies only in grid mode; the list layout gets no
                // decoration.
                float spacing = 4.0F;
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, spacing));
            }
            recyclerView.setAdapter(adapter);
        }

        final LinearLayout adContainer = (LinearLayout) findViewById(R.id.contentAdLayout);
        // The content ad is requested once at creation, and onDelayedAdLoad can request it again
        // into the same container.
        AdLoader.loadAd(this, adContainer, AdPlacements.CONTENT);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Makes an attempt to copy photo to pictures and get its Uri
     * @param photoId photo id
     * @param copyForWallpaper true to copy for wallpaper false for picture
     * @return photo Uri or null
     */
    private Uri copyPhotoToPictures(int photoId, boolean copyForWallpaper) {
        // An empty string means the full-size array has no file at this index, and the method then
        // returns null with no file written.
        String assetFileName = getAssetPath(photoId);
        Uri outputUri = null;

        if(assetFileName != "") {
            Uri photoUri = Uri.parse(assetFileName);
            if (photoUri != null) {
                String photoName = photoUri.getLastPathSegment();
                // The extension is the text from the last dot on, so "sea.jpg" gives ".jpg" and a
                // name with no dot gives an empty extension.
                String photoExt = photoName.lastIndexOf(".") < 0 ? "" : photoName.substring(photoName.lastIndexOf("."));
                if (copyForWallpaper) {
                    if (photoName != null && !"".equals(photoName)) {
                        photoExt = photoName.lastIndexOf(".") < 0 ? "" : photoName.substring(photoName.lastIndexOf("."));
                    } else {
                        photoExt = ".jpg";
                    }
                    // Wallpaper copies are always named "wallpaper" plus the original extension,
                    // and buildUniqueFileUri adds a number when that name is taken.
                    photoName = "wallpaper";
                } else if (photoName == null || "".equals(photoName)) {
                    photoName = "image";
                    photoExt = ".jpg";
                }
                File destinationDirectory = null;
                // From API 8 on, the platform's public Pictures directory is used; older versions
                // build the same folder by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destinationDirectory = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES), File.separator + "Boat travel");
                } else {
                    destinationDirectory = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + "Boat travel");
                }
                if(!destinationDirectory.exists()) {
                    // The mkdirs result is not checked, so a folder that can't be created shows up
                    // later as an IOException during the copy.
                    destinationDirectory.mkdirs();
                }
                String destinationDirectoryPath = destinationDirectory.getAbsolutePath();
                if(destinationDirectoryPath != null) {
                    destinationDirectoryPath = buildUniqueFileUri(destinationDirectoryPath, photoName, photoExt);
                }
                File destinationFile = null;
                if(destinationDirectoryPath != null) {
                    outputUri = Uri.parse(destinationDirectoryPath);
                    if (outputUri != null) {
                        destinationFile = new File(outputUri.getPath());
                    }
                }
                if(destinationFile != null) {
                    try {
                        AssetFileDescriptor srcAfd;
                        AssetManager assetManager;
                        assetManager = this.getResources().getAssets();
                        // openFd needs the asset to be stored uncompressed in the package, and a
                        // failure there lands in the IOException handler like any copy error.
                        srcAfd = assetManager.openFd(assetFileName);

                        copyStream(srcAfd, destinationFile);
                        // The scan request lets the media store index the new file, which
                        // findOrInsertMediaUri later looks up by path.
                        sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy removes any partial file so that a broken image is not
                        // left in the Pictures folder.
                        destinationFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        // outputUri is set before the copy is attempted, so this value does not by itself show
        // whether the copy succeeded.
        return outputUri;
    }

    /**
     * Returns the {@code Uri} for the local media store corresponding to the given
     * file. Inserts the file into the media store if it is not found there and the
     * file exists.
     * @param context the context
     * @param imageFile the image file
     * @return the uri or null if not found.
     */
    private static Uri findOrInsertMediaUri(Context context, File imageFile) {
        // The lookup matches the DATA column exactly, so the absolute path used here must equal
        // the one the media store recorded.
        String filepath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] {filepath}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int idIdx = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                int id = cursor.getInt(idIdx);
                // A matching row gives a content URI built from the media store's external image
                // URI plus the row's _ID.
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else {
                // With no row found, a new row is inserted only if the file is on disk; a missing
                // file yields null.
                if (imageFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filepath);
                    return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
            }
            return null;
        } finally {
            if (cursor != null) {
                // The cursor is closed in finally, so every return path above releases it,
                // including the ones that return a URI.
                cursor.close();
            }
        }
    }

    /**
     * Returns unique file path Uri
     * @param destinationDirectoryPathStr parent path of file to be created
     * @param filePrefix prefix of file name
     * @param filePostfix postfix of file (typically file extension, for example .jpg)
     * @return file path Uri
     */
    private static String buildUniqueFileUri(String destinationDirectoryPathStr, String filePrefix, String filePostfix)
    {
        // The first candidate has no number, for example "wallpaper.jpg".
        String fileName = filePrefix + filePostfix;

        File destinationFile = new File(destinationDirectoryPathStr, fileName);

        int runner = 0;
        // When the candidate exists a counter is inserted before the extension and incremented
        // until a free name turns up: "wallpaper1.jpg", then "wallpaper2.jpg", and so on. The
        // existence check and the later write are separate steps.
        while(destinationFile.exists()) {
            runner++;
            fileName = filePrefix + runner + filePostfix;
            destinationFile = new File(destinationDirectoryPathStr, fileName);
        }

        return "file://" + destinationDirectoryPathStr + File.separator + fileName;
    }

    /**
     * Copies input asset to output file
     * @param afd A resource identified by a ParcelFileDescriptor
     * @param outFile Output file to save asset to
     * @throws IOException on IO error
     */
    private static void copyStream(AssetFileDescriptor afd, File outFile) throws IOException {
        InputStream inStream = null;
        OutputStream outStream = null;

        try{
            // The copy runs in 8 KB chunks until read returns -1, so assets of any size are copied
            // without loading them whole.
            byte[] buf = new byte[8192];

            inStream = new BufferedInputStream(afd.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(outFile));

            int len;
            while ((len = inStream.read(buf)) != -1) {
                outStream.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The exception is rethrown after logging so that copyPhotoToPictures can delete the
            // partial file and report the failure.
            throw e;
        } finally {
            try {
                if (inStream != null) {
                    // The input is closed before the output, and if closing the input throws, the
                    // output close is skipped.
                    inStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Gets asset path for specified index
     * @param itemId specified index
     * @return asset path for specified index or an empty string if not found
     */
    private String getAssetPath(int itemId) {
        // The full-size file array is read on every call; itemId must be a valid index into it,
        // because an index past its end throws.
        String[] pathArray = this.getResources()
                .getStringArray(R.array.Photogallery_1614484892_6af9c526ce_photo_files);

        // An empty entry marks a position with no full-size file, which every caller treats as "do
        // nothing".
        if(!"".equals(pathArray[itemId])) {
            return "Photogallery_1614484892_6af9c526ce/gallery_1/" + pathArray[itemId];
        } else {
            return "";
        }
    }

    /**
     * Sets wallpaper using an asset path
     * @param itemId asset path
     */
    private void setWallpaperFromAsset(int itemId) {
        if (wallpaperEnabled) {
            // From API 9 on, or when the helper asks for a chooser, the photo is offered through
            // setAsImage; older versions without that option write the asset directly to the
            // system wallpaper.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useSetAsChooser()) {
                setAsImage(itemId);
            } else {
                String assetPath = getAssetPath(itemId);
                if(assetPath != "") {
                    try {
                        // try to set picture as wallpaper
                        wallpaperPending = true;
                        InputStream is = this.getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(is);
                        } finally {
                            // The asset stream is closed in finally, so it is released even when
                            // setStream throws.
                            is.close();
                        }
                        // The return value is discarded, so this call has no effect on the
                        // outcome.
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // Clearing the flag on failure stops a later, unrelated wallpaper change
                        // from showing the success toast.
                        wallpaperPending = false;
                        Toast.makeText(Photogallery_1614484892_6af9c526ce.this,
                                R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Sets asset as image for specified path
     * @param itemId item id
     */
    private void setAsImage(int itemId) {
        if (wallpaperEnabled) {
            String assetPath = getAssetPath(itemId);
            if (assetPath != "") {
                // wallpaperEnabled is already known to be true here, so the copy is always made in
                // wallpaper mode and named "wallpaper" with a number if needed.
                Uri photoUri = copyPhotoToPictures(itemId, wallpaperEnabled);

                // The copied file is looked up in the media store, or inserted there, so the
                // chooser receives a content URI that other apps can open.
                Uri imageToUri = findOrInsertMediaUri(this, new File(photoUri.getPath()));
                if (imageToUri != null) {
                    // ACTION_ATTACH_DATA with an image type makes the chooser list apps that can
                    // use the picture, such as the system wallpaper setter.
                    Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    attachIntent.setDataAndType(imageToUri, "image/*");
                    attachIntent.putExtra("mimeType", "image/*");
                    // Read and write grants let the chosen app open the media store URI without
                    // holding the storage permission itself.
                    attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    attachIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    final String chooserTitle = getString(R.string.set_as_chooser_title);

                    Intent chooserIntent = Intent.createChooser(attachIntent, chooserTitle);
                    // NEW_TASK starts the chooser in its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        // If no app handles the intent, the catch falls back to the helper's own
                        // option, or else to a direct WallpaperManager write using the same steps
                        // as setWallpaperFromAsset.
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        // no app handles the intent, fall back to another way of setting the wallpaper
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                        } else {
                            try {
                                if (assetPath != "") {
                                    try {
                                        // try to set picture as wallpaper
                                        wallpaperPending = true;
                                        InputStream is = this.getResources().getAssets().open(assetPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(is);
                                        } finally {
                                            is.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e2) {
                                        wallpaperPending = false;
                                        Toast.makeText(Photogallery_1614484892_6af9c526ce.this,
                                                R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException x) {
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        final LinearLayout adContainer = (LinearLayout) findViewById(R.id.contentAdLayout);
        // Repeats the ad request from onCreate into the same container.
        AdLoader.loadAd(this, adContainer, AdPlacements.CONTENT);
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
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Callback for an item click
     * @param position of index
     */
    @Override
    public final void onItemSelected(final int position) {
        Class<?> detailActivityClass = null;
        try {
            // The detail screen is found by its class name at run time; if the class can't be
            // found, the click does nothing.
            detailActivityClass = Class
                    .forName("com.ixlerel.dev1046765.app1210186.Photogallery_1614484892_6af9c526ce_Content");
            Intent showDetailActivityIntent = new Intent(this, detailActivityClass);
            // CLEAR_TOP reuses an existing detail activity in the task instead of stacking a
            // second one.
            showDetailActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen gets the tapped adapter position under the "index_position" key,
            // the same index used in the photo arrays.
            showDetailActivityIntent.putExtra("index_position", position);
            ActivityLauncher.launch(this, showDetailActivityIntent);

        } catch (java.lang.ClassNotFoundException e) {
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu item id holds the adapter position set in onCreateContextMenu; NO_POSITION
        // means the holder had no position when the menu was built, so the base class handles it.
        int pos = item.getItemId();
        if (pos == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        int groupId = item.getGroupId();

        switch(groupId) {
            case 1:
                if (wallpaperEnabled) {
                    // The action and photo are saved before the permission check, because a
                    // permission request finishes later in onRequestPermissionsResult.
                    pendingAction = 2;
                    pendingItemId = pos;

                    // here, check that the permission is already granted
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {

                        // With the permission already granted, the wallpaper is set at once with
                        // no prompt.
                        setWallpaperFromAsset(pendingItemId);

                    } else {
                        // permission has neither been granted nor explicitly denied
                        // which is equivalent to "not granted"

                        // explain to the user why we need write external storage permission
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            // Show an explanation to the user *asynchronously* -- don't block
                            // this thread waiting for the user's response! After the user
                            // sees the explanation, try again to request the permission.
                            String message = getString(R.string.file_save_permission_request);

                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the positive button requests the permission; cancelling
                                    // drops the action and leaves pendingItemId unused.
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:

                                            // Button yes/confirm pressed, request the permission.
                                            ActivityCompat.requestPermissions(Photogallery_1614484892_6af9c526ce.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    pendingAction);
                                            // The request code passed here is pendingAction, set
                                            // to 2 above, so the result reaches the same branch of
                                            // onRequestPermissionsResult as a direct request.
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            // Button cancel/no pressed, return
                                            break;
                                    }
                                }
                            };

                            final AlertDialog alertDialog =
                                    new AlertDialog.Builder(Photogallery_1614484892_6af9c526ce.this)
                                            .setMessage(message)
                                            .setPositiveButton(android.R.string.ok, dialogClickListener)
                                            .setNegativeButton(android.R.string.cancel, dialogClickListener)
                                            .create();

                            // The dialog is shown without blocking, and the permission request
                            // happens only from its click listener.
                            alertDialog.show();

                        } else {
                            // Request the permission. The result will be received
                            // in onRequestPermissionResult(...)
                            ActivityCompat.requestPermissions(Photogallery_1614484892_6af9c526ce.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                    }
                }
                break;
            case 2:
                // Group 2 is consumed with no action, and no menu entry uses it.
                break;
            case 3:
                if (shareEnabled) {
                    // Sharing needs no storage permission because the image is served from the
                    // app's own content provider, not copied to external storage.
                    Intent shareIntent = getIntentForShare(pos);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                break;
            default:
                // Groups this activity doesn't add are passed to the base class, which decides
                // whether the item was handled.
                return super.onContextItemSelected(item);
        }
        return true;
    }

    /**
     * Get share intent for item id
     *
     * @param itemId - item id
     * @return share Intent or null if share is disabled or the asset path is empty
     */
    private Intent getIntentForShare(int itemId) {

        Intent intent = null;
        if (shareEnabled) {

            intent = new Intent(Intent.ACTION_SEND);
            // The MIME type is always image/jpeg, whatever the asset's real extension.
            intent.setType("image/jpeg");

            String assetPath = getAssetPath(itemId);
            if (assetPath != "") {

                // The stream URI names the app's own asset provider followed by the asset path, so
                // the receiving app reads the file through that provider.
                intent.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse(
                                "content://com.ixlerel.dev1046765.app1210186.provider.FileAssetProvider/"
                                        + assetPath));

                // The send intent is wrapped in a chooser, so the user picks the target app every
                // time.
                intent = Intent.createChooser(intent, getString(R.string.share_using));
            } else {
                intent = null;
            }
        }

        return intent;
    }

    /**
     * An inner class rather than a static one, because it reads and clears the activity's
     * wallpaperPending flag.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Any wallpaper change fires this broadcast; the toast shows only when this activity
            // started a direct write and the flag is still up, and clearing it makes the toast
            // appear once per write.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
