/*
 * Shows a grid of bundled photo assets and lets the user open one in a detail screen, set it as
 * wallpaper or share it. onCreate sizes square cells from the display and binds PhotoAdapter,
 * whose view holders send taps to onItemSelected and build a context menu. That menu's item id
 * carries the photo position and its group id picks the action. Setting a wallpaper may first pass
 * through a storage permission request and then either copies the asset to the public Pictures
 * folder and offers a "set as" chooser, or streams it straight to WallpaperManager.
 * WallpaperChangeReceiver and the wallpaperChangePending flag link a direct set to its success
 * toast.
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

public class Photogallery_1614484896_45ae98c197 extends AndromoActivity implements IndexCallback
{
	/**
	 * Read once when the class loads; both the activity and the static view holder read these
	 * flags to decide which context menu entries exist.
	 */
	private static boolean wallpaperFeatureEnabled = !BuildFlags.isWallpaperDisabled();
	private static boolean shareFeatureEnabled = true;

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;
	int permissionRequestCode;
	/**
	 * Photo position saved before a permission request, so onRequestPermissionsResult can act on
	 * it after the system dialog returns.
	 */
	private int pendingItemPosition;
	/**
	 * -1 means not yet resolved; onCreate fills it from the theme only in that case.
	 */
	int themeColor = -1;
	private int pendingIndex = -1;
	/**
	 * Set just before a direct WallpaperManager write and cleared on failure or once the change
	 * broadcast arrives, so only changes made here produce the success toast.
	 */
	private boolean wallpaperChangePending = false;
	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
	private int itemSize = 0;
	private int spanCount = 0;
	/**
	 * 0 gives a single-column list, 1 a grid with spacing; other values fall back to the list.
	 */
	private int layoutMode = 1;

	private Uri exportPhotoToPictures(int index, boolean forWallpaper) {
		String assetPath = getPhotoAssetPath(index);
		String ext = ".jpg"; // default extension
		Uri destUri = null;
		if (assetPath != "")
		{
			Uri uri = Uri.parse(assetPath);
			if (uri != null) {
				String filename = uri.getLastPathSegment();
				// Keeps the asset's own extension, e.g. "boat.png" gives ".png" and "boat" gives
				// an empty extension.
				ext = filename.lastIndexOf(".") < 0 ? "" : filename.substring(filename.lastIndexOf("."));

				// use custom name if exporting wallpaper
				if (forWallpaper) {
					if (filename != null && !"".equals(filename)) {
						ext = filename.lastIndexOf(".") < 0 ? "" : filename.substring(filename.lastIndexOf("."));
					} else {
						ext = ".jpg";
					}
					// Wallpaper exports share the base name "wallpaper"; buildUniqueFileUrl then
					// numbers repeats, so earlier exports are not overwritten.
					filename = "wallpaper";
				} else if (filename == null
						|| "".equals(filename)) {
					filename = "image";
					ext = ".jpg";
				}

				File dir;
				// From API 8 the public Pictures directory comes from the platform; older releases
				// build the same path by hand under external storage.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					dir = new File(
							Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Boat travel");
				} else {
					dir = new File(
							Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator
									+ "Boat travel");
				}
				if (! dir.exists()) {
					dir.mkdirs();
				}

				String url = dir.getAbsolutePath();
				if (url != null) {
					url = buildUniqueFileUrl(url, filename, ext);
				}
				File destFile = null;
				if (url != null)  {
					destUri = Uri.parse(url);
					if (destUri != null) {
						destFile = new File(destUri.getPath());
					}
				}
				if (destFile != null) {
					try {
						copyAssetToFile(getResources().getAssets().openFd(assetPath), destFile);
						// Broadcasting the scan request lets the gallery and the MediaStore lookup
						// in queryMediaStoreUri find the new file.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
					} catch (IOException e) {
						e.printStackTrace();
						// Removes the partial file so a broken copy is not left behind under the
						// chosen name.
						destFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		return destUri;
	}

	/**
	 * Finds the MediaStore content Uri for a file by matching its absolute path in the DATA
	 * column. If no row matches but the file exists, a new row is inserted and its Uri returned;
	 * otherwise null. The cursor is closed in every case.
	 */
	private static Uri queryMediaStoreUri(Context context, File image) {
		String absolutePath = image.getAbsolutePath();

		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] {absolutePath}, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				int id = cursor.getInt(cursor
						.getColumnIndex(MediaStore.MediaColumns._ID));
				// The row id is appended to the images collection Uri, e.g. id 42 gives
				// ".../images/media/42".
				return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
			} else {
				if (image.exists()) {
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.DATA, absolutePath);

					return context.getContentResolver().insert(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				} else {
					return null;
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private static String buildUniqueFileUrl(String directory, String filename,
											 String ext) {
		int i = 0;
		String name = filename + ext;
		File file = new File(directory, name);
		while (file.exists()) {
			i++;
			name = filename + i
					+ ext;
			file = new File(directory, name);
		}
		return "file://" + directory + File.separator + name;
	}

	/**
	 * Streams the asset into destFile in 8 KB chunks. Any IOException is printed and rethrown so
	 * the caller can delete the file and report failure. The input is closed before the output,
	 * and closing the buffered output flushes the last bytes.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File destFile)
			throws IOException {
		final int BUFFER_SIZE = 8192;
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new BufferedInputStream(afd.createInputStream());

			out = new BufferedOutputStream(new FileOutputStream(
					destFile));

			byte[] buffer = new byte[BUFFER_SIZE];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				throw ex;
			}
		}
	}

	/**
	 * Maps a grid position to its full-size asset path inside the gallery folder. An empty entry
	 * in the resource array yields "", which callers treat as "no photo".
	 */
	private String getPhotoAssetPath(int index) {
		String[] photoFiles = getResources().getStringArray(
				R.array.Photogallery_1614484896_45ae98c197_photo_files);
		String photoFile = photoFiles[index];
		if (!"".equals(photoFile)) {
			return "Photogallery_1614484896_45ae98c197/gallery_3/" + photoFile;
		} else {
			return "";
		}
	}

	/**
	 * Wallpaper entry point once storage permission is settled. From Gingerbread, or when
	 * WallpaperHelper asks for it, control goes through the "set as" chooser. Otherwise the asset
	 * is streamed straight into WallpaperManager.
	 */
	private void setWallpaperFromAsset(int index) {
		if (!wallpaperFeatureEnabled) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useSetAsChooser()) {
			launchSetAsChooser(index);
		} else {
			String assetPath = getPhotoAssetPath(index);
			if (assetPath != "") {
				try {
					// Raised before writing so the ACTION_WALLPAPER_CHANGED broadcast that follows
					// shows the success toast.
					wallpaperChangePending = true;
					InputStream in = getResources().getAssets().open(assetPath);
					try {
						WallpaperManager.getInstance(this).setStream(in);
					} finally {
						in.close();
					}
					this.getActivityTitleForAnalytics();
				} catch (IOException e) {
					wallpaperChangePending = false;
					Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper,
							Toast.LENGTH_LONG);
					toast.show();
				}
			}
		}
	}

	/**
	 * Exports the photo to a real file, resolves its MediaStore Uri and starts an
	 * ACTION_ATTACH_DATA chooser with read and write grants, so the receiving app can use the
	 * image. If no activity can handle the chooser, WallpaperHelper's fallback runs when it has
	 * one; otherwise the asset is set directly, as in setWallpaperFromAsset.
	 */
	private void launchSetAsChooser(int index) {
		if (!wallpaperFeatureEnabled) {
			return;
		}
		String assetPath = getPhotoAssetPath(index);
		if (assetPath != "") {
			Uri fileUri = exportPhotoToPictures(index, wallpaperFeatureEnabled);
			Uri mediaUri = queryMediaStoreUri(this, new File(fileUri.getPath()));
			if (mediaUri != null) {
				Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				intent.setDataAndType(mediaUri, "image/*");
				intent.putExtra("mimeType", "image/*");
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
						| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				// The chooser is started with NEW_TASK so the picked app opens in its own task.
				intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.getActivityTitleForAnalytics();
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					if (WallpaperHelper.hasFallback()) {
						WallpaperHelper.showFallback(this);
					} else {
						try {
							// no activity for the chooser: set the wallpaper directly
							if (assetPath != "") {
								try {
									wallpaperChangePending = true;
									InputStream in = getResources().getAssets().open(assetPath);
									try {
										WallpaperManager.getInstance(this).setStream(in);
									} finally {
										in.close();
									}
									this.getActivityTitleForAnalytics();
								} catch (IOException ioException) {
									wallpaperChangePending = false;
									Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper,
											Toast.LENGTH_LONG);
									toast.show();
								}
							}
						} catch (NullPointerException ignored) {
						}
					}
				}
			}
		}
	}

	/**
	 * Opens the detail activity for the tapped photo by class name, passing its position as
	 * "index_position". CLEAR_TOP reuses an existing instance in the stack. If the class cannot be
	 * loaded, the tap does nothing.
	 */
	@Override
	public final void onItemSelected(int position) {
		try {
			Class<?> cls = Class
					.forName("com.ixlerel.dev1046765.app1210186.Photogallery_1614484896_45ae98c197_Content");
			Intent intent = new Intent(this, cls);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.launch(this, intent);
		} catch (ClassNotFoundException ignored) {
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return this.getString(R.string.Photogallery_1614484896_45ae98c197_activity_title);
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
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	private static ParentActivityChecker parentHelper = new ParentActivityChecker();
	@Override
	protected boolean isParentReachable() {
		// Asks the shared checker whether the parent screen can be reached under the "material"
		// style.
		return parentHelper.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Handles the menu built in PhotoViewHolder.onCreateContextMenu, where the item id carries the
	 * adapter position and the group id the action: 1 for wallpaper, 3 for share.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Int: photo item position
		int position = item.getItemId();
		// NO_POSITION means the holder was no longer bound when the menu was built, so the item is
		// passed to the superclass.
		if (position == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}
		switch (item.getGroupId()) {
			case 1:
				// With wallpaper disabled, control falls through into case 2, which only breaks,
				// so the item is still reported as handled.
				if (wallpaperFeatureEnabled) {
					// Wallpaper item selected
					permissionRequestCode = 2;
					pendingItemPosition = position;
					// Without write permission the user either sees a rationale dialog first,
					// whose OK button sends the request, or the request goes out at once; both use
					// code 2, which onRequestPermissionsResult matches.
					if (ContextCompat.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						if (ActivityCompat.shouldShowRequestPermissionRationale(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String text = this.getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								@Override
								public final void onClick(DialogInterface dialogInterface, int i) {
									switch (i) {
										case DialogInterface.BUTTON_NEGATIVE:
											break;
										case DialogInterface.BUTTON_POSITIVE:
											ActivityCompat.requestPermissions(Photogallery_1614484896_45ae98c197.this,
													new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE} ,
													permissionRequestCode);
											break;
									}
								}
							};
							new android.support.v7.app.AlertDialog.Builder(this).setMessage(
									text).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create()
									.show();
						} else {
							// No explanation needed, we can request the permission.
							ActivityCompat.requestPermissions(this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									2);
						}
					} else {
						// all good
						setWallpaperFromAsset(pendingItemPosition);
					}
					break;
				}


			case 2:
				break;
			case 3:
				// Share image
				if (shareFeatureEnabled) {
					Intent intent = null;
					if (shareFeatureEnabled) {
						// The share Uri points at the app's asset content provider with the asset
						// path appended, so no copy to storage is needed; an empty path cancels
						// sharing.
						intent = new Intent(Intent.ACTION_SEND);
						intent.setType("image/jpeg");
						String assetPath = getPhotoAssetPath(position);
						if (assetPath != "") {
							intent.putExtra(
									Intent.EXTRA_STREAM,
									Uri.parse("content://com.ixlerel.dev1046765.app1210186.provider.FileAssetProvider/"
											+ assetPath));
							intent = Intent.createChooser(intent,
									this.getString(R.string.share_using));
						} else
							intent = null;
					}
					if (intent != null) {
						startActivity(intent);
					}
				}
				break;
			default:
				return super.onContextItemSelected(item);
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// this activity instance.
		registerReceiver(wallpaperChangeReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
		if (themeColor == -1) {
			themeColor = ThemeResolver.resolveThemeColor(this);
		}
		setToolbarTitle(R.string.Photogallery_1614484896_45ae98c197_activity_title);
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Cells start at a third of the shorter side, then the span is rounded up and the
			// width split evenly. Example 1920x1080: min(640,360)=360, 1920/360=5 but 5.33 is
			// larger so span 6, and cells become 1920/6=320.
			itemSize = Math.min(display.getWidth()/3, display.getHeight()/3);
			spanCount = display.getWidth()/itemSize;
			if (spanCount < (double) display.getWidth()/itemSize) {
				spanCount++;
			}
			itemSize = display.getWidth()/spanCount;

			recyclerView.setHasFixedSize(true);
			switch (layoutMode) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);
			adapter = new PhotoAdapter(this, itemSize, this);
			// Only the grid gets the 4-unit spacing decoration; the list layout has none.
			if (layoutMode == 1) {
				recyclerView.addItemDecoration(
						new GridSpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(adapter);
		}
		// Loads the content ad into its slot on creation; onDelayedAdLoad repeats the same call
		// for deferred loads.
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
		unregisterReceiver(wallpaperChangeReceiver);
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
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		switch (requestCode) {
			// Code 2 is the wallpaper storage request; the saved pendingItemPosition decides which
			// photo to use once permission is granted.
			case 2:
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// all good
					setWallpaperFromAsset(pendingItemPosition);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions,
						grantResults);
				break;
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
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * Binds the thumbnail list (the photo_index_files array, separate from the full-size
	 * photo_files) to square cells of the size computed in onCreate. Clicks and menus are routed
	 * back through the IndexCallback.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter
	{
		private ImageLoader imageLoader = null;
		int photoIndexArrayId = R.array.Photogallery_1614484896_45ae98c197_photo_index_files;
		Resources resources;
		String[] photoFiles;
		private IndexCallback clickListener;
		private final LayoutInflater inflater;
		private int itemSize;

		public PhotoAdapter(final Context context, int itemSize, IndexCallback callback) {
			this.inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);
			// Get a reference to Resources.
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoIndexArrayId);
			this.itemSize = itemSize;
			clickListener = callback;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder pvh = (PhotoViewHolder) holder;
			if (pvh != null && pvh.thumbnail != null) {
				String assetPath = "Photogallery_1614484896_45ae98c197/gallery_3/" + photoFiles[position];
				ImageLoadCallback callback = new ImageLoadCallback(pvh.thumbnail, assetPath);
				// The view is tagged with its asset path before loading. When loadDrawable returns
				// a drawable at once it is shown and the tag cleared; otherwise the tag stays set
				// and the callback keeps the view and path.
				pvh.thumbnail.setTag(assetPath);
				BitmapDrawable drawable = imageLoader.loadDrawable(assetPath, callback);
				if (drawable != null) {
					pvh.thumbnail.setImageDrawable(drawable);
					pvh.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
																int viewType) {
			View itemView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(itemView, itemSize, clickListener);
		}

		/**
		 * Fixes each thumbnail to itemSize by itemSize and registers click and context menu
		 * listeners. The menu listener is registered only when at least one of the two features is
		 * enabled.
		 */
		public final static class PhotoViewHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;

			private IndexCallback clickListener;

			public PhotoViewHolder(View view, int itemSize, IndexCallback callback) {
				super(view);
				clickListener = callback;
				view.setOnClickListener(this);
				if (wallpaperFeatureEnabled || shareFeatureEnabled) {
					view.setOnCreateContextMenuListener(this);
				}
				thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
				}
			}
			@Override
			public final void onClick(View v) {
				if (clickListener != null) {
					int position = getAdapterPosition();
					clickListener.onItemSelected(position);
				}
			}
			@Override
			public final void onCreateContextMenu(ContextMenu menu,
												  View view, ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperFeatureEnabled) {
					// Group ids 1 and 3 and the position used as item id are what
					// onContextItemSelected switches on and reads back.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareFeatureEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}

	/**
	 * Inner class so it can read and clear the activity's wallpaperChangePending flag. Wallpaper
	 * changes made elsewhere arrive with the flag false and show nothing.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperChangePending) {
				Toast toast = Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG);
				toast.show();
				wallpaperChangePending = false;
			}
		}
	}
}
