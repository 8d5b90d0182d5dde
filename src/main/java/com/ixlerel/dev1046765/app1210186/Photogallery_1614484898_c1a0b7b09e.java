/*
 * Shows bundled photo assets as a thumbnail grid, opens a detail screen when one is tapped, and
 * offers a long-press menu to set a photo as wallpaper or share it. PhotoAdapter builds each
 * thumbnail's asset path from a string array and asks ImageLoader for the drawable. Taps go
 * through PhotoViewHolder to onItemSelected, which launches the content activity with the
 * position. Menu choices reach onContextItemSelected, where the wallpaper path may first wait for
 * a storage permission, using pendingPosition to carry the chosen item across that request. The
 * wallpaperSetPending flag links the wallpaper code to WallpaperSetReceiver, which is registered
 * in onCreate and unregistered in onDestroy.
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

public class Photogallery_1614484898_c1a0b7b09e extends AndromoActivity implements IndexCallback {
    /**
     * Static so the nested static PhotoViewHolder can read it when it decides whether to attach a
     * context menu and add the wallpaper item; it is computed once, when the class loads.
     */
    private static boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
    /**
     * Gates both the share menu item and the handling of group 3 in onContextItemSelected.
     */
    private static boolean shareEnabled = true;
    private static ParentActivityChecker parentChecker = new ParentActivityChecker();
    /**
     * Adapter position saved before a permission request, so onRequestPermissionsResult can still
     * act on the item the user picked.
     */
    private int pendingPosition;
    /**
     * Set to 2 before the rationale dialog uses it, which matches case 2 in
     * onRequestPermissionsResult.
     */
    int permissionRequestCode;
    /**
     * -1 means no color has been resolved yet; onCreate fills it in on first creation.
     */
    int themeColor = -1;
    private int selectedPosition = -1;
    /**
     * Set true just before a WallpaperManager.setStream call and cleared on IOException or by the
     * receiver, so the success toast appears only for wallpaper changes this activity started.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    private Uri copyAssetToStorage(int position, boolean wallpaper) {
        String assetPath = getPhotoAssetPath(position);
        Uri targetFileUri = null;
        File targetFile = null;
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                // Extension including its dot, e.g. "beach.png" gives ".png"; a name with no dot
                // gives "".
                String fileExt = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
                String fileNameTarget = "image";
                // In wallpaper mode the base name becomes "wallpaper" and the source extension is
                // kept, so "beach.png" is written as wallpaper.png, then wallpaper1.png on a later
                // copy. A missing name falls back to ".jpg".
                if (wallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileNameTarget = "wallpaper";
                        fileExt = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
                    } else {
                        fileNameTarget = "wallpaper";
                        fileExt = ".jpg";
                    }
                } else if (fileName != null && !"".equals(fileName)) {
                    fileNameTarget = fileName;
                } else {
                    fileNameTarget = "image";
                    fileExt = ".jpg";
                }

                File imageDir = null;
                // From API 8 the platform gives the public pictures directory; older versions
                // build the same location by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    imageDir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Boat travel");
                } else {
                    imageDir = new
                            File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator + "Boat travel");
                }
                // The folder must exist before uniqueFileUri probes it and before the copy opens
                // the target file.
                if (!imageDir.exists())
                    imageDir.mkdirs();

                String galleryPath = imageDir.getAbsolutePath();
                String targetPath = null;
                if (galleryPath != null)
                    targetPath = uniqueFileUri(galleryPath, fileNameTarget, fileExt);

                if (targetPath != null) {
                    targetFileUri = Uri.parse(targetPath);
                    if (targetFileUri != null)
                        targetFile = new File(targetFileUri.getPath());
                }

                if (targetFile != null) {
                    try {
                        // Any IOException from opening the descriptor or from copyAsset lands in
                        // the catch below.
                        AssetFileDescriptor descriptor = getResources().getAssets().openFd(assetPath);
                        copyAsset(descriptor, targetFile);
                        // Lets the media scanner add the new file to the MediaStore, where
                        // getMediaStoreUri looks it up.
                        Intent mediaScanIntent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                targetFileUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        targetFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return targetFileUri;
    }

    /**
     * Finds the MediaStore image row whose DATA column equals the file's absolute path and returns
     * the base URI with the row id appended; for id 42 that is EXTERNAL_CONTENT_URI followed by
     * "/42". If no row matches but the file exists, it inserts a row holding just the path and
     * returns the new URI; otherwise it returns null. The finally block closes the cursor on every
     * return path.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null
        );
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                int id = cursor.getInt(index);
                Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                return Uri.withAppendedPath(baseUri, String.valueOf(id));
            } else if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
                );
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String uniqueFileUri(String directory, String baseFileName, String ext) {
        File dir = new File(directory);
        int count = 0;
        String contentFileName  = baseFileName + ext;
        File file = new File(dir, contentFileName);
        while (file.exists()) {
            count++;
            contentFileName  = baseFileName + count + ext;
            file = new File(dir, contentFileName);
        }
        return "file://" + directory + File.separator + contentFileName;
    }

    /**
     * Streams the asset into dstFile through an 8 KB buffer until read returns -1. Errors are
     * logged and rethrown to the caller, and the finally block closes the input, then the output.
     */
    private static void copyAsset(
            AssetFileDescriptor afd,
            File dstFile
    ) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dstFile));

            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Builds the relative asset path "<gallery folder>/gallery_4/<name>" from the photo_files
     * array at the same position the adapter uses. An empty entry yields "". The position must be
     * within the array, or the lookup throws.
     */
    private String getPhotoAssetPath(int position) {
        String[] assetArray = getResources().getStringArray(R.array.Photogallery_1614484898_c1a0b7b09e_photo_files);
        return !"".equals(assetArray[position]) ? "Photogallery_1614484898_c1a0b7b09e" + "/" + "gallery_4" + "/" + assetArray[position] : "";
    }

    /**
     * Below API 9, and only when WallpaperHelper does not force the chooser, this streams the
     * asset straight into WallpaperManager. Otherwise it hands off to setWallpaperWithChooser.
     * Nothing happens when wallpaper support is disabled.
     */
    private void setWallpaperFromAsset(int position) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.useSetAsChooser()) {
                String assetPath = getPhotoAssetPath(position);
                if (assetPath != "") {
                    try {
                        // Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast that
                        // follows finds the flag true.
                        wallpaperSetPending = true;
                        InputStream ins = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(Photogallery_1614484898_c1a0b7b09e.this).setStream(ins);
                        } finally {
                            ins.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setWallpaperWithChooser(position);
            }
        }
    }

    /**
     * Copies the asset to public storage, resolves its MediaStore content URI, and opens an
     * ACTION_ATTACH_DATA chooser titled with set_as_chooser_title, granting read and write access
     * to the URI so the chosen app can apply it. Nothing is launched when no content URI can be
     * resolved.
     */
    private void setWallpaperWithChooser(int position) {
        if (wallpaperEnabled) {
            String assetPath = getPhotoAssetPath(position);
            if (assetPath != "") {
                Uri copyUri = copyAssetToStorage(position, wallpaperEnabled);
                Uri wallpaperUri = getMediaStoreUri(this, new File(copyUri.getPath()));
                if (wallpaperUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(wallpaperUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chooser start outside this activity's task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        // When no app handles the chooser, WallpaperHelper's fallback is shown if
                        // one exists; otherwise the asset is streamed directly, the same way as in
                        // setWallpaperFromAsset.
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                        } else {
                            try {
                                if (assetPath != "") {
                                    try {
                                        wallpaperSetPending = true;
                                        InputStream ins = getResources().getAssets().open(assetPath);
                                        try {
                                            WallpaperManager.getInstance(Photogallery_1614484898_c1a0b7b09e.this).setStream(ins);
                                        } finally {
                                            ins.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ex) {
                                        wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolves the content activity by name at runtime and passes the tapped adapter position as
     * "index_position". CLEAR_TOP brings back an existing instance instead of stacking another. If
     * the class cannot be found, the tap silently does nothing.
     */
    @Override
    public void onItemSelected(int position) {
        try {
            Class<?> contentClass = Class.forName("com.ixlerel.dev1046765.app1210186.Photogallery_1614484898_c1a0b7b09e_Content");
            Intent intent = new Intent(Photogallery_1614484898_c1a0b7b09e.this, contentClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id carries the adapter position and the group id carries the action (1 wallpaper, 3
     * share), as set in PhotoViewHolder.onCreateContextMenu. Group 2 is consumed with no action.
     * NO_POSITION and unknown groups go to super; handled items return true.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int photoPos = item.getItemId();
        if (photoPos != RecyclerView.NO_POSITION) {
            Intent chooserIntent = null;
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        permissionRequestCode = 2;
                        pendingPosition = photoPos;
                        // The chooser path writes into public storage, so write permission is
                        // checked first. If it was denied before, a rationale dialog asks again,
                        // and only OK sends the request; otherwise the request goes out directly
                        // with code 2. If the permission is already granted, the wallpaper is set
                        // at once.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Photogallery_1614484898_c1a0b7b09e.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, clickListener)
                                        .setNegativeButton(android.R.string.cancel, clickListener)
                                        .create()
                                        .show();
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            setWallpaperFromAsset(pendingPosition);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        if (shareEnabled) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            // The MIME type is fixed at image/jpeg whatever the file's extension.
                            shareIntent.setType("image/jpeg");
                            String assetPath = getPhotoAssetPath(photoPos);
                            if (assetPath != "") {
                                shareIntent.putExtra(
                                        Intent.EXTRA_STREAM,
                                        Uri.parse("content://" + "com.ixlerel.dev1046765.app1210186.provider.FileAssetProvider" + "/" + assetPath)
                                );
                                chooserIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            }
                        }

                        if (chooserIntent != null) {
                            startActivity(chooserIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
        } else {
            return super.onContextItemSelected(item);
        }
        return true;
    }

    /**
     * Registers the wallpaper receiver, resolves the theme color once, sizes the grid columns, and
     * attaches the layout manager, adapter and ad.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

        if (themeColor == -1) {
            themeColor = ThemeResolver.resolveThemeColor(this);
        }

        setToolbarTitle(R.string.Photogallery_1614484898_c1a0b7b09e_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            android.view.Display display = ((android.view.WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Columns are sized from a third of the shorter screen side, then their count is
            // rounded up and the width recomputed to fill the screen. On a 1080x1920 screen this
            // gives 360, 3 columns and 360 px; on 1000x2000 it gives 333, then 1000/333=3, which
            // is below 3.003 and so becomes 4, for a width of 250 px.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;
            if (columnCount < (double) display.getWidth() / columnWidth) {
                columnCount++;
            }
            columnWidth = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);
            // layoutType is 1, so a grid is built; 0 or any other value gives a single-column
            // list.
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, columnWidth, this);
            // The spacing decoration applies only to the grid layout.
            if (layoutType == 1){
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPlacements.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Repeats the same ad request as onCreate, into the same container.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPlacements.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Code 2 comes from the wallpaper menu action; on a grant it sets the wallpaper for
     * pendingPosition. A denial or an empty result does nothing, and other codes go to super.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String permissions[],
            int[] grantResults
    ) {
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaperFromAsset(pendingPosition);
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
    public String[] getParentClassNamesArray() {
        // Class names read from a resource array, for the base activity's parent navigation.
        return getResources().getStringArray(R.array.activity_000_classes);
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
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1614484898_c1a0b7b09e_activity_title);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    /**
     * An inner class so it can read and clear the activity's wallpaperSetPending. It receives
     * every wallpaper change but shows the success toast only when this activity started one.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Created in onCreate, which also fills in the recyclerView and layoutManager fields below.
     */
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * columnWidth and columnCount are computed in onCreate; layoutType is read there to choose the
     * layout manager.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    private int layoutType = 1;

    /**
     * Static adapter holding the thumbnail file names from the photo_index_files array. Position n
     * in it is assumed to match position n in the photo_files array that getPhotoAssetPath reads.
     * The IndexCallback it receives is passed on to every view holder.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageLoader imageLoader = null;
        int indexArrayRes = R.array.Photogallery_1614484898_c1a0b7b09e_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private final LayoutInflater inflater;
        private int thumbnailSize;
        private IndexCallback clickListener;

        /**
         * Forwards taps to the IndexCallback and builds the long-press menu; the menu listener is
         * attached only when wallpaper or share is enabled.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private IndexCallback clickListener;

            public PhotoViewHolder(
                    final View itemView,
                    int imageSize,
                    IndexCallback listener
            ) {
                super(itemView);
                clickListener = listener;
                itemView.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // The thumbnail is forced to a square of imageSize pixels, which is the column
                    // width computed in onCreate.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition can be NO_POSITION while the layout is pending; it is
                    // forwarded unchanged.
                    int position = getAdapterPosition();
                    clickListener.onItemSelected(position);
                }
            }

            @Override
            public final void onCreateContextMenu(
                    ContextMenu menu,
                    View v,
                    ContextMenu.ContextMenuInfo menuInfo
            ) {
                // The position becomes the menu item id and the group id marks the action, which
                // onContextItemSelected decodes.
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        public PhotoAdapter(final Context context, int imageSize, IndexCallback listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(indexArrayRes);
            thumbnailSize = imageSize;
            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        /**
         * The tag records the path being requested while a load may be pending. If loadDrawable
         * returns a drawable at once, it is shown and the tag is cleared.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            if (viewHolder != null && viewHolder.thumbnail != null) {
                String filePath = "Photogallery_1614484898_c1a0b7b09e" + "/" + "gallery_4" + "/" + photoFiles[position];
                ImageLoadCallback callback = new ImageLoadCallback(viewHolder.thumbnail, filePath);
                viewHolder.thumbnail.setTag(filePath);
                BitmapDrawable image = imageLoader.loadDrawable(filePath, callback);
                if (image != null) {
                    viewHolder.thumbnail.setImageDrawable(image);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing the parent gives correct layout params; attachToRoot is false because
            // RecyclerView attaches the view itself.
            View entryView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(entryView, thumbnailSize, clickListener);
        }
    }
}
