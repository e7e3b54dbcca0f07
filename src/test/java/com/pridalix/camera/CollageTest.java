/*
 * Tests the collage flow end to end: album photos are written, home's collage button is tapped,
 * and the screen it starts is built the way Android would build it. Helpers walk the view tree for
 * THImageView cells, poll until every cell has a tag, read a preview's top-left pixel as its
 * border colour, and drive a cell's popup menu.
 */
package com.pridalix.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import app.collage.adapter.FrameAdapter;
import app.model.CollageLayout;
import app.model.CollageRow;
import app.storage.BitmapSaver;

import com.google.android.gms.ads.MobileAds;
import com.pridalix.camera.client.R;
import com.pridalix.camera.client.SCApplication;
import com.pridalix.camera.ui.PictureCollageActivity;
import com.pridalix.camera.ui.SCameraHomeActivity;
import com.pridalix.camera.views.THImageView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CollageTest extends AppTest {

    /** Opens the collage from home with the given number of album photos, red left and blue right. */
    private static Activity openCollage(int photos) throws Exception {
        for (int i = 0; i < photos; i++) {
            // Every photo is 200 by 100, red on the left and blue on the right, with modified
            // times 1000, 1001 and so on, so their order is fixed.
            photo("photo" + i + ".jpg", 200, 100, Color.RED, Color.BLUE, 1000 + i);
        }
        Activity home = start(SCameraHomeActivity.class);
        home.findViewById(R.id.layout_collage).performClick();
        // startNext passes over intents with no component, so a permission request from home does
        // not get in the way.
        return startNext(home);
    }

    /**
     * Depth-first, so cells come in the view tree's child order; the caller supplies the list to
     * fill.
     */
    private static List<THImageView> cells(View view, List<THImageView> found) {
        if (view instanceof THImageView) {
            found.add((THImageView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                cells(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** The collage's cells, once every picked photo has loaded into its cell. */
    private static List<THImageView> loadedCells(Activity collage) throws InterruptedException {
        // Up to 500 rounds of idling the main looper and sleeping 10 ms, about 5 seconds in all;
        // the sleep gives other threads time to finish loading.
        for (int wait = 0; wait < 500; wait++) {
            idle();
            List<THImageView> cells = cells(collage.findViewById(R.id.layout_collage), new ArrayList<>());
            boolean loaded = true;
            for (THImageView cell : cells) {
                // If there are no cells, loaded stays true and an empty list is returned at once.
                loaded &= cell.getTag() != null;
            }
            if (loaded) return cells;
            Thread.sleep(10);
        }
        throw new AssertionError("the photos never loaded");
    }

    private static int borderColor(View preview) {
        Bitmap picture = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(picture));
        return picture.getPixel(0, 0);
    }

    private static void menu(View cell, int item) {
        cell.performClick();
        // Takes the app's most recent popup, which must be the one this tap opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(item).performClick();
    }

    @Test
    public void everyLayoutFileHoldsAsManyCellsAsItsNumber() throws Exception {
        // Files collage_2 to collage_9 each hold an array of layouts; a layout with rows of 1, 2
        // and 1 cells passes only in collage_4.
        for (int count = 2; count <= 9; count++) {
            InputStream in = RuntimeEnvironment.getApplication().getAssets().open("collage/collage_" + count + ".json");
            JSONArray layouts = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < layouts.length(); i++) {
                CollageLayout layout = new CollageLayout();
                layout.parse(layouts.getJSONObject(i));
                int cells = 0;
                for (CollageRow row : layout.rows) {
                    cells += row.cells.size();
                }
                assertEquals("collage_" + count + " layout " + i, count, cells);
            }
        }
    }

    @Test
    public void pickingOpensTheCollageOnlyForMoreThanOnePhoto() throws Exception {
        Activity collage = openCollage(3);
        assertTrue(collage instanceof PictureCollageActivity);
        assertEquals(3, loadedCells(collage).size());

        // Called by hand to clear the three photos and the state before the one-photo case.
        resetApp();
        photo("only.jpg", 200, 100, Color.RED, Color.BLUE, 1000);
        Activity home = start(SCameraHomeActivity.class);
        home.findViewById(R.id.layout_collage).performClick();
        assertNull(nextScreen(home));
    }

    @Test
    public void tappedLayoutRebuildsTheCellsAndMovesTheBorder() throws Exception {
        Activity collage = openCollage(3);
        List<THImageView> before = loadedCells(collage);
        // views holds one preview per layout for three photos; the first starts with the
        // 0xFFFFD600 border and the others are white.
        List<View> previews = ((FrameAdapter) ((RecyclerView) collage.findViewById(R.id.recycle_view)).getAdapter()).views;
        assertEquals(3, previews.size());
        assertEquals(0xFFFFD600, borderColor(previews.get(0)));
        assertEquals(Color.WHITE, borderColor(previews.get(1)));

        // Tapping the second preview must rebuild the cells as new views, load the photos again
        // and move the highlighted border to that preview.
        previews.get(1).performClick();
        List<THImageView> after = loadedCells(collage);
        assertEquals(3, after.size());
        assertNotSame(before.get(0), after.get(0));
        // The third cell shows its photo at the full 200 px width.
        assertEquals(200, shown(after.get(2)).getWidth());
        assertEquals(Color.WHITE, borderColor(previews.get(0)));
        assertEquals(0xFFFFD600, borderColor(previews.get(1)));

        RecyclerView strip = collage.findViewById(R.id.recycle_view);
        // Rebinding the strip must not attach a preview twice, so each preview's parent keeps
        // exactly one child.
        strip.getAdapter().notifyDataSetChanged();
        // Advances the main looper by one second so the RecyclerView lays out again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (View preview : previews) {
            assertEquals(1, ((ViewGroup) preview.getParent()).getChildCount());
        }
    }

    @Test
    public void cellMenuMirrorsRotatesReplacesAndEdits() throws Exception {
        Activity collage = openCollage(2);
        // A second collage screen is only created, not resumed, so its cells have no photos yet
        // and a tap on them must not open a menu.
        Activity loading = Robolectric.buildActivity(PictureCollageActivity.class, collage.getIntent()).create().get();
        View unloaded = cells(loading.findViewById(R.id.layout_collage), new ArrayList<>()).get(0);
        unloaded.performClick();
        assertNull("a menu for a photo that has not loaded", shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        THImageView cell = loadedCells(collage).get(0);
        assertTrue(near(Color.RED, shown(cell).getPixel(0, 50)));

        menu(cell, R.id.layout_menu_2);
        // layout_menu_2 mirrors the photo: its left edge, red before, is now blue.
        assertTrue(near(Color.BLUE, shown(cell).getPixel(0, 50)));

        menu(cell, R.id.layout_menu_3);
        // After layout_menu_3 the 200 by 100 photo is 100 by 200, a quarter turn.
        assertEquals(100, shown(cell).getWidth());
        assertEquals(200, shown(cell).getHeight());

        // Written with the latest time, 5000, so it is the newest photo in the album.
        photo("newest.jpg", 120, 80, Color.GREEN, Color.GREEN, 5000);
        menu(cell, R.id.layout_menu_1);
        // layout_menu_1 replaces the cell's photo; a width of 120 shows it is the new one.
        assertEquals(120, shown(cell).getWidth());

        Bitmap replaced = shown(cell);
        menu(cell, R.id.layout_menu_4);
        // layout_menu_4 goes through the editor, which yields a new bitmap with the same size and
        // colour.
        assertNotSame(replaced, shown(cell));
        assertEquals(120, shown(cell).getWidth());
        assertTrue(near(Color.GREEN, shown(cell).getPixel(60, 40)));
    }

    @Test
    public void validatedUserSavesAtOnce() throws Exception {
        // Paid, so the save goes ahead with no interstitial.
        SCApplication.validated = true;
        Activity collage = openCollage(2);
        loadedCells(collage);
        // A plain file named dcim is created at the storage root before saving; with it there the
        // save must fail, leaving no path and no toast.
        File blocking = new File(Environment.getExternalStorageDirectory(), "dcim");
        assertTrue(blocking.createNewFile());
        collage.findViewById(R.id.layout_title_right).performClick();
        assertNull("a collage that was never written is given as saved", SCApplication.lastPhotoPath);
        assertEquals(0, ShadowToast.shownToastCount());
        blocking.delete();

        collage = openCollage(2);
        loadedCells(collage);
        collage.findViewById(R.id.layout_title_right).performClick();
        // A successful save finishes the screen, shows a toast, stores a path inside the photo
        // folder and makes the file's Uri the last broadcast.
        assertTrue(collage.isFinishing());
        assertEquals("Collage saved", ShadowToast.getTextOfLatestToast());
        File saved = new File(SCApplication.lastPhotoPath);
        assertEquals(new File(BitmapSaver.getDcimDirectory()), saved.getParentFile());
        assertNotNull(BitmapFactory.decodeFile(saved.getPath()));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(Uri.fromFile(saved), sent.get(sent.size() - 1).getData());
    }

    @Test
    public void unpaidUserSavesWhenTheInterstitialClosesOrWhenThereIsNone() throws Exception {
        // After the reset there is no ad fill, so saving must not wait on an interstitial.
        Activity collage = openCollage(2);
        loadedCells(collage);
        collage.findViewById(R.id.layout_title_right).performClick();
        assertTrue("no interstitial loaded and the collage is never saved", collage.isFinishing());
        assertTrue(new File(SCApplication.lastPhotoPath).exists());

        // With fillForTests(true, false) an ad is loaded first; the screen must still finish and
        // the file be written.
        MobileAds.fillForTests(true, false);
        collage = openCollage(2);
        loadedCells(collage);
        collage.findViewById(R.id.layout_title_right).performClick();
        assertTrue(collage.isFinishing());
        assertTrue(new File(SCApplication.lastPhotoPath).exists());
    }
}
