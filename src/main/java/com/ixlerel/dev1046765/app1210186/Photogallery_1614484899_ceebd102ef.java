/*
 * Shows the bundled gallery photos as square thumbnails in a grid, or a list, and opens a detail
 * activity when one is tapped. A long press gives a context menu that can set the photo as
 * wallpaper or share it. Each view holder reports taps to the activity through IndexCallback. For
 * the menu it stores the adapter position as the item id, with group 1 for wallpaper and group 3
 * for share. Wallpaper requests first pass a WRITE_EXTERNAL_STORAGE permission check. They then
 * either stream the asset into WallpaperManager, or copy it into the public Pictures folder,
 * register it with MediaStore and offer an ACTION_ATTACH_DATA chooser. A receiver registered in
 * onCreate and unregistered in onDestroy shows a success toast only for wallpaper changes this
 * activity started.
 */
package com.ixlerel.dev1046765.app1210186;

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

public class Photogallery_1614484899_ceebd102ef extends AndromoActivity implements IndexCallback {

  /**
   * Static, so the nested view holder can read it when deciding whether to add the wallpaper menu
   * entry; it is computed once, when the class loads.
   */
  private static boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
  /**
   * Gates both the share menu entry and shareImage; nothing in this class sets it to false.
   */
  private static boolean shareEnabled = true;
  private static AndromoActivity.ParentActivityChecker parentChecker = new AndromoActivity.ParentActivityChecker();

  /**
   * Set to 2 before asking for the permission; the rationale dialog's listener reads it, and
   * onRequestPermissionsResult handles that code as case 2.
   */
  int permissionRequestCode;
  /**
   * Holds the tapped adapter position across the asynchronous permission request, so the wallpaper
   * can be set once the grant arrives.
   */
  private int pendingPosition;

  private int lastIndex = -1;
  /**
   * Raised just before a direct WallpaperManager.setStream call and lowered again by the receiver
   * or on IOException, so only wallpaper changes made here produce the success toast.
   */
  private boolean wallpaperSetPending = false;
  private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();

  @Override
  protected boolean isParentReachable() {
    return parentChecker.isReachable(this, "material");
  }

