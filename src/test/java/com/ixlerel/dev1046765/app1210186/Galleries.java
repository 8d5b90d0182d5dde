/*
 * Holds what the parameterized screen tests share: the gallery names indexed by gallery number,
 * and builders for class names, asset paths and resource ids. Other helpers drive the UI under
 * Robolectric and idle the main looper afterwards. Assertion helpers read started activities from
 * the shadow activity's queue, so each consumes what it checks and tests must check in start
 * order. A fake MediaStore records inserted file paths and hands out ids by list position, which
 * assertSetAsChooser uses to predict the expected content URI.
 */
package com.ixlerel.dev1046765.app1210186;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** The seven galleries as the app names them, and what the screen tests share. */
final class Galleries {
    /**
     * Order matters: a name's index is the gallery number used in the parameter list, in test
     * names and in asset folders (gallery_<index>).
     */
    static final String[] NAMES = {
            "Photogallery_1614484890_45996fb493", "Photogallery_1614484892_6af9c526ce",
            "Photogallery_1614484894_cdc1d4af60", "Photogallery_1614484896_45ae98c197",
            "Photogallery_1614484898_c1a0b7b09e", "Photogallery_1614484899_ceebd102ef",
            "Photogallery_1614484901_3b2b098872"};

    private Galleries() {
    }

    static List<Object[]> parameters() {
        List<Object[]> list = new ArrayList<>();
        // Each parameter row holds only the index, so seven names give rows 0 to 6.
        for (int i = 0; i < NAMES.length; i++) {
            list.add(new Object[]{i});
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> screen(String className) throws ClassNotFoundException {
        // Names are relative to the app package; an unknown name throws ClassNotFoundException,
        // failing the test at setup.
        return (Class<? extends Activity>) Class.forName("com.ixlerel.dev1046765.app1210186." + className);
    }

    static String asset(int gallery, String file) {
        // For gallery 2 and photo_3.jpg this gives NAMES[2] + "/gallery_2/photo_3.jpg".
        return NAMES[gallery] + "/gallery_" + gallery + "/" + file;
    }

    static int resource(Context context, String type, int gallery, String suffix) {
        // getIdentifier returns 0 when no resource has that name and type, and a later lookup with
        // id 0 fails.
        return context.getResources().getIdentifier(NAMES[gallery] + suffix, type, context.getPackageName());
    }

    /**
     * Each test is a new start of the app; drops the singletons that the app keeps for its process
     * (the image loader, FileProvider's roots), which would otherwise hold the previous test's.
     */
    static void newProcess() throws ReflectiveOperationException {
        // Both fields are static, so get and set pass null as the instance; setAccessible allows
        // access regardless of visibility.
        java.lang.reflect.Field loader = ImageLoader.class.getDeclaredField("instance");
        loader.setAccessible(true);
        loader.set(null, null);
        // The FileProvider cache is cleared in place, so the same map object stays in the field.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** Runs the main looper until the condition holds, giving the image loader's threads time. */
    static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Runs at most 200 rounds of idle plus a 10 ms sleep, about two seconds. A condition still
        // false afterwards is not reported here, so callers assert it themselves.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last idle delivers work the background threads posted just as the condition became
        // true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses the view and picks the context-menu entry with the given title. */
    static void longPressAndChoose(View view, int titleRes) {
        view.performLongClick();
        // The latest dialog is taken to be the long-press menu and is cast to AlertDialog.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = menu.getListView();
        ListAdapter adapter = list.getAdapter();
        String wanted = view.getContext().getString(titleRes);
        // Entries are matched by title text; if none matches, an AssertionError names the wanted
        // title.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (wanted.equals(adapter.getItem(i).toString())) {
                list.performItemClick(null, i, adapter.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no context-menu entry " + wanted);
    }

    static byte[] read(InputStream in) throws IOException {
        // The loop stops when read returns -1 at end of stream, and the finally closes the stream
        // even when reading fails.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    static byte[] assetBytes(Context context, String path) throws IOException {
        return read(context.getAssets().open(path));
    }

    /**
     * Copies live in a Boat travel folder inside the public Pictures directory.
     */
    static File picturesCopy(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Boat travel/" + name);
    }

    static byte[] fileBytes(File file) throws IOException {
        return read(new FileInputStream(file));
    }

    /** Checks that the activity offered the photo to the "Set as" chooser and returns the offer. */
    static Intent assertSetAsChooser(Activity activity, LegacyMediaStore store, String copy) {
        // getNextStartedActivity removes the intent it returns, so two calls in a row check the
        // two starts in order.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no chooser started", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("image/*", setAs.getType());
        // LegacyMediaStore ids are list index plus one, so the first copy inserted maps to id 1; a
        // path never inserted gives row 0.
        int row = store.paths.indexOf(picturesCopy(copy).getAbsolutePath()) + 1;
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row), setAs.getData());
        return setAs;
    }

    /** Presses a button of the support AlertDialog on screen. */
    static void pressDialogButton(int which) {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Idling runs what the button's click handler posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Checks that the screen shows the Up arrow and that it leads back to the home screen. */
    static void assertUpReturnsHome(android.support.v7.app.AppCompatActivity activity) {
        int upShown = android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP;
        // Masking keeps only the Up flag, so other display options don't affect the check.
        assertEquals(upShown, activity.getSupportActionBar().getDisplayOptions() & upShown);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(activity).getNextStartedActivity();
        // Up must start MainActivity with CLEAR_TOP set.
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /** Checks that nothing the activity started so far is a chooser. */
    static void assertNoChooser(Activity activity) {
        // Drains every start queued so far. With nothing started the check passes, and later queue
        // reads see only newer starts.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_CHOOSER, started.getAction());
        }
    }

    /** Checks that the activity offered a share chooser and returns the share intent. */
    static Intent assertShareChooser(Activity activity, String type) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no chooser started", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(type, share.getType());
        return share;
    }

    /** Puts a MediaStore in place that takes rows by file path, as it does for apps of the app's target SDK. */
    static LegacyMediaStore legacyMediaStore() {
        LegacyMediaStore store = new LegacyMediaStore();
        // The fake is registered for the MediaStore authority, so the app's inserts and queries
        // there reach it.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
        return store;
    }

    static final class LegacyMediaStore extends ContentProvider {
        /**
         * A path's id is its position plus one. Nothing is removed, so ids stay fixed within a
         * test; a duplicate path gets a new id, while queries find the first.
         */
        final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
            // The first selection argument is taken as the file path. An unknown path gives an
            // empty cursor, and a known one gives a single _ID row.
            int id = paths.indexOf(selectionArgs[0]) + 1;
            if (id > 0) {
                cursor.addRow(new Object[]{id});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
            // The new path's id is the list size after adding, so the first insert returns the URI
            // ending in /1.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
