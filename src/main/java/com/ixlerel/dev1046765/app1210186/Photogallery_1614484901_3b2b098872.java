/*
 * Shows a grid of square thumbnails for images bundled as app assets, and opens a detail activity
 * with the tapped position. A long-press context menu offers "set as wallpaper" and "share". For
 * the wallpaper action, the storage permission is checked first. The asset is then copied into a
 * public Pictures subfolder, registered in MediaStore and offered through an ACTION_ATTACH_DATA
 * chooser, with a direct WallpaperManager stream as fallback. The wallpaperPending flag is shared
 * with a receiver that is registered in onCreate and unregistered in onDestroy. That receiver
 * shows a success toast only for wallpaper changes this activity started itself.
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

public class Photogallery_1614484901_3b2b098872 extends AndromoActivity implements IndexCallback {

	int themeColor = -1;

	private int lastIndex = -1;
	
	/**
	 * Set to true just before a direct WallpaperManager.setStream call, and cleared on failure or
	 * by WallpaperReceiver, so the success toast follows only changes made here.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Static so the static nested ThumbnailHolder can read it; it is evaluated once when the class
	 * loads.
	 */
	private static boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();

	/**
	 * Static for the same reason as wallpaperEnabled, since ThumbnailHolder reads it when it
	 * decides whether to attach a context menu.
	 */
	private static boolean shareEnabled = true;

	/**
	 * Shared by every instance; isParentReachable asks it whether the parent activity can be
	 * reached, passing the "material" key.
	 */
	private static AndromoActivity.ParentActivityChecker parentChecker = new AndromoActivity.ParentActivityChecker();
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1614484901_3b2b098872_activity_title);
	}
	
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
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
		return false;
	}
	
	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	/**
	 * Final so that the same receiver object registered in onCreate is the one unregistered in
	 * onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	
    /**
     * Both are filled in by onCreate: columnWidth becomes the side of each square thumbnail and
     * spanCount the number of grid columns.
     */
    private int columnWidth = 0;
    private int spanCount = 0;

    private static final int LAYOUT_LINEAR = 0;
    private static final int LAYOUT_GRID = 1;
    /**
     * Fixed to grid, so the linear branches in onCreate run only if this initial value is changed.
     */
    private int layoutMode = LAYOUT_GRID;
    
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter photoAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		this.registerReceiver(wallpaperReceiver, intentFilter);
		// -1 marks the theme color as not yet resolved, so it is resolved only once per instance.
		if (themeColor == -1) {
			themeColor = ThemeResolver.resolveThemeColor(this);
		}
		setToolbarTitle(R.string.Photogallery_1614484901_3b2b098872_activity_title);
		
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null) {
			// Thumbnails start at a third of the shorter screen side and are then
			// stretched so that a whole number of columns fills the width
			Display display =  ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			columnWidth = Math.min(display.getWidth()/3, display.getHeight()/3);
			// Integer division can leave a gap, so the count is rounded up and the width shrunk to
			// fit. For 1000x1920, columnWidth=min(333,640)=333 and 1000/333=3. Since 3<3.003 the
			// count becomes 4, and the width 1000/4=250. For 1080x1920 the division is exact: 3
			// columns of 360.
			spanCount = display.getWidth()/columnWidth;
			if (spanCount < (double)display.getWidth()/columnWidth) {
				spanCount++;
			}
			columnWidth = display.getWidth()/spanCount;
			
	        recyclerView.setHasFixedSize(true);
	        switch (layoutMode) {
	        case LAYOUT_LINEAR:
		        // use a linear layout manager
		        layoutManager = new LinearLayoutManager(this);
		        break;
	        case LAYOUT_GRID:
		        layoutManager = new GridLayoutManager(this, spanCount);
		        break;
		    default:
		        layoutManager = new LinearLayoutManager(this);
	        }
	        recyclerView.setLayoutManager(layoutManager);
	
	        // specify an adapter
	        photoAdapter = new PhotoAdapter(this, columnWidth, this);

	        switch (layoutMode) {
	        case LAYOUT_GRID:
		        // The spacing decoration is added only in grid mode, with a spacing value of 4.0f.
		        GridSpacingDecoration gridMarginDecoration = new GridSpacingDecoration(this, 4.0f);
		        recyclerView.addItemDecoration(gridMarginDecoration);
		        break;
	        }
	        recyclerView.setAdapter(photoAdapter);
		}
		LinearLayout contentLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		// The same content ad slot is loaded again in onDelayedAdLoad.
		AdLoader.loadAd(this, contentLayout, AdPlacements.CONTENT);
	}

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
		// Pairs with the registration in onCreate; a receiver left registered after the activity
		// is destroyed leaks the activity.
		this.unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout contentLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, contentLayout, AdPlacements.CONTENT);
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
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}


	@Override
	public final void onItemSelected(int position) {
	    try {
	        // The detail class is looked up by name, so if it cannot be loaded the exception is
	        // swallowed and the tap does nothing.
	        Class clazz = Class.forName("com.ixlerel.dev1046765.app1210186.Photogallery_1614484901_3b2b098872_Content");
	        Intent intent = new Intent(this, clazz);
	        // CLEAR_TOP reuses an existing detail activity in the task and removes any activities
	        // above it. The position travels in the "index_position" extra.
	        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        intent.putExtra("index_position", position);
	        ActivityLauncher.launch(this, intent);
	    }
	    catch (ClassNotFoundException cnfe) {
	        // There was an issue getting the class
	        // or it doesn't exist
	    }
	}

	private Uri saveImageToGallery(int position, boolean set_as) {
		Uri outUri = null;

		String assetPath = getPhotoPath(position);

		if (assetPath != "") {
			Uri inUri = Uri.parse(assetPath);
			
			if (inUri != null) {
				File extOutputFile = null;

				String fileName = inUri.getLastPathSegment();
				// The extension includes its dot: "photo.jpg" gives ".jpg", and a name with no dot
				// gives an empty extension.
				String fileExtension = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));

				if (set_as) {
					if (fileName != null && !"".equals(fileName)) {
						fileExtension = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					} else {
						fileName = "wallpaper";
						fileExtension = ".jpg";
					}
				} else {
					if (fileName == null || "".equals(fileName)) {
						fileName = "image";
						fileExtension = ".jpg";
					}
				}

				File pictureDir;
                // On API 8 and later the public Pictures directory comes from the platform;
                // earlier builds assemble the same layout by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    pictureDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Boat travel");
				} else {
					pictureDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Boat travel");
				}
				if (!pictureDir.exists()) {
					pictureDir.mkdirs();
				}
				String outPath = pictureDir.getAbsolutePath();
				if (outPath != null) {
					
					String outFilePath = uniqueFilePath(outPath, fileName, fileExtension);
					if (outFilePath != null) {
						outUri = Uri.parse(outFilePath);
						if (outUri != null) {
							extOutputFile = new File(outUri.getPath());
						}
					}
				}
				if (extOutputFile != null) {
					try {
						// openFd only works for assets stored uncompressed in the APK. Otherwise
						// it throws, the catch below logs and shows it, and outUri is still
						// returned even though no file was written.
						AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);

						copyAssetToFile(afd, extOutputFile);

		    			// The scan broadcast makes the new file visible to MediaStore, so gallery
		    			// apps and getMediaUri can find it.
		    			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outUri));

					} catch (IOException e) {
						e.printStackTrace();
						extOutputFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		return outUri;
	}

	/**
	 * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
	 * returns its content URI built from the row id. If there is no row but the file exists, it
	 * inserts a row holding only the path and returns the inserted URI. Otherwise it returns null.
	 * The cursor is closed in finally on every return path.
	 */
	private static Uri getMediaUri(Context context, File imgFile) {
		String picPath = imgFile.getAbsolutePath();
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String[] projection = {MediaStore.Images.Media._ID};
		String selection = MediaStore.Images.Media.DATA + "=? ";
		String[] selArgs = {picPath};

		Cursor cursor = context.getContentResolver().query(uri, projection, selection, selArgs, null);
		try {

			if (cursor != null && cursor.moveToFirst()) {
				int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
		        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
			} else {
				if (imgFile.exists()){
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.DATA, picPath);
					return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				}else{
					return null;
				}
			}        
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private static String uniqueFilePath(String outPath, String fileName, String fileExtension) {
		int n = 0;
		String uniqueName = fileName + fileExtension;
		
		File out = new File(outPath, uniqueName);		
		while (out.exists()) {
			++n;
			uniqueName = fileName + n + fileExtension;
			out = new File(outPath, uniqueName);
		}
		return "file://" + outPath + File.separator + uniqueName;
	}
	
	/**
	 * Streams the asset into the file in 8192-byte chunks. IOExceptions are logged and rethrown,
	 * so the caller can delete the partial file and report the failure. Both streams are closed in
	 * finally.
	 */
	private static void copyAssetToFile(AssetFileDescriptor in, File out) throws IOException {
		
		final int BUFF_LEN = 8192;

		InputStream inStream = null;
		OutputStream outStream = null;

		try {
			byte[] buff = new byte[BUFF_LEN];
			inStream = new BufferedInputStream(in.createInputStream());
			outStream = new BufferedOutputStream(new FileOutputStream(out));
			int read = 0;

			while ((read = inStream.read(buff)) != -1) {

				outStream.write(buff, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (inStream != null) {
					inStream.close();
				}
				if (outStream != null) {
					outStream.close();
				}
			} catch (IOException e2) {
				e2.printStackTrace();
				throw e2;
			}
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		// Code 2 is the request sent from onContextItemSelected. pendingPosition was saved there
		// before the request, so the wallpaper flow resumes with the right photo.
		case STORAGE_PERMISSION_REQUEST_WALLPAPER:
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setWallpaper(pendingPosition);
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
	/**
	 * Reads the full-size file list. This list is separate from the thumbnail list the adapter
	 * uses, so the same position must mean the same photo in both arrays. An empty entry yields
	 * "", which every caller treats as "no photo"; a position outside the array throws.
	 */
	private String getPhotoPath(final int position) {
		String photoPath = "";
		String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1614484901_3b2b098872_photo_files);
		if (!"".equals(photoFiles[position])) {
			photoPath = "Photogallery_1614484901_3b2b098872/gallery_6/" + photoFiles[position];
		}
		return photoPath;
	}

	/**
	 * Holds the request code that the rationale dialog's OK button passes to requestPermissions.
	 */
	int pendingAction;
	private int pendingPosition;
	private static final int STORAGE_PERMISSION_REQUEST_WALLPAPER = 2;

	private void setWallpaper(final int position) {
		if (wallpaperEnabled) {
			// On API 9 and later, or when WallpaperHelper asks for it, the chooser path is used.
			// Older builds stream the asset straight into WallpaperManager.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useSetAsChooser()) {
				setAsWallpaperChooser(position);
			} else {
				String assetPath = getPhotoPath(position);
				if (assetPath != "") {
					try {
						// Raised before setStream so that the wallpaper-changed broadcast the call
						// may trigger finds the flag set.
						wallpaperPending = true;
						InputStream in = getResources().getAssets().open(assetPath);
						try {
							WallpaperManager.getInstance(this).setStream(in);
						} finally {
							in.close();
						}
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * Saves the asset to the gallery, resolves its MediaStore content URI and lets the user pick
	 * an app through an ACTION_ATTACH_DATA chooser. Nothing happens if getMediaUri returns null.
	 * If no activity can handle the chooser, WallpaperHelper's fallback is shown when there is
	 * one; otherwise the asset is streamed directly into WallpaperManager.
	 */
	private void setAsWallpaperChooser(final int position) {
		if (wallpaperEnabled) {
			String assetPath = getPhotoPath(position);
			if (assetPath != "") {
				Uri uri = saveImageToGallery(position, wallpaperEnabled);
				Uri finalUri = getMediaUri(this, new File(uri.getPath()));
				if (finalUri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA); 
					intent.setDataAndType(finalUri, "image/*"); 
					intent.putExtra("mimeType", "image/*"); 
					// The grant flags let whichever app is chosen open the MediaStore URI.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					// NEW_TASK is added because the chooser is started as a separate task.
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
					try {
						startActivity(chooser);
						return;
					} catch (ActivityNotFoundException e) {
						if (WallpaperHelper.hasFallback()) {
							WallpaperHelper.showFallback(this);
							return;
						}
					}
					// Reached only when starting the chooser threw ActivityNotFoundException and
					// WallpaperHelper had no fallback.
					try {
						if (assetPath != "") {
							try {
								wallpaperPending = true;
								InputStream in = getResources().getAssets().open(assetPath);
								try {
									WallpaperManager.getInstance(this).setStream(in);
								} finally {
									in.close();
								}
								getActivityTitleForAnalytics();
							} catch (IOException e) {
								wallpaperPending = false;
								Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							}
						}
					} catch (NullPointerException e) {

					}
				}
			}
		}
	}

	/**
	 * Shows the success toast only while wallpaperPending is set, then clears the flag, so later
	 * wallpaper changes made by other apps show nothing.
	 */
	final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Binds one thumbnail per entry of the photo_index_files array, so the item count is that
	 * array's length. Each view holder reports taps to the IndexCallback passed in.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter
	{
		private final LayoutInflater inflater;
		private ImageLoader imageLoader = null;
		
        String[] fileNames;
        Resources resources;
        int fileArrayRes = R.array.Photogallery_1614484901_3b2b098872_photo_index_files;
        
        private int thumbWidth;
        private IndexCallback clickListener;
		
		public PhotoAdapter(Context context, int thumbWidth, IndexCallback clickListener)
		{
			super();
			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            fileNames = resources.getStringArray(fileArrayRes);
            this.thumbWidth = thumbWidth;
            this.clickListener = clickListener;
		}

		@Override
        public int getItemCount() {
            return this.fileNames.length;
        }


		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ThumbnailHolder thumbHolder = (ThumbnailHolder)holder;

			if (thumbHolder != null) {
				if (thumbHolder.thumbnail != null) {
					// Thumbnails are loaded from the same asset folder as the full photos, but by
					// the index file name for this position.
					String photoPath = "Photogallery_1614484901_3b2b098872/gallery_6/" + fileNames[position];
		            ImageLoadCallback callback = new ImageLoadCallback(thumbHolder.thumbnail, photoPath);
		            // The view is tagged with the pending path while the load is outstanding. If
		            // the loader returns a drawable at once, it is shown immediately and the tag
		            // is cleared.
		            thumbHolder.thumbnail.setTag(photoPath);
		            BitmapDrawable value = imageLoader.loadDrawable(photoPath, callback);
		            if (value != null) {
		            	thumbHolder.thumbnail.setImageDrawable(value);
		            	thumbHolder.thumbnail.setTag(null);
		            }
				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Each row is inflated from index_grid_entry; the holder then resizes its image to the
			// square thumbnail width.
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(v, thumbWidth, clickListener);
		}

	    public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
	    	
	    	ImageView  thumbnail  = null;
	    	
	    	private IndexCallback listener;

	        public ThumbnailHolder(View itemView, int thumbWidth, IndexCallback listener) {
				super(itemView);
	            this.listener = listener;
	            
	            itemView.setOnClickListener(this);

	            // The context menu is attached only when at least one of its two entries would be
	            // added, so an empty menu never appears.
	            if (wallpaperEnabled || shareEnabled) {
	            	itemView.setOnCreateContextMenuListener(this);
	            }
				
				thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(thumbWidth, thumbWidth);
					thumbnail.setLayoutParams(lParams);
				}
	        }

	        @Override
	        public void onClick(View v) {
	            if (listener != null) {
	                // The adapter position is passed to the callback as is, including NO_POSITION
	                // while the item is not bound.
	                int position = getAdapterPosition();
	                listener.onItemSelected(position);
	            }
	        }
	        
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					// The item id carries the adapter position and the group id picks the action:
					// 1 for wallpaper and 3 for share. onContextItemSelected decodes both.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}

				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
	    }
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// The position comes back out of the item id set in ThumbnailHolder.onCreateContextMenu.
		final int position = item.getItemId();	

		if (position != RecyclerView.NO_POSITION) {

			switch (item.getGroupId()) {
			case 1:
				if (wallpaperEnabled) {

					// Both values are saved before any permission request so that
					// onRequestPermissionsResult or the rationale dialog can resume the action.
					pendingAction = STORAGE_PERMISSION_REQUEST_WALLPAPER;
					pendingPosition = position;
					
					int saveStoragePermission = ContextCompat.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE);

					if (saveStoragePermission != PackageManager.PERMISSION_GRANTED) {
						boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE);
						// When a rationale is due, a dialog explains the need first, and only its
						// OK button sends the request. Cancel leaves the action dropped.
						if (shouldShowRationale) {
							String message = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (which == DialogInterface.BUTTON_POSITIVE) {
										ActivityCompat.requestPermissions(Photogallery_1614484901_3b2b098872.this,
												new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, pendingAction);
									}
								}
							};
							new android.support.v7.app.AlertDialog.Builder(this)
									.setMessage(message)
									.setPositiveButton(android.R.string.ok, listener)
									.setNegativeButton(android.R.string.cancel, listener)
									.create()
									.show();
						} else {
							int requestCode = STORAGE_PERMISSION_REQUEST_WALLPAPER;
							String[] permissions = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE };

							ActivityCompat.requestPermissions(this, permissions, requestCode);
						}
					} else {
						// When the permission is already granted, the wallpaper is set at once
						// with no request round trip.
						setWallpaper(position);
					}
				}
				return true;
			case 3:
				if (shareEnabled) {
					Intent shareIntent = null;
					if (shareEnabled) {
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						String assetPath = getPhotoPath(position);
						if (assetPath != "") {
							// Builds a content URI on the app's FileAssetProvider authority with
							// the asset path appended. The MIME type is image/jpeg whatever the
							// file's extension.
							shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev1046765.app1210186.provider.FileAssetProvider/".concat(assetPath)));
							shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
						} else {
							shareIntent = null;
						}
					}
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				return true;
			// Group 2 is consumed without doing anything.
			case 2:
				return true;
			}
		}
		// Items from other groups, and items whose id is NO_POSITION, fall through to the
		// superclass.
		return super.onContextItemSelected(item);
	}
}
