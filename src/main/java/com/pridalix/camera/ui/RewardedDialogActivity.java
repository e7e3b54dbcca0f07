/*
 * Shows a dialog and, once it is dismissed, plays a rewarded ad that starts loading when the
 * screen opens. Closing, tapping the watch button or pressing back all dismiss the dialog and lead
 * to showAdOrFinish. If the ad is not ready yet, a progress view shows, and the load callback
 * calls showAdOrFinish again when loading succeeds or fails. Watching until the reward is earned
 * opens the home screen; failing to load or show, or closing early, just finishes this screen.
 */
package com.pridalix.camera.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseDialogActivity;

import com.pridalix.camera.client.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class RewardedDialogActivity extends BaseDialogActivity {

    /**
     * Hidden on dismissal and never shown again.
     */
    private View dialogLayout;
    /**
     * Visible only while the user waits for the ad after dismissing; the load callbacks use it to
     * tell whether someone is waiting.
     */
    private View progressLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_rewarded_dialog);

        initViews();
    }

    @Override
    public void onBackPressed() {
        // Back behaves the same as the close and watch buttons.
        hideDialog();
    }

    private void initViews() {
        dialogLayout = findViewById(R.id.layout_watch_dialog);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.top_in);
        dialogLayout.setAnimation(animation);

        ImageView imgClose = findViewById(R.id.img_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDialog();
            }
        });

        TextView btnWatch = findViewById(R.id.tv_watch);
        btnWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDialog();
            }
        });

        progressLayout = findViewById(R.id.layout_progress);
        progressLayout.setVisibility(View.GONE);

        loadAd();
    }


    private void hideDialog() {
        dialogLayout.setVisibility(View.GONE);
        // If the ad is already loaded it plays at once; otherwise the user waits on the progress
        // view.
        showAdOrFinish();
    }

    //激励广告
    RewardedAd rewardedAd;
    /**
     * Set by onUserEarnedReward before the ad closes and read in onRightButtonClick's counterpart,
     * onRewardedAdClosed, to choose home or finish.
     */
    private boolean rewardEarned = false;
    private boolean loadFailed = false;
    /**
     * Loading starts as soon as the dialog opens, so the ad may be ready by the time the user
     * dismisses it.
     */
    private void loadAd() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        rewardedAd = new RewardedAd(this,
                getResources().getString(R.string.ad_app_jili));
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
                Log.i("SoulAdAlertActivity", "onRewardedAdLoaded");
                // A visible progress view means the user already dismissed the dialog and is
                // waiting, so the ad plays now; otherwise hideDialog will play it later.
                if(progressLayout.getVisibility() == View.VISIBLE) {
                    showAdOrFinish();
                }
            }
            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Ad failed to load.

                Log.i("SoulAdAlertActivity", "onRewardedAdFailedToLoad");

                if (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
                    Log.i("SoulAdAlertActivity", "onRewardedAdFailedToLoad===ERROR_CODE_INTERNAL_ERROR");
                } else if (AdRequest.ERROR_CODE_INVALID_REQUEST == errorCode) {
                    Log.i("SoulAdAlertActivity", "onRewardedAdFailedToLoad===ERROR_CODE_INVALID_REQUEST");
                } else if (AdRequest.ERROR_CODE_NETWORK_ERROR == errorCode) {
                    Log.i("SoulAdAlertActivity", "onRewardedAdFailedToLoad===ERROR_CODE_NETWORK_ERROR");
                } else if (AdRequest.ERROR_CODE_NO_FILL == errorCode) {
                    Log.i("SoulAdAlertActivity", "onRewardedAdFailedToLoad===ERROR_CODE_NO_FILL");
                }
                // After this, showAdOrFinish closes the dialog instead of waiting; a user already
                // waiting on the progress layout gets it now.
                loadFailed = true;
                if(progressLayout.getVisibility() == View.VISIBLE) {
                    showAdOrFinish();
                }
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
    }

    /**
     * Has three outcomes: finish after a failed load, play a loaded ad, or wait on the progress
     * view for the load callback.
     */
    private void showAdOrFinish() {
        if(loadFailed) {
            finish();
            return;
        }

        if (rewardedAd.isLoaded()) {
            RewardedAdCallback adCallback = new RewardedAdCallback() {

                @Override
                public void onRewardedAdOpened() {
                    // Ad opened.
                    super.onRewardedAdOpened();
                    Log.i("SoulAdAlertActivity", "onRewardedAdOpened");
                    // The progress view is no longer needed once the ad covers the screen.
                    progressLayout.setVisibility(View.GONE);
                }

                @Override
                public void onRewardedAdClosed() {
                    super.onRewardedAdClosed();
                    Log.i("SoulAdAlertActivity", "onRewardedAdClosed");
                    if(rewardEarned) {
                        openHome();
                    } else {
                        finish();
                    }
                }

                @Override
                public void onUserEarnedReward(RewardItem reward) {
                    // User earned reward.
                    Log.i("SoulAdAlertActivity", "onUserEarnedReward");
                    rewardEarned = true;
                }

                @Override
                public void onRewardedAdFailedToShow(int errorCode) {
                    super.onRewardedAdFailedToShow(errorCode);
                    Log.i("SoulAdAlertActivity", "onRewardedAdFailedToShow");
                    finish();
                }
            };
            rewardedAd.show(this, adCallback);
        } else {
            // The load callback sees this view as visible and calls back here when loading ends.
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finishing after the launch removes this screen from the back stack.
     */
    private void openHome() {
        launchScreen(SCameraHomeActivity.class);
        finish();
    }
}
