/*
 * Presents a second subscription offer: a title with VIP in pink, a strip of five images that
 * drifts sideways on its own, a slide-in dialog panel and a subscribe button. Tapping subscribe
 * runs queryPurchases, which looks up BillingConstants.SKU and, for a matching entry, registers
 * purchaseListener and starts the purchase flow. The listener then routes to SCameraHomeActivity
 * or RewardedDialogActivity. Closing or pressing back opens RewardedDialogActivity and finishes
 * this screen. onResume starts the auto-scroll runnable and onStop removes it; it works through
 * handler, layoutManager and scrollPosition.
 */
package com.pridalix.camera.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseDialogActivity;
import app.billing.BillingConstants;
import app.billing.BillingManager;
import app.billing.PurchaseListener;
import app.collage.adapter.ImageAdapter;

import b.a.a.a.g;
import b.a.a.a.j;
import b.a.a.a.m;
import b.a.a.a.o;

import com.pridalix.camera.client.R;
import com.pridalix.camera.client.SCApplication;

import java.util.List;

public class SCameraCallbackActivity extends BaseDialogActivity {
    private BillingManager billingClient;

    private RecyclerView recyclerView;
    private ImageAdapter adapter;

    private View dialogLayout;

    /**
     * Created while the activity is constructed on the main thread, so the runnable also runs
     * there, where touching the RecyclerView is allowed.
     */
    private Handler handler = new Handler();
    private LinearLayoutManager layoutManager;

    /**
     * Holds the first visible item position, updated only when it changes to a value above 0.
     */
    private int scrollPosition = 0;
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // One pixel every 10 ms gives a steady drift of roughly 100 pixels per second.
            recyclerView.scrollBy(1, 0);
            int pos = layoutManager.findFirstVisibleItemPosition();
            if (pos != scrollPosition && pos > 0) {
                scrollPosition = pos;
            }
            // Re-posts itself, forming a chain that only the removeCallbacks calls in onResume and
            // onStop break.
            handler.postDelayed(scrollRunnable, 10);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_try_callback);
        BaseDialogActivity.setupScreen(this);
        billingClient = BillingManager.getInstance();
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pause without a stop leaves the last chain queued, so it is replaced, not doubled.
        handler.removeCallbacks(scrollRunnable);
        handler.postDelayed(scrollRunnable, 10);
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacks(scrollRunnable);
    }

    private void initViews() {
        ImageView imgClose = findViewById(R.id.img_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRewardedDialog();
            }
        });

        TextView tvTitle = findViewById(R.id.tv_title);
        // String.replace swaps every occurrence of VIP, so a title such as Become VIP shows VIP in
        // pink once Html.fromHtml parses the font tag.
        String content = getResources().getString(R.string.callback_title2)
                .replace("VIP", "<font color='#FF5896'>VIP</font>");
        tvTitle.setText(Html.fromHtml(content));

        TextView tvSubscribe = findViewById(R.id.tv_subscribe);
        tvSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryPurchases();
            }
        });

        recyclerView = findViewById(R.id.recycle_view);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ImageAdapter();
        adapter.addImage(R.mipmap.callback_img01);
        adapter.addImage(R.mipmap.callback_img02);
        adapter.addImage(R.mipmap.callback_img03);
        adapter.addImage(R.mipmap.callback_img04);
        adapter.addImage(R.mipmap.callback_img05);
        recyclerView.setAdapter(adapter);

        dialogLayout = findViewById(R.id.layout_dialog);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
        // setAnimation attaches the animation rather than starting it, so the slide-in plays from
        // the first frame the panel is drawn.
        dialogLayout.setAnimation(animation);

        TextView tvNote = findViewById(R.id.tv_note);
        // Lets long note text scroll inside its TextView instead of being cut off.
        tvNote.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    private void openRewardedDialog() {
        launchScreen(RewardedDialogActivity.class);
        finish();
    }

    private PurchaseListener purchaseListener = new PurchaseListener() {
        @Override
        public void onPurchaseResult(int purchaseResult, List<j> list) {
            // Only a result of 0 with a non-null list can unlock. Each item whose e() matches the
            // SKU, ignoring case, sets SCApplication.validated and opens the home screen.
            if (purchaseResult == 0) {
                if (list != null) {
                    for (j purchase: list) {
                        if (purchase.e().equalsIgnoreCase(BillingConstants.SKU)) {
                            SCApplication.validated = true;
                            launchScreen(SCameraHomeActivity.class);
                        }
                    }
                }
            } else if (1 != purchaseResult) {
                launchScreen(RewardedDialogActivity.class);
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        openRewardedDialog();
    }

    private void queryPurchases() {
        billingClient.querySkuDetails(BillingConstants.SKU, new o() {
            @Override
            public void a(g result, List<m> list) {
                // The list is walked only when result.b() is 0. Any other value leaves the tap
                // with no visible effect.
                if (result.b() == 0) {
                    for (m detail: list) {
                        if (detail.a().equalsIgnoreCase(BillingConstants.SKU)) {
                            // The listener is set before launchPurchase so that the outcome of
                            // this flow reaches purchaseListener above.
                            billingClient.setPurchaseListener(purchaseListener);
                            billingClient.launchPurchase(SCameraCallbackActivity.this, detail);
                        }
                    }
                }
            }
        });
    }

}
