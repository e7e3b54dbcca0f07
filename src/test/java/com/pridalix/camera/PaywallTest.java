/*
 * Drives the camera app's paywall screens under Robolectric and checks where each one leads: the
 * subscribe screen that the launcher opens, the try screen, the rewarded dialog and the rewarded
 * play screen. Store and ad answers come from BillingStore and MobileAds, which a test sets with
 * answerPurchasesWith and fillForTests before it acts. Both settings are static fields, so they
 * hold until something changes them. Screens are started and inspected with start, idle,
 * nextScreen, colorOf and shown from AppTest. Each nextScreen result is compared with the class
 * names held below, and timers are moved forward with ShadowLooper.
 */
package com.pridalix.camera;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import b.a.a.a.BillingStore;

import com.google.android.gms.ads.MobileAds;
import com.pridalix.camera.client.R;
import com.pridalix.camera.client.SCApplication;
import com.pridalix.camera.ui.RewardedDialogActivity;
import com.pridalix.camera.ui.RewardedPlayActivity;
import com.pridalix.camera.ui.SCameraCallbackActivity;
import com.pridalix.camera.ui.SCameraHomeActivity;
import com.pridalix.camera.ui.SCameraSubscribeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PaywallTest extends AppTest {
    /**
     * Class names of the screens, compared with the name nextScreen gives after a click or a back
     * press; SUBSCRIBE is also where the launch intent must point.
     */
    private static final String SUBSCRIBE = SCameraSubscribeActivity.class.getName();
    private static final String TRY = SCameraCallbackActivity.class.getName();
    private static final String DIALOG = RewardedDialogActivity.class.getName();
    private static final String HOME = SCameraHomeActivity.class.getName();

    @Test
    public void launcherShowsFourGuidePagesAdvancingEveryThreeSeconds() {
        // Building the activity from the package manager's own launch intent gives the screen the
        // same intent that a launch from the home screen would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SUBSCRIBE, launch.getComponent().getClassName());
        ActivityController<SCameraSubscribeActivity> controller =
                Robolectric.buildActivity(SCameraSubscribeActivity.class, launch).setup();
        ViewPager pager = controller.get().findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());

        Set<Integer> shown = new HashSet<>();
        // A set ignores order, so the pages may come in any sequence as long as all four show:
        // starting on page 0, a pager that turns every three seconds and wraps would show 1, 2, 3
        // and then 0 at 3, 6, 9 and 12 seconds, which fills the set.
        for (int i = 0; i < 4; i++) {
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            shown.add(pager.getCurrentItem());
        }
        assertEquals(Set.of(0, 1, 2, 3), shown);

        // Once the screen is destroyed, six more seconds, two turns' worth, must leave the page
        // where it was, so whatever turns the pages has to stop with the activity.
        controller.pause().stop().destroy();
        int last = pager.getCurrentItem();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals("the pages still turn after the screen is gone", last, pager.getCurrentItem());
    }

    @Test
    public void subscribeScreenFollowsTheStoreAnswer() {
        // One click per store answer on the same screen: the default unpaid answer (1, cancelled)
        // leads to the try screen and leaves validated false.
        Activity subscribe = start(SCameraSubscribeActivity.class);
        subscribe.findViewById(R.id.layout_subscribe).performClick();
        assertEquals(TRY, nextScreen(subscribe));
        assertFalse(SCApplication.validated);

        // 6 stands for any code other than 0 and 1, and it must send the user to the rewarded
        // dialog instead.
        BillingStore.answerPurchasesWith(6);
        subscribe.findViewById(R.id.layout_subscribe).performClick();
        assertEquals(DIALOG, nextScreen(subscribe));

        // 0 answers bought, which must both set SCApplication.validated and open home.
        BillingStore.answerPurchasesWith(0);
        subscribe.findViewById(R.id.layout_subscribe).performClick();
        assertTrue(SCApplication.validated);
        assertEquals(HOME, nextScreen(subscribe));
    }

    @Test
    public void tryScreenOpensHomeOnlyWhenBought() {
        // With the default unpaid answer the try screen starts nothing and stays open; only a
        // bought answer moves it on.
        Activity tryScreen = start(SCameraCallbackActivity.class);
        tryScreen.findViewById(R.id.tv_subscribe).performClick();
        assertNull(nextScreen(tryScreen));
        assertFalse(tryScreen.isFinishing());

        BillingStore.answerPurchasesWith(0);
        tryScreen.findViewById(R.id.tv_subscribe).performClick();
        assertTrue(SCApplication.validated);
        assertEquals(HOME, nextScreen(tryScreen));
    }

    @Test
    public void backAndCloseLeadToTheOffers() {
        Activity subscribe = start(SCameraSubscribeActivity.class);
        subscribe.onBackPressed();
        assertEquals(TRY, nextScreen(subscribe));

        Activity tryScreen = start(SCameraCallbackActivity.class);
        tryScreen.findViewById(R.id.img_close).performClick();
        assertEquals(DIALOG, nextScreen(tryScreen));
        assertTrue(tryScreen.isFinishing());

        // A fresh try screen is needed because the one above is already finishing.
        tryScreen = start(SCameraCallbackActivity.class);
        tryScreen.onBackPressed();
        assertEquals(DIALOG, nextScreen(tryScreen));
    }

    @Test
    public void tryScreenStripScrollsAndWrapsWithVipInPink() {
        Activity tryScreen = start(SCameraCallbackActivity.class);
        // The cast fails if the title is plain text; the colour span found first over the three
        // characters of VIP must be pink.
        Spanned title = (Spanned) ((TextView) tryScreen.findViewById(R.id.tv_title)).getText();
        int vip = title.toString().indexOf("VIP");
        ForegroundColorSpan[] pink = title.getSpans(vip, vip + 3, ForegroundColorSpan.class);
        assertEquals(0xFFFF5896, pink[0].getForegroundColor());

        RecyclerView strip = tryScreen.findViewById(R.id.recycle_view);
        // Positions at 5 or beyond exist only if the strip holds more than its five images, for
        // example by repeating them.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        int first = ((LinearLayoutManager) strip.getLayoutManager()).findFirstVisibleItemPosition();
        assertTrue("scrolled past the five images: " + first, first >= 5);
        // Position p must show image p % 5: first = 7 gives callback_img03, and the view's
        // top-left pixel must match that image's colour.
        int[] images = {R.mipmap.callback_img01, R.mipmap.callback_img02, R.mipmap.callback_img03,
                R.mipmap.callback_img04, R.mipmap.callback_img05};
        assertEquals(colorOf(images[first % 5]),
                shown(strip.getLayoutManager().findViewByPosition(first)).getPixel(0, 0));
    }

    @Test
    public void rewardedDialogOpensHomeOnlyForAnEarnedReward() {
        // By default no load fills, so watch must close the dialog and open nothing.
        Activity dialog = start(RewardedDialogActivity.class);
        dialog.findViewById(R.id.tv_watch).performClick();
        assertTrue(dialog.isFinishing());
        assertNull(nextScreen(dialog));

        // Only create runs here, so the test expects the load that RewardedAd posts to the main
        // looper to be still pending: watch shows the progress layout, and only after idle does
        // the failed load close the dialog.
        dialog = Robolectric.buildActivity(RewardedDialogActivity.class).create().get();
        dialog.findViewById(R.id.tv_watch).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_progress).getVisibility());
        idle();
        assertTrue("the dialog waits on for an ad that failed to load", dialog.isFinishing());

        // Loads fill, but the ad is never watched to its reward, so closing must open nothing.
        MobileAds.fillForTests(true, false);
        dialog = start(RewardedDialogActivity.class);
        dialog.findViewById(R.id.img_close).performClick();
        assertTrue(dialog.isFinishing());
        assertNull(nextScreen(dialog));

        // Filled and watched to its reward: back alone must reach home and finish the dialog.
        MobileAds.fillForTests(true, true);
        dialog = start(RewardedDialogActivity.class);
        dialog.onBackPressed();
        assertEquals(HOME, nextScreen(dialog));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void rewardedPlayShowsTheAdAtOnceAndIgnoresBack() {
        // With no fill the screen finishes as soon as it starts, without opening home.
        Activity play = start(RewardedPlayActivity.class);
        assertTrue(play.isFinishing());
        assertNull(nextScreen(play));

        // With a filled, rewarded ad, home opens with no click at all, which is how the screen
        // shows the ad at once.
        MobileAds.fillForTests(true, true);
        play = start(RewardedPlayActivity.class);
        assertEquals(HOME, nextScreen(play));
        assertTrue(play.isFinishing());

        // Built but never created, the screen must not finish on back.
        play = Robolectric.buildActivity(RewardedPlayActivity.class).get();
        play.onBackPressed();
        assertFalse(play.isFinishing());
    }
}
