/*
 * Shows the photos bundled as app assets in a grid or list of thumbnails and lets the user open
 * one, set it as wallpaper or share it. A tap sends the adapter position through IndexCallback to
 * onItemSelected, which starts the detail activity. A long press builds a context menu whose item
 * id carries the position and whose group id picks the action. For wallpaper, the write-storage
 * permission is checked first and the position is kept in pendingItemId until the permission
 * result arrives; setWallpaper then either streams the asset to WallpaperManager or copies it to
 * the pictures folder and offers an ACTION_ATTACH_DATA chooser. The wallpaperPending flag links a
 * direct wallpaper set to WallpaperReceiver, which is registered in onCreate and unregistered in
 * onDestroy.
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
import android.support.v4.content.ContextCompat;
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

public class Photogallery_1614484890_45996fb493 extends AndromoActivity implements IndexCallback {

    /**
     * Static so the static nested PhotoViewHolder can read them; wallpaperEnabled is fixed from
     * BuildFlags when the class loads, and shareEnabled is never changed here.
     */
    private static boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;

    /**
     * Shared by every instance and used only by isParentReachable.
     */
    private static AndromoActivity.ParentActivityChecker navigationHelper = new AndromoActivity.ParentActivityChecker();

    PhotoAdapter photoAdapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Set to 2 just before a wallpaper permission request, so the rationale dialog requests with
     * the same code that onRequestPermissionsResult handles in its case 2.
     */
    int permissionRequestCode;
    /**
     * Adapter position chosen from the context menu, kept across the asynchronous permission
     * request so setWallpaper can run once permission is granted.
     */
    private int pendingItemId;
    /**
     * -1 means not resolved yet; onCreate resolves it only in that case.
     */
    int themeColor = -1;
    private int lastIndex = -1;
    /**
     * True only between a direct WallpaperManager.setStream call and the next wallpaper-changed
     * broadcast or an IOException; the chooser path does not set it, so no success toast follows a
     * chooser pick.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Both values are worked out in onCreate from the display size; columnWidth is also the square
     * thumbnail size handed to the adapter.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    private int layoutType = 1; // 0 = list view, 1 = grid view

    /**
     * Copies the image in the given position into the device's pictures folder and
     * returns the file URI of the copy, or null if there is no image at that position.
     *
     * @return the file URI of the saved image, or null
     */
    private Uri saveImageToGallery(int position, boolean suffixWallpaper) {
        // Empty when the photo_files entry at this position is empty.
        String assetPath = getPhotoAssetPath(position);
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                // For an asset path ending in "sea.jpg" the name is "sea.jpg" and the extension
                // ".jpg"; with no dot the extension is empty.
                String fileName = assetUri.getLastPathSegment();
                String extension = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
                // The only caller passes wallpaperEnabled, which is true there, so copies are
                // named "wallpaper" plus the original extension, e.g. "wallpaper.jpg".
                if (suffixWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        extension = ".jpg";
                    }
                }

                File picDir = null;
                // Both branches end in a "Boat travel" folder under the pictures folder; API 8 and
                // later ask the platform for the public pictures folder, older builds put the path
                // together by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Boat travel");
                } else {
                    picDir = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures"
                            + File.separator + "Boat travel");
                }

                // If the folder cannot be made, opening the output file fails and the IOException
                // branch below deletes the file and shows the toast.
                if (!picDir.exists()){
                    picDir.mkdirs();
                }

                String safeFilePath = picDir.getAbsolutePath();
                if (safeFilePath != null) {
                    safeFilePath = buildUniqueFileUri(safeFilePath, fileName, extension);
                }

                Uri photoFileUri = null;
                File saveFile = null;
                if (safeFilePath != null) {
                    // Parsing back to a Uri gives both the plain path for the File and the same
                    // file URI used in the scanner broadcast and returned to the caller.
                    photoFileUri = Uri.parse(safeFilePath);
                    if (photoFileUri != null) {
                        saveFile = new File(photoFileUri.getPath());
                    }
                }

                if (saveFile != null) {
                    try {
                        // openFd needs the asset to be stored uncompressed in the APK. Any
                        // IOException from opening or copying is logged and shown here, and the
                        // partial copy deleted; the file URI is still returned to the caller.
                        copyAsset(getResources().getAssets().openFd(assetPath), saveFile);
                        // Run the media scanner to insert the file into the media store
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoFileUri);
                        // The scanner broadcast lets the copy appear in the gallery;
                        // getMediaStoreUri can also insert the row itself if the scan has not
                        // finished.
                        sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        saveFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                return photoFileUri;
            }
        }

        return null;
    }

    /**
     * Looks up the MediaStore URI of the given file, inserting the file into the
     * MediaStore when it is not indexed yet.
     *
     * @return the MediaStore URI for the given file, or null
     */
    private static Uri getMediaStoreUri(Context context, File requiredFile) {
        String path = requiredFile.getAbsolutePath();
        // Matches the row whose DATA column equals the absolute file path.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{path}, null);
        Uri result = null;
        // Uses only the first match: an _ID of 42 gives EXTERNAL_CONTENT_URI with "/42" appended.
        if (cursor != null && cursor.moveToFirst()) {
            int idIdx = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
            int id = cursor.getInt(idIdx);
            result =  Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (requiredFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            result =  context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // Closed after both branches so the cursor is released whether or not a row was found.
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    private static String buildUniqueFileUri(String directoryPath, String baseFileName, String extension) {
        String result = baseFileName + extension;
        File file = new File(directoryPath, result);
        int i = 0;
        while (file.exists()) {
            result = baseFileName + ++i + extension;
            file = new File(directoryPath, result);
        }

        return "file://" + directoryPath + File.separator + result;
    }

    /**
     * Copies in 8 KB chunks and rethrows any IOException so saveImageToGallery can delete the
     * partial file; the input stream is closed before the output stream.
     */
    private static void copyAsset(AssetFileDescriptor assetFile, File targetFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buf = new byte[8192];
            int len;
            in = new BufferedInputStream(assetFile.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(targetFile));
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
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
     * Reads photo_files on each call; the position comes from the adapter, which is built on
     * photo_index_files, so both arrays are indexed by the same position and a position outside
     * photo_files throws ArrayIndexOutOfBoundsException. For the entry "sea.jpg" the result is
     * "Photogallery_1614484890_45996fb493/gallery_0/sea.jpg".
     */
    private String getPhotoAssetPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1614484890_45996fb493_photo_files);
        if (!"".equals(photoFiles[position])) {
            return "Photogallery_1614484890_45996fb493" + "/" + "gallery_0" + "/" + photoFiles[position];
        } else {
            return "";
        }
    }

    private void setWallpaper(int position) {
        if (wallpaperEnabled == true) {
            // API 9 and later, or builds where WallpaperHelper asks for the chooser, go through
            // applyPhotoAsWallpaper; the code below runs only on older builds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useSetAsChooser()) {
                applyPhotoAsWallpaper(position);
                return;
            }

            String photoPath = getPhotoAssetPath(position);
            if (photoPath != "") {
                try {
                    // Set before setStream so the wallpaper-changed broadcast that follows finds
                    // the flag and shows the success toast.
                    wallpaperPending = true;
                    InputStream ins = getResources().getAssets().open(photoPath);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(Photogallery_1614484890_45996fb493.this);
                    try {
                        wallpaperManager.setStream(ins);
                    } finally {
                        // Closes the asset stream even when setStream throws.
                        ins.close();
                    }

                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    // Cleared so a later wallpaper change from elsewhere does not show a success
                    // toast.
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Copies the asset to the pictures folder, turns the copy into a MediaStore content URI and
     * offers it through an ACTION_ATTACH_DATA chooser with read and write grants; when no activity
     * can take the chooser, it uses the WallpaperHelper fallback or sets the wallpaper directly.
     */
    private void applyPhotoAsWallpaper(int position) {
        if (wallpaperEnabled == true) {
            String photoPath = getPhotoAssetPath(position);
            if (photoPath != "") {
                // wallpaperEnabled is true inside this branch, so the copy gets the "wallpaper"
                // name.
                Uri dataUri = saveImageToGallery(position, wallpaperEnabled);
                Uri localPath = getMediaStoreUri(this, new File(dataUri.getPath()));

                // When no MediaStore URI can be found or made, nothing is shown to the user.
                if (localPath != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(localPath, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chooser start its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        // Reached only when no activity handles the chooser intent.
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                        } else {
                            try {
                                if (photoPath != "") {
                                    try {
                                        // Same direct WallpaperManager path as in setWallpaper,
                                        // with the same pending-flag handling for the success
                                        // toast.
                                        wallpaperPending = true;
                                        InputStream ins = getResources().getAssets().open(photoPath);
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(Photogallery_1614484890_45996fb493.this);
                                        try {
                                            wallpaperManager.setStream(ins);
                                        } finally {
                                            ins.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ex) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ne) {
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onItemSelected(int position) {
        final String activityClassName = "com.ixlerel.dev1046765.app1210186.Photogallery_1614484890_45996fb493_Content";
        try {
            final Class<?> cls = Class.forName(activityClassName);
            final Intent intent = new Intent(this, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1614484890_45996fb493_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent activity class names come from the activity_000_classes array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // The check is made against the "material" key through the shared helper.
        return navigationHelper.isReachable(this, "material");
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
    public boolean onContextItemSelected(MenuItem item) {
        int idx = item.getItemId();
        if (idx == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled == true) {
                    // Stored before any dialog or request because the result comes back later in
                    // onRequestPermissionsResult.
                    permissionRequestCode = 2;
                    pendingItemId = idx;
                    int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        // With the rationale dialog, permission is requested only on the positive
                        // button; both buttons share the listener, and cancel leaves the wallpaper
                        // unset.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String rationale = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Photogallery_1614484890_45996fb493.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this).setMessage(rationale).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            // The literal 2 is the same code as permissionRequestCode and the case
                            // handled in onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        // Permission is already held, so the wallpaper is set right away.
                        setWallpaper(pendingItemId);
                    }
                }
                // The click counts as handled even when wallpaper is disabled.
                return true;
            case 2:
                return true;
            case 3:
                if (shareEnabled == true) {
                    Intent intent = null;
                    if (shareEnabled == true) {
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");

                        String photoPath = getPhotoAssetPath(idx);
                        if (photoPath != "") {
                            // The stream URI is the FileAssetProvider authority followed by the
                            // asset path, e.g.
                            // ".../FileAssetProvider/Photogallery_1614484890_45996fb493/gallery_0/sea.jpg";
                            // the MIME type is fixed to image/jpeg.
                            intent.putExtra(Intent.EXTRA_STREAM, 
                                    Uri.parse("content://com.ixlerel.dev1046765.app1210186.provider.FileAssetProvider/" + photoPath));
                            intent = Intent.createChooser(intent, getString(R.string.share_using));
                        } else {
                            // An empty asset path leaves no intent, so nothing is started.
                            intent = null;
                        }
                    }

                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before any wallpaper can be set from this screen, and paired with the
        // unregister call in onDestroy.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (themeColor == -1) {
            themeColor = ThemeResolver.resolveThemeColor(this);
        }

        setToolbarTitle(R.string.Photogallery_1614484890_45996fb493_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (null != recyclerView) {
            // Sizes columns to a third of the shorter side and rounds the count up: a 1000x1900
            // display gives min(333, 633) = 333, 1000/333 = 3 columns, and 3 < 3.003 so 4 columns;
            // 1000/4 = 250 px each. A 1080x1920 display divides evenly into 3 columns of 360.
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            columnWidth = Math.min(width / 3, height / 3);
            columnCount = width / columnWidth;
            if (columnCount < (double) width / columnWidth) {
                ++columnCount;
            }
            // Recomputed from the final count so the columns fill the whole width.
            columnWidth = width / columnCount;
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                case 0:
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            // The activity is both the context and the IndexCallback that receives taps.
            photoAdapter = new PhotoAdapter(this, columnWidth, this);
            if (layoutType == 1) {
                // The 4.0f spacing decoration is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(photoAdapter);
        }

        // Ad goes into contentAdLayout; onDelayedAdLoad repeats the same call.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPlacements.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPlacements.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate; the receiver may not be unregistered twice.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Case 2 matches the code used for the wallpaper request; a denial or an empty result
        // array, as when the request is cancelled, leaves the wallpaper unset.
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pendingItemId);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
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
        // onCreate looks up recycler and contentAdLayout in this layout; without the recycler the
        // photo list is simply not set up.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * One entry per item of photo_index_files, read once in the constructor, so the item count
     * stays fixed for the adapter's lifetime.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private ImageLoader imageLoader = null;
        private final LayoutInflater inflater;

        int arrayResId = R.array.Photogallery_1614484890_45996fb493_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private int thumbnailSize;

        private IndexCallback clickListener;

        public PhotoAdapter(Context context, int thumbnailSize, IndexCallback clickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(arrayResId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final PhotoViewHolder pvh = (PhotoViewHolder) holder;
            if (pvh != null && pvh.thumbnail != null) {
                // Thumbnails come from the photo_index_files entry at this position under the same
                // gallery_0 asset folder.
                final String path = "Photogallery_1614484890_45996fb493" + "/" + "gallery_0" + "/" + photoFiles[position];
                final ImageLoadCallback callback = new ImageLoadCallback(pvh.thumbnail, path);
                // The view is tagged with the path before loading, and the tag is cleared only
                // when a drawable comes back at once; otherwise the ImageLoadCallback built with
                // the same view and path is what receives the result.
                pvh.thumbnail.setTag(path);
                final BitmapDrawable drawable = imageLoader.loadDrawable(path, callback);
                if (null != drawable) {
                    pvh.thumbnail.setImageDrawable(drawable);
                    pvh.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // The same index_grid_entry layout is used in both list and grid mode.
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.index_grid_entry, viewGroup, false);
            return new PhotoViewHolder(view, thumbnailSize, clickListener);
        }

        /**
         * Forwards taps and builds the long-press menu for one thumbnail; the menu listener is
         * attached only when wallpaper or share is enabled.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            private IndexCallback listener;

            public PhotoViewHolder(View itemView, int thumbnailSize, IndexCallback listener) {
                super(itemView);

                this.listener = listener;
                itemView.setOnClickListener(this);
                if (wallpaperEnabled == true || shareEnabled == true) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Each thumbnail is made a square of thumbnailSize, the column width from
                    // onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // The position is passed on unchanged, including NO_POSITION (-1) when the
                    // holder is not bound at that moment.
                    int position = getAdapterPosition();
                    listener.onItemSelected(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the item id and the groups 1 and 3 match the cases in
                // onContextItemSelected.
                int idx = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled == true) {
                    menu.add(1, idx, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled == true) {
                    menu.add(3, idx, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Inner class so it can read and clear the activity's wallpaperPending flag; wallpaper changes
     * that arrive while no set from this screen is pending show no toast.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending == true) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
