/*
 * Main subscription offer screen: a four-page guide carousel that advances every three seconds, a
 * shaking forward arrow and a subscribe button. queryPurchases looks up BillingConstants.SKU and
 * starts the purchase for a matching entry. purchaseListener then routes to the home screen,
 * SCameraCallbackActivity or RewardedDialogActivity, depending on the result. Auto-advance uses
 * scrollRunnable, which re-posts itself and sends a message that handler turns into a page change
 * using currentPage. Back opens SCameraCallbackActivity instead of leaving.
 */
package com.pridalix.camera.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.base.BaseDialogActivity;
import app.billing.BillingConstants;
import app.billing.BillingManager;
import app.billing.PurchaseListener;
import app.guide.GuidePagerAdapter;

import b.a.a.a.g;
import b.a.a.a.j;
import b.a.a.a.m;
import b.a.a.a.o;

import com.pridalix.camera.client.R;
import com.pridalix.camera.client.SCApplication;

import java.util.List;

public class SCameraSubscribeActivity extends BaseDialogActivity {
    private BillingManager billingClient;
    private GuidePagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Delay in milliseconds before the first page change and between later ones.
     */
    private long autoScrollDelay = 3000;
    /**
     * Grows by one per tick and is taken modulo the page count, so it is never reset.
     */
    private int currentPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_scamera_subscribe);
        BaseDialogActivity.setupScreen(this);
        billingClient = BillingManager.getInstance();
        initViews();
    }

    private void initViews() {
        viewPager = findViewById(R.id.view_pager);
        pagerAdapter = new GuidePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        View view = inflateView(R.layout.page_item_guide);
        ((ImageView) view.findViewById(R.id.img_view)).setImageResource(R.mipmap.sguide_img_01);
        pagerAdapter.addPage(view);
        view = inflateView(R.layout.page_item_guide);
        ((ImageView) view.findViewById(R.id.img_view)).setImageResource(R.mipmap.sguide_img_02);
        pagerAdapter.addPage(view);
        view = inflateView(R.layout.page_item_guide);
        ((ImageView) view.findViewById(R.id.img_view)).setImageResource(R.mipmap.sguide_img_03);
        pagerAdapter.addPage(view);
        view = inflateView(R.layout.page_item_guide);
        ((ImageView) view.findViewById(R.id.img_view)).setImageResource(R.mipmap.sguide_img_04);
        pagerAdapter.addPage(view);

        findViewById(R.id.layout_subscribe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryPurchases();
            }
        });

        ImageView imgForward = findViewById(R.id.img_forward);
        int frequency = 5;
        Animation animation = createShakeAnimation(frequency);
        imgForward.setAnimation(animation);

        // The first tick arrives 3000 ms after creation and selects page 0, which is already
        // showing, so the first visible move comes at 6000 ms.
        handler.postDelayed(scrollRunnable, autoScrollDelay);

        TextView tvNote = findViewById(R.id.tv_note);
        tvNote.setMovementMethod(ScrollingMovementMethod.getInstance());

    }

    private PurchaseListener purchaseListener = new PurchaseListener() {
        @Override
        public void onPurchaseResult(int purchaseResult, List<j> list) {
            // A result of 0 with a non-null list sets SCApplication.validated and opens home for
            // each item whose e() matches the SKU, ignoring case.
            if (purchaseResult == 0) {
                if (list != null) {
                    for (j purchase: list) {
                        if (purchase.e().equalsIgnoreCase(BillingConstants.SKU)) {
                            SCApplication.validated = true;
                            launchScreen(SCameraHomeActivity.class);
                        }
                    }
                }
            } else if (1 == purchaseResult) {
                launchScreen(SCameraCallbackActivity.class);
            } else {
                launchScreen(RewardedDialogActivity.class);
            }
        }
    };

    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Schedules the next tick first, then passes the page change to handler as message 0.
            handler.postDelayed(scrollRunnable, autoScrollDelay);
            handler.sendEmptyMessage(0);
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // With four pages, currentPage values 0,1,2,3,4,5 select items 0,1,2,3,0,1, so the
            // carousel loops with a smooth scroll.
            viewPager.setCurrentItem(currentPage++ % pagerAdapter.getCount(), true);
        }
    };

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes this screen; it only opens the callback offer.
        launchScreen(SCameraCallbackActivity.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending tick so the chain stops with the activity.
        handler.removeCallbacks(scrollRunnable);
    }

    private void queryPurchases() {
        billingClient.querySkuDetails(BillingConstants.SKU, new o() {
            @Override
            public void a(g result, List<m> list) {
                if (result.b() == 0) {
                    for (m detail: list) {
                        if (detail.a().equalsIgnoreCase(BillingConstants.SKU)) {
                            // The listener is set before launchPurchase so that the outcome of
                            // this flow reaches purchaseListener above.
                            billingClient.setPurchaseListener(purchaseListener);
                            billingClient.launchPurchase(SCameraSubscribeActivity.this, detail);
                        }
                    }
                }
            }
        });
    }

    public Animation createShakeAnimation(int frequency){
        // The target is 10 pixels along x. CycleInterpolator turns progress into a sine, so the
        // arrow swings between -10 and +10 pixels.
        TranslateAnimation translate = new TranslateAnimation(0,10,0,0);
        // With frequency 5 over a 2000 ms duration, each back-and-forth takes 400 ms.
        CycleInterpolator cycle = new CycleInterpolator(frequency);
        translate.setInterpolator(cycle);
        // 10000 repeats of 2000 ms keep the arrow shaking for over five and a half hours.
        translate.setRepeatCount(10000);
        translate.setDuration(2000);
        return translate;
    }

}
