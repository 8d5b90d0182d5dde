/*
 * Runs each gallery's detail activity under Robolectric, once per gallery, opened at a photo
 * position the way the index screen does. The tests check paging, captions, the wallpaper and
 * share actions, the ad slot and Up navigation. Each test starts from a fresh media store and
 * fresh app singletons, then builds the activity from a class name derived from the gallery's
 * name. Helpers keep the activity and pager in fields so they can be rebound after recreation.
 * Menu actions are followed by idling the main looper so posted work finishes before the asserts.
 */
package com.ixlerel.dev1046765.app1210186;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The detail screen of each gallery, opened as its index screen opens it. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class DetailScreenTest {
    /**
     * Granted or denied in the tests to drive the permission flow of the wallpaper copy.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Supplies one index per gallery, so every test here runs once for each of the seven
     * galleries.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "gallery {0}")
    public static List<Object[]> galleries() {
        return Galleries.parameters();
    }

    private final int gallery;
    private ActivityController<? extends AppCompatActivity> controller;
    private AppCompatActivity activity;
    private PhotoViewPager pager;
    private Galleries.LegacyMediaStore mediaStore;

    public DetailScreenTest(int gallery) {
        this.gallery = gallery;
    }

    @Before
    public void openAtTheThirdPhoto() throws Exception {
        // The fake media store goes in before the activity exists, so rows the app inserts for
        // wallpaper copies land in it and can be checked by id.
        mediaStore = Galleries.legacyMediaStore();
        Galleries.newProcess();
        // Position 2 is the third photo, which is why the wallpaper and share tests compare
        // against photo_3.jpg.
        open(new Intent().putExtra("index_position", 2));
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        // The detail screen's class is NAMES[gallery] + "_Content" in the app package, found by
        // reflection because each gallery has its own class.
        Class<? extends AppCompatActivity> screen =
                (Class<? extends AppCompatActivity>) Galleries.screen(Galleries.NAMES[gallery] + "_Content");
        // setup() takes the activity through create, start, post-create and resume and makes it
        // visible, so the pager and toolbar menu exist.
        controller = Robolectric.buildActivity(screen, intent).setup();
        showing(controller.get());
    }

    /**
     * Both fields must be refreshed after recreate, because the controller then holds a new
     * activity with a new pager.
     */
    private void showing(AppCompatActivity shown) {
        activity = shown;
        pager = activity.findViewById(R.id.pager);
    }

    private View page(int position) {
        // Asks the pager's adapter for the fragment at that position and returns its root view,
        // from which the page widgets are read.
        Fragment fragment = (Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, position);
        return fragment.getView();
    }

    private String[] array(String suffix) {
        // Looks up a string array named NAMES[gallery] + suffix, such as the gallery's
        // _photo_titles, so the expected texts come from the app's own resources.
        return activity.getResources().getStringArray(Galleries.resource(activity, "array", gallery, suffix));
    }

    private void choose(int menuItemId) {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // Triggers the toolbar item as a tap would, then idles the main looper so anything the
        // handler posted, such as dialogs or activity starts, has run.
        menu.performIdentifierAction(menuItemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagesThroughThePhotosWithTitleAndCaption() throws Exception {
        assertEquals(activity.getString(Galleries.resource(activity, "string", gallery, "_activity_title")),
                activity.getTitle().toString());
        assertEquals(2, pager.getCurrentItem());
        assertPageShows(2);
        ImageView photo = page(2).findViewById(R.id.photo);
        // The photo is decoded off the main thread, so the check polls until a drawable arrives
        // rather than asserting at once.
        Galleries.idleUntil(() -> photo.getDrawable() != null);
        assertNotNull(photo.getDrawable());

        // A smooth scroll back one page; idling lets it settle before the current item is read.
        pager.setCurrentItem(1, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertPageShows(1);
    }

    private void assertPageShows(int position) {
        View page = page(position);
        assertEquals(array("_photo_titles")[position], ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(array("_photo_captions")[position], ((TextView) page.findViewById(R.id.caption)).getText().toString());
    }

    @Test
    public void openedWithoutAPositionItStartsAtTheFirstPhoto() throws Exception {
        // With no index_position extra, the pager begins at position 0.
        open(new Intent());
        assertEquals(0, pager.getCurrentItem());
        assertPageShows(0);
    }

    @Test
    public void captionsToggleOnEveryPageAndSurviveRotation() {
        // One toggle hides the title and caption on the current page and on the neighbouring page
        // 1, showing the setting is not per page.
        choose(R.id.captions);
        assertCaptions(View.GONE, 2);
        assertCaptions(View.GONE, 1);

        // recreate stands in for rotation. After rebinding and idling, the current page must still
        // have captions hidden, and a second toggle brings them back.
        controller.recreate();
        showing(controller.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertCaptions(View.GONE, pager.getCurrentItem());

        choose(R.id.captions);
        assertCaptions(View.VISIBLE, pager.getCurrentItem());
    }

    private void assertCaptions(int visibility, int position) {
        assertEquals(visibility, page(position).findViewById(R.id.title).getVisibility());
        assertEquals(visibility, page(position).findViewById(R.id.caption).getVisibility());
    }

    @Test
    public void setAsWallpaperFromTheMenuAndByLongPress() throws Exception {
        // Granting the permission first means the menu action copies at once instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        // Position 2 shows photo_3.jpg, so the copies must match these bytes exactly.
        byte[] photo = Galleries.assetBytes(activity, Galleries.asset(gallery, "photo_3.jpg"));

        choose(R.id.set_as_wallpaper);
        // The first copy lands in Pictures/Boat travel as wallpaper.jpg.
        assertArrayEquals(photo, Galleries.fileBytes(Galleries.picturesCopy("wallpaper.jpg")));
        Galleries.assertSetAsChooser(activity, mediaStore, "wallpaper.jpg");

        // The long-press route copies the same photo again. Because wallpaper.jpg already exists,
        // the new copy is wallpaper1.jpg, and each chooser must point at its own media-store row.
        Galleries.longPressAndChoose(page(2).findViewById(R.id.photo), R.string.photo_context_menu_wallpaper);
        assertArrayEquals(photo, Galleries.fileBytes(Galleries.picturesCopy("wallpaper1.jpg")));
        Galleries.assertSetAsChooser(activity, mediaStore, "wallpaper1.jpg");
    }

    @Test
    public void setAsWallpaperWaitsForTheStoragePermission() throws Exception {
        // Without the permission, the action asks for it with request code 2 and waits.
        choose(R.id.set_as_wallpaper);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // A denial must end the action: no chooser is started and no copy is written.
        activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        Galleries.assertNoChooser(activity);
        assertFalse(Galleries.picturesCopy("wallpaper.jpg").exists());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        // Delivering a grant for the same request code resumes the action and reaches the Set as
        // chooser without choosing the menu item again.
        activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Galleries.assertSetAsChooser(activity, mediaStore, "wallpaper.jpg");
    }

    @Test
    public void rationaleDialogRequestsThePermissionOnlyFromItsPositiveButton() {
        // With a rationale required, the action first shows a dialog. The negative button must
        // leave the permission unrequested, and only the positive one requests it with code 2.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        choose(R.id.set_as_wallpaper);
        Galleries.pressDialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        choose(R.id.set_as_wallpaper);
        Galleries.pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void shareHandsACopyToTheFileProviderFromTheMenuAndByLongPress() throws Exception {
        // Sharing is tried without granting storage permission and hands over the same third
        // photo.
        byte[] photo = Galleries.assetBytes(activity, Galleries.asset(gallery, "photo_3.jpg"));

        choose(R.id.share);
        assertSharedCopyOf(photo);

        Galleries.longPressAndChoose(page(2).findViewById(R.id.photo), R.string.photo_context_menu_share);
        assertSharedCopyOf(photo);
    }

    @Test
    public void shareOffersNothingWhenTheCopyCannotBeWritten() throws Exception {
        // A plain file where the files folder should be: no copy can be written into it.
        java.io.File files = activity.getFilesDir();
        // File.delete only removes empty folders, so the contents go first; the folder is then
        // replaced by a plain file of the same name.
        for (java.io.File file : files.listFiles()) {
            file.delete();
        }
        files.delete();
        files.createNewFile();

        // Both the menu and the long-press route are tried before checking that neither started a
        // chooser.
        choose(R.id.share);
        Galleries.longPressAndChoose(page(2).findViewById(R.id.photo), R.string.photo_context_menu_share);
        Galleries.assertNoChooser(activity);
    }

    private void assertSharedCopyOf(byte[] photo) throws Exception {
        Intent share = Galleries.assertShareChooser(activity, "image/*");
        // Masks out the other flags so only the read grant is compared.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI must belong to the app's FileProvider authority, and reading it back
        // through the content resolver must give the original photo bytes.
        assertEquals("com.ixlerel.dev1046765.app1210186.provider", stream.getAuthority());
        assertArrayEquals(photo, Galleries.read(activity.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void upReturnsToTheHomeScreen() {
        Galleries.assertUpReturnsHome(activity);
    }

    @Test
    public void theAdSlotStaysEmpty() {
        // No ad view is added to the slot, and the pager stays shown.
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.contentAdLayout)).getChildCount());
        assertEquals(View.VISIBLE, pager.getVisibility());
    }
}
