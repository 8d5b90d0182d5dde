/*
 * Shows a gallery of photos bundled as app assets in a RecyclerView grid (or list) and lets the
 * user open a photo, share it, or set it as wallpaper. The nested adapter reads photo file names
 * from a string array resource and loads thumbnails through ImageLoader. Its view holders send
 * taps to onItemSelected and build context menus in which the group id picks the action and the
 * item id carries the photo position. The wallpaper action may first wait for a storage
 * permission, keeping the position in pendingPosition until onRequestPermissionsResult. It then
 * either streams the asset into WallpaperManager or exports it to public Pictures, registers it in
 * MediaStore and opens an attach-data chooser. A receiver registered in onCreate and unregistered
 * in onDestroy shows a success toast for wallpaper changes this activity started.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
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

public class Photogallery_1614484894_cdc1d4af60 extends AndromoActivity implements IndexCallback {

    /**
     * Context menu group ids select the action in onContextItemSelected, while each menu item's
     * own id holds the adapter position of the photo pressed.
     */
    private static final int CONTEXT_MENU_GROUP_ID_WALLPAPER = 1;
    private static final int CONTEXT_MENU_GROUP_ID_IGNORED = 2;
    private static final int CONTEXT_MENU_GROUP_ID_SHARE = 3;
    /**
     * Permission request code for saving the wallpaper file; onRequestPermissionsResult matches on
     * it, and it is also what pendingAction holds when the rationale dialog requests the
     * permission.
     */
    private static final int REQUEST_PERMISSION_SAVE_WALLPAPER = 2;

    /**
     * Static so the static nested ThumbnailViewHolder can read it; the build flag is evaluated
     * once, when the class is loaded.
     */
    private static boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;
    private static ParentActivityChecker navHelper = new ParentActivityChecker();
    /**
     * Request code kept while the wallpaper action waits on the permission dialog; the dialog's
     * positive button passes it to requestPermissions.
     */
    int pendingAction;

    PhotoGridAdapter adapter;

    // The RecyclerView that we will display our thumbnails.
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * -1 means the theme color has not been resolved yet; onCreate fills it once.
     */
    int themeColor = -1;

    private int selectedPosition = -1;
    /**
     * Set just before a wallpaper is written directly, and cleared on failure or by
     * WallpaperReceiver once the change broadcast arrives, so only changes started here produce
     * the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * A single final instance, so the receiver unregistered in onDestroy is the same object
     * registered in onCreate.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Computed in onCreate from the display size: the square thumbnail side in pixels and the
     * number of grid columns.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    // 0 = list, 1 = grid
    private int layoutMode = 1;

    @Override
    public void onStart() {
        super.onStart();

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

        // Pairs with the registerReceiver call in onCreate; leaving the receiver registered would
        // leak it past the activity.
        unregisterReceiver(wallpaperReceiver);
    }

    // ** this is index page activity **

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listens for system wallpaper changes so WallpaperReceiver can confirm a wallpaper that
        // this screen set.
        IntentFilter filters = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filters);

        // Resolves the theme color only while it still holds the -1 sentinel.
        if (themeColor == -1) {
            themeColor = ThemeResolver.resolveThemeColor(this);
        }

        setToolbarTitle(R.string.Photogallery_1614484894_cdc1d4af60_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            // Column width starts at a third of the shorter side. Example, 1920x1080 landscape:
            // min(640, 360) = 360, 1920 / 360 = 5.
            columnWidth = Math.min(width / 3, height / 3);
            spanCount = display.getWidth() / columnWidth;
            // Rounds the column count up when the width does not divide evenly: 5 < 5.33, so
            // spanCount becomes 6.
            if (spanCount < (double) display.getWidth() / columnWidth) {
                ++spanCount;
            }
            // Recomputes the width so the columns share the full screen width: 1920 / 6 = 320. On
            // a 1080x1920 portrait screen, 1080 / 360 = 3 divides exactly, so there are 3 columns
            // of 360.
            columnWidth = display.getWidth() / spanCount;

            // Fixed size for performance.
            recyclerView.setHasFixedSize(true);
            // layoutMode 1 gives a grid with spanCount columns; 0 and any other value give a
            // vertical list.
            switch (layoutMode) {
                case 0:{
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }

                case 1:{
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                }

                default:{
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }
            recyclerView.setLayoutManager(layoutManager);
            // The adapter uses columnWidth as the side of each square thumbnail and this activity
            // as the tap callback that receives onItemSelected.
            adapter = new PhotoGridAdapter(this, columnWidth, this);

            // Gaps between cells are only added in grid mode.
            if (layoutMode == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);

        }

        // Load the ad:
        AdLoader.loadAd(
                this,
                (LinearLayout) findViewById(R.id.contentAdLayout),
                AdPlacements.CONTENT);
    }


    // Opens the content activity at the selected position

    @Override
    public final void onItemSelected(final int index) {

        // Loads the content activity class by name at run time; if it cannot be found, the
        // exception is swallowed and the tap does nothing.
        try {
            Class contentActivityClass = Class.forName(
                    "com.ixlerel.dev1046765.app1210186.Photogallery_1614484894_cdc1d4af60_Content");
            final Intent intent = new Intent(this, contentActivityClass);
            // With CLEAR_TOP, if the content activity is already in the back stack, the activities
            // above it are removed instead of stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The content screen receives the tapped adapter position under the key
            // "index_position".
            intent.putExtra("index_position", index);

            ActivityLauncher.launch(this, intent);

        } catch (ClassNotFoundException e) {
        }
    }


    /**
     * Supplies one item per entry in the index file array, each a square thumbnail of the fixed
     * size passed in.
     */
    public final static class PhotoGridAdapter extends RecyclerView.Adapter {
        private ImageLoader imageLoader = null;

        private IndexCallback clickListener;

        String[] photoFiles;

        /**
         * The index array drives the thumbnails, while getPhotoAssetPath reads a separate
         * photo_files array for share and wallpaper, so the same position indexes both arrays.
         */
        int arrayResId = R.array.Photogallery_1614484894_cdc1d4af60_photo_index_files;

        Resources resources;

        private final LayoutInflater inflater;

        private int thumbSize;

        public PhotoGridAdapter(Context context, int gridColumnSize, IndexCallback imageClickListener) {

            inflater = LayoutInflater.from(context);

            imageLoader = ImageLoader.getInstance(context);

            resources = context.getResources();
            // The file names are read once here; getItemCount and onBindViewHolder both depend on
            // this array.
            photoFiles = resources.getStringArray(arrayResId);

            thumbSize = gridColumnSize;
            clickListener = imageClickListener;
        }


        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false because RecyclerView attaches the item view itself; the parent
            // is passed only so layout params resolve.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(itemView, thumbSize, clickListener);
        }


        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
            ThumbnailViewHolder holder = (ThumbnailViewHolder) rawHolder;

            // Skips binding when the holder or its ImageView is missing, leaving the item blank.
            if (holder == null || holder.thumbnail == null) {
                return;
            }

            // Assets live under the gallery folder prefix, the same prefix getPhotoAssetPath
            // builds for the full-size actions.
            String assetPath = "Photogallery_1614484894_cdc1d4af60/gallery_2/" + photoFiles[position];

            ImageLoadCallback callback = new ImageLoadCallback(holder.thumbnail, assetPath);
            // Tags the view with the path it now expects, because recycled holders are rebound to
            // other positions while loads may still be pending.
            holder.thumbnail.setTag(assetPath);
            BitmapDrawable thumb = imageLoader.loadDrawable(assetPath, callback);
            // When the drawable comes back at once it is shown directly and the tag is cleared;
            // otherwise the view keeps its tag and the callback built with the same view and path
            // is left to deliver the image.
            if (thumb != null) {
                holder.thumbnail.setImageDrawable(thumb);
                holder.thumbnail.setTag(null);
            }

        }


        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }


        // Implement the OnClickListener callback
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            private IndexCallback clickListener;

            /**
             * The context menu listener is attached only when wallpaper or share is enabled, so
             * with both off a long press shows no menu.
             */
            public ThumbnailViewHolder(View v, int gridColumnSize, IndexCallback itemClickListener) {
                super(v);

                clickListener = itemClickListener;
                v.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) v.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Forces each thumbnail to a square of the column width, which keeps the grid
                    // cells uniform.
                    thumbnail.setLayoutParams(
                            new LinearLayout.LayoutParams(gridColumnSize, gridColumnSize));
                }
            }

            // Handles the row being being clicked
            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) when the item is no
                    // longer bound; the value is passed on unchanged.
                    clickListener.onItemSelected(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                                            ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id so onContextItemSelected can recover which
                // photo was pressed; NO_POSITION is filtered there.
                final int id = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(CONTEXT_MENU_GROUP_ID_WALLPAPER, id, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(CONTEXT_MENU_GROUP_ID_SHARE, id, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // A menu item whose id is NO_POSITION (-1) came from an unbound holder and is passed to
        // the superclass instead of acting on a photo.
        if (id == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case CONTEXT_MENU_GROUP_ID_WALLPAPER: {
                if (wallpaperEnabled) {
                    // The position and request code are stored in fields because, if a permission
                    // prompt is needed, the result arrives later in onRequestPermissionsResult,
                    // which reads pendingPosition.
                    pendingAction = REQUEST_PERMISSION_SAVE_WALLPAPER;
                    pendingPosition = id;
                    // Without write permission the wallpaper is not set now: either a rationale
                    // dialog is shown first or the permission is requested directly, and both
                    // return true and continue in onRequestPermissionsResult.
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            final String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener dialogOnClickListener =
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public final void onClick(DialogInterface dialog, int which) {
                                            // Only the positive button requests the permission;
                                            // cancel just closes the dialog and no wallpaper is
                                            // set.
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE: {
                                                    ActivityCompat.requestPermissions(
                                                            Photogallery_1614484894_cdc1d4af60.this,
                                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                            pendingAction);
                                                    break;
                                                }
                                            }
                                        }
                                    };

                            new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, dialogOnClickListener)
                                    .setNegativeButton(android.R.string.cancel, dialogOnClickListener)
                                    .create()
                                    .show();
                            return true;
                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    REQUEST_PERMISSION_SAVE_WALLPAPER);
                            return true;
                        }
                    }
                    // Reached only when the permission is already granted, so the wallpaper is set
                    // at once.
                    setAsWallpaper(pendingPosition);
                }

                return true;
            }
            // Items in this group are consumed without any action.
            case CONTEXT_MENU_GROUP_ID_IGNORED: {
                // ignore
                return true;
            }
            case CONTEXT_MENU_GROUP_ID_SHARE: {
                if (shareEnabled) {
                    Intent chooser = null;

                    if (shareEnabled) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");

                        // An empty path means the photo_files entry for this position is blank;
                        // then no chooser is created and nothing is shared.
                        final String assetPath = getPhotoAssetPath(id);
                        if (assetPath != "") {

                            // Content URI served by the app's asset provider
                            Uri uri = Uri.parse(
                                    "content://com.ixlerel.dev1046765.app1210186.provider.FileAssetProvider/"
                                            .concat(assetPath));

                            // Add it to the Intent used to share this file
                            intent.putExtra(Intent.EXTRA_STREAM, uri);

                            // The shared stream is a content Uri served by the app's asset
                            // provider, so the receiving app reads the asset without a file being
                            // exported first.
                            chooser = Intent.createChooser(intent, getString(R.string.share_using));
                        }
                    }


                    if (chooser != null) {
                        startActivity(chooser);
                    }
                }
                return true;
            }
            default: {
                return super.onContextItemSelected(item);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Loads the same content ad placement into the same container as onCreate.
        AdLoader.loadAd(
                this,
                (LinearLayout) findViewById(R.id.contentAdLayout),
                AdPlacements.CONTENT);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Possible parent activities for up navigation come from a string array resource rather
        // than from code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        return navHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1614484894_cdc1d4af60_activity_title);
    }

    /**
     * Copies a bundled asset to a new file in a subfolder of the public Pictures directory and
     * returns its file Uri, or null when there is no asset path or no destination path. When
     * isWallpaper is set the base name is always "wallpaper", so gallery_2/beach.jpg becomes
     * wallpaper.jpg, or wallpaper1.jpg if that file exists.
     */
    private Uri exportPhoto(int index, boolean isWallpaper) {
        final String assetPath = getPhotoAssetPath(index);
        final Uri output;
        File outputFile = null;
        if (assetPath != "") {
            Uri source = Uri.parse(assetPath);
            if (source != null) {
                String assetName = source.getLastPathSegment();
                // The extension runs from the last dot and includes it ("beach.jpg" gives ".jpg");
                // a name with no dot gives an empty extension.
                String assetExtension = assetName.lastIndexOf(".") < 0 ? "" : assetName.substring(assetName.lastIndexOf("."));
                String fileName;
                String extension;
                if (isWallpaper) {
                    if (assetName == null || "".equals(assetName)) {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        fileName = "wallpaper";
                        extension = assetExtension;
                    }
                } else {
                    // choose a file name if there is no file name for this photo
                    if (assetName == null || "".equals(assetName)) {
                        fileName = "image";
                        extension = ".jpg";
                    } else {
                        fileName = assetName;
                        extension = assetExtension;
                    }
                }

                final File destinationDir;
                // From FROYO on, the public Pictures directory comes from the platform; older
                // releases build the same path from the storage root. Both cases use the same
                // subfolder name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destinationDir = new File(Environment.
                            getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES), File.separator + "Boat travel");
                } else {
                    destinationDir = new File(Environment.
                            getExternalStorageDirectory() + File.separator +
                            "Pictures" + File.separator + "Boat travel");
                }

                // Creates the whole folder tree on first export.
                if (!destinationDir.exists()) {
                    destinationDir.mkdirs();
                }
                String path = destinationDir.getAbsolutePath();
                if (path != null) {
                    path = uniqueFilePath(path, fileName, extension);
                }

                if (path != null) {
                    output = Uri.parse(path);
                    if (output != null) {
                        outputFile = new File(output.getPath());
                    }

                } else {
                    output = null;
                }
                try {
                    if (outputFile != null) {
                        copyAsset(getResources().getAssets().openFd(assetPath), outputFile);

                        // Asks the media scanner to index the new file so gallery apps can see it.
                        sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, output));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed copy removes the partial file and tells the user the wallpaper
                    // could not be set.
                    outputFile.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
                return output;
            }
        }
        return null;
    }

    private static String uniqueFilePath(String basePath, String baseFileName, String extension) {
        int index = 0;
        String filename = baseFileName + extension;
        File file = new File(basePath, filename);
        while (file.exists()) {
            ++index;
            filename = baseFileName + index + extension;
            file = new File(basePath, filename);
        }
        return "file://" + basePath + File.separator + filename;
    }

    private static void copyAsset(AssetFileDescriptor source, File destinationFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            // Copies in 8192-byte chunks; read returns -1 at the end of the asset, and only the
            // bytes actually read are written each time.
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(source.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destinationFile));

            int i;
            while ((i = in.read(buf)) != -1) {
                out.write(buf, 0, i);
            }
        } catch (IOException e) {
            // Errors are logged and rethrown, so exportPhoto's catch can delete the file and
            // report the failure.
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed on every path; closing the buffered output also flushes its
            // last chunk to the file.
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
     * Maps a file to a MediaStore image Uri by looking up its absolute path in the DATA column. An
     * existing row gives EXTERNAL_CONTENT_URI plus its id (id 42 gives .../42); otherwise an
     * existing file gets a new row inserted, and a missing file gives null. The cursor is closed
     * in finally on every path.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String path = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns._ID},
                MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[]{path}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DATA, path);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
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
     * Builds the full-size asset path for a position from the photo_files array; a blank entry
     * yields an empty string, which callers check before use. An index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getPhotoAssetPath(int index) {
        String[] photoFileNames = getResources().
                getStringArray(R.array.Photogallery_1614484894_cdc1d4af60_photo_files);
        String photoFileName = photoFileNames[index];
        String assetPath = "";

        if (!"".equals(photoFileName)) {
            assetPath = "Photogallery_1614484894_cdc1d4af60/gallery_2/" + photoFileName;
        }
        return assetPath;
    }

    /**
     * On GINGERBREAD and later, or when WallpaperHelper asks for it, the user picks the target
     * through a chooser; otherwise the asset is streamed straight into WallpaperManager.
     */
    private void setAsWallpaper(int index) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ||
                    WallpaperHelper.useSetAsChooser()) {
                setAsWallpaperWithChooser(index);
            } else { // SDK < GINGERBREAD

                final String assetPath = getPhotoAssetPath(index);

                if (assetPath != "") {

                    try {
                        // The flag is raised before setStream so the wallpaper-changed broadcast
                        // that follows finds it set and shows the success toast.
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(is);
                        } finally {
                            is.close();
                        }

                        getActivityTitleForAnalytics();

                    } catch (IOException e) {
                        // Clearing the flag on failure keeps a later, unrelated wallpaper change
                        // from showing the success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }

        }
    }

    private void setAsWallpaperWithChooser(int index) {
        if (wallpaperEnabled) {
            Intent intent = null;
            final String assetPath = getPhotoAssetPath(index);

            if (assetPath != "") {
                // wallpaperEnabled is true inside this branch, so the export is always named as a
                // wallpaper file.
                final Uri output = exportPhoto(index, wallpaperEnabled);
                final Uri uri = findOrInsertMediaUri(this, new File(output.getPath()));

                if (uri != null) {
                    intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            }

            // Without a media Uri there is nothing to offer, so the method returns without showing
            // anything.
            if (intent == null) {
                return;
            }

            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            // NEW_TASK makes the chooser start as a new task.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            getActivityTitleForAnalytics();

            try {
                startActivity(chooser);

            } catch (ActivityNotFoundException e) {
                // When no activity handles the chooser, WallpaperHelper's fallback is preferred
                // over writing the wallpaper directly.
                if (WallpaperHelper.hasFallback()) {
                    WallpaperHelper.showFallback(this);

                } else {
                    try {
                        if (assetPath != "") {
                            try {
                                wallpaperPending = true;
                                InputStream is = getResources().getAssets().open(assetPath);
                                try {
                                    WallpaperManager.getInstance(this).setStream(is);
                                } finally {
                                    is.close();
                                }
                                getActivityTitleForAnalytics();

                            } catch (IOException e1) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NullPointerException ignored) {
                    }
                }
            }
        }
    }

    /**
     * Photo position waiting for the storage permission; set in onContextItemSelected and read
     * once the permission result arrives.
     */
    int pendingPosition;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Both the direct request and the rationale dialog use the same request code, so both
        // arrive in this case.
        switch (requestCode) {
            case REQUEST_PERMISSION_SAVE_WALLPAPER: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only a granted result resumes the saved wallpaper action; a denied or
                    // cancelled request leaves it undone.
                    setAsWallpaper(pendingPosition);
                }
                break;
            }
            default: {
                // Results for other request codes are passed to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }

        }

    }

    /**
     * An inner class, so it can read and clear the activity's wallpaperPending flag. It toasts
     * once per wallpaper this screen set, then clears the flag so later system changes stay
     * silent.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();

                wallpaperPending = false;
            }
        }
    }

}
