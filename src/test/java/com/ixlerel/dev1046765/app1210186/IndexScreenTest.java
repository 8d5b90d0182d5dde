/*
 * Robolectric tests that run once per gallery index from Galleries.parameters() and check the
 * index screen of that gallery. Before each test a fresh screen is built, and the activity, its
 * recycler and the media store handle are kept as shared state for the test. Each test drives the
 * screen through taps, long-press menu choices, permission results or a broadcast. It then checks
 * the intents started, the files copied, the dialogs, the toasts or the bytes read back through
 * the asset provider. Every test assumes the screen lists three photos, where recycler position p
 * shows photo_(p+1).jpg.
 */
package com.ixlerel.dev1046765.app1210186;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileNotFoundException;
import java.util.List;

/** The index screen of each gallery, as the app builds it. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class IndexScreenTest {
    /**
     * The storage permission the wallpaper copy depends on, used both to grant it on the
     * application shadow and to match the permission the screen requests.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * The runner labels each run with its parameter, so a failure reads as, for example, "gallery
     * 2".
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "gallery {0}")
    public static List<Object[]> galleries() {
        // Each Object[] supplies the single int argument of the constructor below, so one run of
        // every test happens per entry.
        return Galleries.parameters();
    }

    /**
     * Index into Galleries.NAMES, also passed to the resource and asset lookups so each run checks
     * its own gallery's title and photos.
     */
    private final int gallery;
    private AppCompatActivity activity;
    private RecyclerView recycler;
    /**
     * Passed to assertSetAsChooser so the set-as checks can look at the copied file.
     */
    private Galleries.LegacyMediaStore mediaStore;

    public IndexScreenTest(int gallery) {
        this.gallery = gallery;
    }

    @Before
    public void openScreen() throws Exception {
        Galleries.newProcess();
        mediaStore = Galleries.legacyMediaStore();
        // setup() takes the activity through create, start, resume and visible, so the recycler
        // has laid out its children before any test reads getChildCount or getChildAt.
        activity = (AppCompatActivity) Robolectric.buildActivity(Galleries.screen(Galleries.NAMES[gallery])).setup().get();
        recycler = activity.findViewById(R.id.recycler);
    }

    private String title() {
        // The title resource name is built from the gallery index and the "_activity_title"
        // suffix, the same lookup StartTest uses for the home list rows.
        return activity.getString(Galleries.resource(activity, "string", gallery, "_activity_title"));
    }

    @Test
    public void showsTheThumbnailsUnderTheGalleryTitle() throws Exception {
        assertEquals(title(), activity.getTitle().toString());
        // Three rows means positions 0 to 2, which the later tests map to photo_1.jpg to
        // photo_3.jpg.
        assertEquals(3, recycler.getChildCount());
        // Thumbnails load asynchronously, so the test waits for the last one before asserting that
        // all three have a drawable and no tag.
        Galleries.idleUntil(() -> thumbnail(2).getDrawable() != null);
        for (int i = 0; i < 3; i++) {
            assertNotNull(thumbnail(i).getDrawable());
            assertNull(thumbnail(i).getTag());
        }
    }

    private ImageView thumbnail(int position) {
        return recycler.getChildAt(position).findViewById(R.id.thumbnail);
    }

    @Test
    public void tappingAThumbnailOpensTheDetailScreenAtThatPhoto() throws Exception {
        recycler.getChildAt(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // getShortClassName is relative to the package and starts with a dot, so substring(1)
        // turns ".X_Content" into "X_Content".
        assertEquals(Galleries.NAMES[gallery] + "_Content", opened.getComponent().getShortClassName().substring(1));
        // The default of -1 keeps a missing extra from passing as position 0.
        assertEquals(1, opened.getIntExtra("index_position", -1));
        // The detail screen the tap names opens at that photo.
        PhotoViewPager pager = Robolectric.buildActivity(Galleries.screen(Galleries.NAMES[gallery] + "_Content"), opened)
                .setup().get().findViewById(R.id.pager);
        // Building the detail screen from the very intent the tap started shows that the
        // index_position extra is what selects the pager page.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndOffersItToSetAs() throws Exception {
        // Granting beforehand lets the copy go ahead with no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        Galleries.longPressAndChoose(recycler.getChildAt(2), R.string.photo_context_menu_wallpaper);

        // Position 2 holds photo_3.jpg.
        String asset = Galleries.asset(gallery, "photo_3.jpg");
        assertArrayEquals(Galleries.assetBytes(activity, asset), Galleries.fileBytes(Galleries.picturesCopy("wallpaper.jpg")));
        Galleries.assertSetAsChooser(activity, mediaStore, "wallpaper.jpg");

        // A second copy does not overwrite the first.
        Galleries.longPressAndChoose(recycler.getChildAt(0), R.string.photo_context_menu_wallpaper);
        assertArrayEquals(Galleries.assetBytes(activity, Galleries.asset(gallery, "photo_1.jpg")),
                Galleries.fileBytes(Galleries.picturesCopy("wallpaper1.jpg")));
        Galleries.assertSetAsChooser(activity, mediaStore, "wallpaper1.jpg");
        // The first copy still holds photo_3's bytes after the photo_1 copy went to
        // wallpaper1.jpg.
        assertArrayEquals(Galleries.assetBytes(activity, asset), Galleries.fileBytes(Galleries.picturesCopy("wallpaper.jpg")));
    }

    @Test
    public void setAsWallpaperWaitsForTheStoragePermission() throws Exception {
        Galleries.longPressAndChoose(recycler.getChildAt(1), R.string.photo_context_menu_wallpaper);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code 2 is the code the two results below send back to the activity.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{WRITE}, request.requestedPermissions);
        Galleries.assertNoChooser(activity);

        // A denied result must leave no chooser and no copied file.
        activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        Galleries.assertNoChooser(activity);
        assertFalse(Galleries.picturesCopy("wallpaper.jpg").exists());

        // The grant on the shadow comes before the GRANTED result, so the application's permission
        // state agrees with that result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(Galleries.assetBytes(activity, Galleries.asset(gallery, "photo_2.jpg")),
                Galleries.fileBytes(Galleries.picturesCopy("wallpaper.jpg")));
        Galleries.assertSetAsChooser(activity, mediaStore, "wallpaper.jpg");
    }

    @Test
    public void rationaleDialogRequestsThePermissionOnlyFromItsPositiveButton() throws Exception {
        // With the rationale flag set, the wallpaper choice shows a dialog first instead of
        // requesting right away.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        Galleries.longPressAndChoose(recycler.getChildAt(0), R.string.photo_context_menu_wallpaper);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Galleries.pressDialogButton(AlertDialog.BUTTON_NEGATIVE);
        // The negative button must not have requested the permission.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // The rationale flag is still set, so this choice shows the dialog again.
        Galleries.longPressAndChoose(recycler.getChildAt(0), R.string.photo_context_menu_wallpaper);
        Galleries.pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoSetAsAppTheSystemWallpaperPickerOpens() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        // With activity checking on, Robolectric starts only intents that resolve, and only the
        // wallpaper picker is registered, so no set-as app can open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "android";
        picker.activityInfo.name = "WallpaperPicker";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);

        Galleries.longPressAndChoose(recycler.getChildAt(0), R.string.photo_context_menu_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void wallpaperChangesFromElsewhereShowNoToast() {
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // The broadcast is only delivered once the main looper runs, so idling is needed before
        // counting toasts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void shareOffersThePhotoThroughTheAssetProvider() throws Exception {
        Galleries.longPressAndChoose(recycler.getChildAt(1), R.string.photo_context_menu_share);
        Intent share = Galleries.assertShareChooser(activity, "image/jpeg");
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        String asset = Galleries.asset(gallery, "photo_2.jpg");
        // The URI's authority is the provider class name and its path is the gallery's asset path.
        assertEquals("content://com.ixlerel.dev1046765.app1210186.provider.FileAssetProvider/" + asset, stream.toString());

        // A receiving app reads the photo's bytes from that URI.
        assertEquals("image/jpeg", activity.getContentResolver().getType(stream));
        // The bytes read back through the content resolver must match the asset bytes exactly.
        assertArrayEquals(Galleries.assetBytes(activity, asset),
                Galleries.read(activity.getContentResolver().openInputStream(stream)));
    }

    @Test(expected = FileNotFoundException.class)
    public void theAssetProviderRefusesAPhotoThatIsNotThere() throws Exception {
        // An asset that is not there makes openInputStream throw FileNotFoundException, which the
        // test's expected attribute requires.
        activity.getContentResolver().openInputStream(Uri.parse(
                "content://com.ixlerel.dev1046765.app1210186.provider.FileAssetProvider/" + Galleries.asset(gallery, "none.jpg")));
    }

    @Test
    public void upReturnsToTheHomeScreen() {
        Galleries.assertUpReturnsHome(activity);
    }

    @Test
    public void theAdSlotStaysEmpty() {
        LinearLayout adSlot = activity.findViewById(R.id.contentAdLayout);
        // AdLoader.loadAd has an empty body, so nothing is ever added to the slot and the recycler
        // stays visible.
        assertEquals(0, adSlot.getChildCount());
        assertEquals(View.VISIBLE, recycler.getVisibility());
    }
}