  @Override
  public String[] getParentClassNamesArray() {
    return this.getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    // Code 2 is the storage permission asked for wallpaper; every other code goes to the
    // superclass.
    switch (requestCode) {
      case 2:
        // An empty grantResults array, which is what an interrupted request yields, counts as a
        // denial; a denial does nothing further.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          setWallpaper(pendingPosition);
        }
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // The item id carries the adapter position that onCreateContextMenu stored, and the group id
    // picks the action.
    int position = item.getItemId();
    // NO_POSITION (-1) comes from a holder that was not bound when its menu was built; such items
    // are left to the superclass.
    if (position != RecyclerView.NO_POSITION) {
      switch (item.getGroupId()) {
        case 1:
          if (wallpaperEnabled == true) {
            permissionRequestCode = 2;
            pendingPosition = position;
            // With the permission already granted the wallpaper is set at once; otherwise it is
            // requested, first through a rationale dialog if the system asks for one.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
              if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String request = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button asks for the permission.
                    if (which == DialogInterface.BUTTON_POSITIVE) ActivityCompat.requestPermissions(Photogallery_1614484899_ceebd102ef.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                  }
                };
                new android.support.v7.app.AlertDialog.Builder(this).setMessage(request).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
              }
              else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
              }
            }
            else {
              setWallpaper(pendingPosition);
            }
          }
          break;
        // The view holder adds only groups 1 and 3, so group 2 is consumed without any action.
        case 2:
          break;
        case 3:
          if (shareEnabled == true) {
            // shareImage returns null when the photo has no asset path, and then no activity is
            // started.
            Intent shareIntent = shareImage(position);
            if (shareIntent != null) {
              startActivity(shareIntent);
            }
          }
          break;
        default:
          return super.onContextItemSelected(item);
      }
      // Groups 1 to 3 report the item as handled, even when the matching feature flag is off.
      return true;
    }
    else {
      return super.onContextItemSelected(item);
    }
  }

  @Override
  public final void onItemSelected(int position) {
    try {
      // The detail activity is looked up by name; if the class cannot be found, the exception is
      // swallowed and the tap does nothing.
      Class contentClass = Class.forName("com.ixlerel.dev1046765.app1210186.Photogallery_1614484899_ceebd102ef_Content");
      Intent intent = new Intent(this, contentClass);
      // If the content activity is already on the stack, it is brought forward rather than
      // stacked again.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // The detail screen learns which photo was tapped through the "index_position" extra.
      intent.putExtra("index_position", position);
      ActivityLauncher.launch(this, intent);
    }
    catch (ClassNotFoundException e) { }
  }

  final class WallpaperChangedReceiver extends BroadcastReceiver {
    WallpaperChangedReceiver() {}

    @Override
    public final void onReceive(Context context, Intent intent) {
      // Every system wallpaper change arrives here. The flag is cleared after the toast, so one
      // set operation gives at most one toast.
      if (wallpaperSetPending == true) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperSetPending = false;
      }
    }
  }

  private Uri copyPhotoToPictures(int photoIndex, boolean forWallpaper) {
    String assetPath = getPhotoPath(photoIndex);
    if (assetPath == "") {
      return null;
    }
    Uri assetUri = Uri.parse(assetPath);
    if (assetUri == null) {
      return null;
    }
    String assetName = assetUri.getLastPathSegment();
    // If forWallpaper is true, the copy is named "wallpaper" and keeps the asset's extension.
    // Otherwise the asset's own file name is kept.
    String assetExtension = assetName.lastIndexOf(".") < 0 ? "" : assetName.substring(assetName.lastIndexOf("."));
    String destinationFileName = assetName;
    String extension = assetExtension;
    if (forWallpaper == true) {
      // An empty asset name falls back to "wallpaper.jpg".
      if ((assetName == null) || ("".equals(assetName))) {
        destinationFileName = "wallpaper";
        extension = ".jpg";
      }
      else {
        extension = assetName.lastIndexOf(".") < 0 ? "" : assetName.substring(assetName.lastIndexOf("."));
        destinationFileName = "wallpaper";
      }
    }
    else if ((assetName == null) || ("".equals(assetName))) {
      // Outside the wallpaper case, an empty asset name falls back to "image.jpg".
      destinationFileName = "image";
      extension = ".jpg";
    }
    File destinationDir = null;
    // From API 8 (FROYO) the public Pictures directory comes from the platform; earlier builds
    // build the same Pictures path from the storage root.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
      destinationDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Boat travel");
    }
    else {
      destinationDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Boat travel");
    }
    // Creates the folder, and any missing parent folders, the first time it is used.
    if (!destinationDir.exists()) {
      destinationDir.mkdirs();
    }
    String destinationDirName = destinationDir.getAbsolutePath();
    String destinationPath = null;
    if (destinationDirName != null) {
      destinationPath = uniqueFileName(destinationDirName, destinationFileName, extension);
    }
    Uri destinationUri = null;
    File destinationFile = null;
    if (destinationPath != null) {
      destinationUri = Uri.parse(destinationPath);
      if (destinationUri != null) {
        destinationFile = new File(destinationUri.getPath());
      }
    }
    if (destinationFile != null) {
      try {
        // The asset is opened by file descriptor; copyStream closes both streams itself.
        copyStream(getResources().getAssets().openFd(assetPath), destinationFile);
        // The scan broadcast makes the new file visible to gallery apps without waiting for a full
        // media scan.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(destinationUri);
        sendBroadcast(scanIntent);
      }
      catch (IOException e) {
        e.printStackTrace();
        destinationFile.delete();
        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
      }
    }
    return destinationUri;
  }

  /**
   * Returns a MediaStore content Uri for the file. If a row already has this _data path, its _id
   * is appended to the images Uri. Otherwise, if the file exists, a row holding only _data is
   * inserted. If neither applies, it returns null. The cursor is closed in finally on every path.
   */
  private static Uri insertIntoMediaStore(Context context, File file) {
    String path = file.getAbsolutePath();
    Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{path}, null);
    try {
      if ((cursor != null) && (cursor.moveToFirst()))
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
      if (file.exists()) {
        ContentValues values = new ContentValues();
        values.put("_data", path);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
      }
      return null;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  private static String uniqueFileName(String folder, String fileName, String extension) {
    int duplicates = 0;
    String fullName = fileName + extension;
    File testFile = new File(folder, fullName);
    while (testFile.exists()) {
      duplicates++;
      fullName = fileName + duplicates + extension;
      testFile = new File(folder, fullName);
    }
    return "file://" + folder + File.separator + fullName;
  }

  /**
   * Copies in 8 KB chunks. IOExceptions are printed and rethrown so the caller can delete the
   * partial target. The input stream is closed before the output stream.
   */
  private static void copyStream(AssetFileDescriptor source, File target) throws IOException {
    BufferedInputStream bis = null;
    BufferedOutputStream bos = null;
    try {
      byte[] buf = new byte[8192];
      bis = new BufferedInputStream(source.createInputStream());
      bos = new BufferedOutputStream(new FileOutputStream(target));
      int read = 0;
      // read returns -1 at end of stream, and only the bytes actually read are written each time.
      while ((read = bis.read(buf)) != -1) {
        bos.write(buf, 0, read);
      }
    }
    catch (IOException e) {
      e.printStackTrace();
      throw e;
    }
    finally {
      try {
        if (bis != null) bis.close();
        if (bos != null) bos.close();
      }
      catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }

  private Intent shareImage(int index) {
    if (shareEnabled == false) return null;
    Intent shareIntent = null;
    final String BASE_AUTHORITY = "com.ixlerel.dev1046765.app1210186";
    final String PROVIDER_AUTHORITY = BASE_AUTHORITY + ".provider.FileAssetProvider";
    final String CONTENT = "content";
    final String imageType = "image/jpeg";
    final String shareTitle = getString(R.string.share_using);
    Uri uri = null;
    shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setType(imageType);
    String imageUrl = getPhotoPath(index);
    if (imageUrl != "") {
      uri = Uri.parse(CONTENT + "://" + PROVIDER_AUTHORITY + "/" + imageUrl);
      shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
      shareIntent = Intent.createChooser(shareIntent, shareTitle);
    }
    else {
      shareIntent = null;
    }
    return shareIntent;
  }

  /**
   * Maps a position to an asset path under the gallery_5 folder, or to "" for an empty entry; an
   * index outside the array throws ArrayIndexOutOfBoundsException. Thumbnails come from the
   * photo_index_files array, while this method reads photo_files, so one position selects the same
   * index in both arrays.
   */
  private String getPhotoPath(int index) {
    String[] photoFiles = this.getResources().
        getStringArray(R.array.Photogallery_1614484899_ceebd102ef_photo_files);
    String photoPath = "";
    if (!"".equals(photoFiles[index])) {
      photoPath = "Photogallery_1614484899_ceebd102ef/gallery_5/" + photoFiles[index];
    }
    return photoPath;
  }

  private void setWallpaper(int index) {
    if (wallpaperEnabled == false) return;
    // Before API 9, and unless WallpaperHelper asks for the chooser, the asset is streamed straight
    // into WallpaperManager. All other cases go through the "set as" chooser.
    boolean oldApi = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD;
    boolean useChooser = WallpaperHelper.useSetAsChooser();
    // The direct route runs only on builds below API 9 (GINGERBREAD) and only when WallpaperHelper
    // does not ask for the chooser.
    if ((oldApi) && (!useChooser)) {
      String imageUrl = getPhotoPath(index);
      if (imageUrl != "") {
        try {
          // Raised before setStream so that the wallpaper-changed broadcast this call causes finds
          // the flag already set.
          wallpaperSetPending = true;
          InputStream wallpaperStream = getResources().getAssets().open(imageUrl);
          WallpaperManager manager = WallpaperManager.getInstance(this);
          try {
            manager.setStream(wallpaperStream);
          } finally {
            // The asset stream is closed whether setStream succeeds or throws.
            wallpaperStream.close();
          }
          this.getActivityTitleForAnalytics();
        }
        catch (IOException e) {
          wallpaperSetPending = false;
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
      }
    }
    else {
      setAsWallpaper(index);
    }
  }

  /**
   * Takes the chooser route. The copy is named "wallpaper…" because wallpaperEnabled is true once
   * past the guard, and it is registered in MediaStore. The resulting content Uri is then offered
   * through an ACTION_ATTACH_DATA chooser.
   */
  private void setAsWallpaper(int index) {
    if (wallpaperEnabled == false) return;
    String imageUrl = getPhotoPath(index);
    if (imageUrl != "") {
      Uri tempUri = copyPhotoToPictures(index, wallpaperEnabled);
      File tempFile = new File(tempUri.getPath());
      Uri contUri = insertIntoMediaStore(this, tempFile);
      if (contUri != null) {
        Intent setWallpaper = new Intent(Intent.ACTION_ATTACH_DATA);
        setWallpaper.setDataAndType(contUri, "image/*");
        setWallpaper.putExtra("mimeType", "image/*");
        // These cover the chosen app's access to contUri.
        setWallpaper.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        setWallpaper.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent chooser = Intent.createChooser(setWallpaper, getString(R.string.set_as_chooser_title));
        // NEW_TASK starts the chosen app in its own task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.getActivityTitleForAnalytics();
        try {
          startActivity(chooser);
        }
        catch (ActivityNotFoundException notFound) {
          // When no app handles ACTION_ATTACH_DATA, the helper's fallback runs if it has one;
          // otherwise the asset is streamed into WallpaperManager, as on the direct route.
          if (WallpaperHelper.hasFallback()) {
            WallpaperHelper.showFallback(this);
          }
          else {
            try {
              if (imageUrl != "") {
                try {
                  wallpaperSetPending = true;
                  InputStream wallpaperStream = getResources().getAssets().open(imageUrl);
                  WallpaperManager manager = WallpaperManager.getInstance(this);
                  try {
                    manager.setStream(wallpaperStream);
                  } finally {
                    wallpaperStream.close();
                  }
                  this.getActivityTitleForAnalytics();
                }
                catch (IOException e) {
                  wallpaperSetPending = false;
                  Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
              }
            }
            catch (NullPointerException e) { }
          }
        }
      }
    }
  }

  @Override
  protected void setContentView() {
    // The layout has to provide R.id.recycler and R.id.contentAdLayout, which onCreate and
    // onDelayedAdLoad look up.
    this.setContentView(R.layout.photo_index_main);
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Photogallery_1614484899_ceebd102ef_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo Index";
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  protected boolean isDetailActivity() {
    return false;
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  /**
   * Starts at -1, which marks it as unresolved.
   */
  int themeColor = -1;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Registered here and unregistered in onDestroy; the two calls have to stay paired, or the
    // receiver leaks or unregistering throws.
    this.registerReceiver(wallpaperReceiver, filter);

    // The theme color is resolved only once per instance, while themeColor is still -1.
    if (themeColor == -1) {
      themeColor = ThemeResolver.resolveThemeColor(this);
    }
    setToolbarTitle(R.string.Photogallery_1614484899_ceebd102ef_activity_title);

    recyclerView = (RecyclerView) this.findViewById(R.id.recycler);

    if (recyclerView != null) {

      Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
      // Column count is the display width divided by a third of the shorter side, rounded up, and
      // the width is then spread evenly across the columns. Example: 1000×1920 gives 333, then
      // 1000/333 = 3, but 3.003 > 3 so 4, and a width of 1000/4 = 250. Landscape 1920×1080 gives
      // 360, then 5 raised to 6 columns of 320.
      columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      columnCount = display.getWidth() / columnWidth;
      if (columnCount < (double) display.getWidth() / columnWidth) {
        columnCount += 1;
      }
      columnWidth = display.getWidth() / columnCount;

      recyclerView.setHasFixedSize(true);
      // layoutStyle starts as LAYOUT_GRID; any unknown value falls back to a single-column list.
      switch (layoutStyle) {
        case LAYOUT_LIST: {
          layoutManager = new LinearLayoutManager(this);
          break;
        }
        case LAYOUT_GRID: {
          layoutManager = new GridLayoutManager(this, columnCount);
          break;
        }
        default: {
          layoutManager = new LinearLayoutManager(this);
          break;
        }
      }
      // set the layout manager to our recycling grid
      recyclerView.setLayoutManager(layoutManager);

      // and specify an adapter to use
      adapter = new PhotoGridAdapter(this, columnWidth, this);

      // Spacing is added only in grid mode, where columns sit side by side.
      if (layoutStyle == LAYOUT_GRID) {
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, RECYCLER_ENTRY_SPACING));
      }
      recyclerView.setAdapter(adapter);
    }

    LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
    // onDelayedAdLoad repeats this same ad load into the same container.
    AdLoader.loadAd(this, adLayout, AdPlacements.CONTENT);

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
    // Balances the registerReceiver call in onCreate.
    this.unregisterReceiver(this.wallpaperReceiver);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;

  PhotoGridAdapter adapter;

  private int columnWidth = 0;
  private int columnCount = 0;
  private int layoutStyle = LAYOUT_GRID;

  private static final int LAYOUT_LIST = 0;
  private static final int LAYOUT_GRID = 1;
  private static final float RECYCLER_ENTRY_SPACING = 4.0F;

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
    AdLoader.loadAd(this, adLayout, AdPlacements.CONTENT);
  }

  /**
   * Static, so it holds no reference to the activity beyond the Context and callback it is given.
   * It binds each entry of the index files array to a square thumbnail.
   */
  public static final class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder> {

    String[] photoFiles;
    Resources resources;
    private ImageLoader imageLoader = null;
    private final LayoutInflater inflater;

    /**
     * The thumbnail list comes from this array; getItemCount is its length.
     */
    int photoArrayRes = R.array.Photogallery_1614484899_ceebd102ef_photo_index_files;

    /**
     * Provide a reference to the views for each data item
     * Complex data items may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder
     */
    public static final class PhotoViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnCreateContextMenuListener {
      ImageView thumbnail = null;
      private IndexCallback callback;

      /**
       * The context-menu listener is attached only when at least one menu action is enabled. The
       * thumbnail is forced square at thumbnailSize.
       */
      public PhotoViewHolder(View view, int thumbnailSize, IndexCallback cb) {
        super(view);
        callback = cb;
        view.setOnClickListener(this);

        if ((wallpaperEnabled == true) || (shareEnabled == true)) {
          view.setOnCreateContextMenuListener(this);
        }

        thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
          thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
        }
      }

      @Override
      public void onClick(View view) {
        if (callback != null) {
          // getAdapterPosition can be NO_POSITION while the layout is changing; it is passed to
          // the callback unchanged.
          int position = this.getAdapterPosition();
          callback.onItemSelected(position);
        }
      }

      @Override
      public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The position is stored as the menu item id, and onContextItemSelected reads it back from
        // there.
        int itemId = this.getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled == true) {
          // Group ids 1 (wallpaper) and 3 (share) must match the cases in onContextItemSelected.
          menu.add(1, itemId, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled == true) {
          menu.add(3, itemId, 0, R.string.photo_context_menu_share);
        }
      }
    }

    public PhotoGridAdapter(Context context, int thumbnailSize, IndexCallback cb) {
      inflater = LayoutInflater.from(context);
      imageLoader = ImageLoader.getInstance(context);
      resources = context.getResources();
      // The file list is read once, so the item count stays fixed for this adapter's lifetime.
      photoFiles = resources.getStringArray(photoArrayRes);
      this.thumbnailSize = thumbnailSize;
      callback = cb;
    }

    private int thumbnailSize;
    private IndexCallback callback;

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public final int getItemCount() {
      return photoFiles.length;
    }

    // Create new view (invoked by the layout manager)
    @Override
    public final PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // attachToRoot is false because the RecyclerView attaches the row itself.
      View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
      return new PhotoViewHolder(v, thumbnailSize, callback);
    }

    @Override
    public final void onBindViewHolder(PhotoViewHolder viewHolder, int position) {
      if ((viewHolder != null) && (viewHolder.thumbnail != null)) {
        // Uses the same folder prefix as getPhotoPath, but entries come from the index files
        // array.
        String assetPath = "Photogallery_1614484899_ceebd102ef/gallery_5/" + photoFiles[position];
        ImageLoadCallback loadCb = new ImageLoadCallback(viewHolder.thumbnail, assetPath);
        // The tag records which asset this view is waiting for, and it is cleared when the
        // drawable comes back at once.
        viewHolder.thumbnail.setTag(assetPath);
        BitmapDrawable drawable = imageLoader.loadDrawable(assetPath, loadCb);
        // On a null result the view keeps what it showed, and the tag stays set for loadCb.
        if (drawable != null) {
          viewHolder.thumbnail.setImageDrawable(drawable);
          viewHolder.thumbnail.setTag(null);
        }
      }
    }

  }

}
