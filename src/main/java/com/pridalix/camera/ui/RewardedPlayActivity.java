/*
 * Shows one rewarded video ad as soon as the screen is created, and leaves once the ad flow ends.
 * onCreate inflates the layout and calls initViews, which starts loadRewardedAd. Its load callback
 * calls showRewardedAd, and the show callbacks decide how the screen exits. When the ad closes,
 * the rewarded flag decides the route: with a reward the user goes to SCameraHomeActivity, and
 * without one the screen just finishes. Load and show failures also finish, and back presses are
 * swallowed, so the ad callbacks are the only way out.
 */
package com.pridalix.camera.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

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

public class RewardedPlayActivity extends BaseDialogActivity {
    /**
     * A new instance is created on every loadRewardedAd call, and showRewardedAd uses that same
     * instance.
     */
    private RewardedAd rewardedAd;
    /**
     * Starts false and is set only by onUserEarnedReward, so it stays false for an ad closed
     * before any reward.
     */
    private boolean rewarded;

    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_play_rewarded);
        initViews();
    }

    private void loadRewardedAd() {
        // initViews hides the bar and this makes it visible again. It stays up through loading and
        // is hidden only when the ad opens.
        progressBar.setVisibility(View.VISIBLE);
        // The listener is empty, and the load below starts right after this call rather than from
        // inside the listener.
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
                Log.i("RewardedPlayActivity", "onRewardedAdLoaded");
                // Showing straight from the load callback means the ad appears with no user tap.
                showRewardedAd();
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                Log.i("RewardedPlayActivity", "onRewardedAdFailedToLoad");
                // The error code is only logged. Every failure ends with finish(), including codes
                // that match none of these four.
                if (AdRequest.ERROR_CODE_INTERNAL_ERROR == errorCode) {
                    Log.i("RewardedPlayActivity", "onRewardedAdFailedToLoad===ERROR_CODE_INTERNAL_ERROR");
                } else if (AdRequest.ERROR_CODE_INVALID_REQUEST == errorCode) {
                    Log.i("RewardedPlayActivity", "onRewardedAdFailedToLoad===ERROR_CODE_INVALID_REQUEST");
                } else if (AdRequest.ERROR_CODE_NETWORK_ERROR == errorCode) {
                    Log.i("RewardedPlayActivity", "onRewardedAdFailedToLoad===ERROR_CODE_NETWORK_ERROR");
                } else if (AdRequest.ERROR_CODE_NO_FILL == errorCode) {
                    Log.i("RewardedPlayActivity", "onRewardedAdFailedToLoad===ERROR_CODE_NO_FILL");
                }
                finish();
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
    }

    @Override
    public void onBackPressed() {
        //no back here
    }

    private void initViews() {
        progressBar = findViewById(R.id.progress);
        progressBar.setVisibility(View.GONE);
        loadRewardedAd();
    }

    /**
     * 展示广告视频
     */
    private void showRewardedAd() {
        // show() runs only if the ad reports itself loaded. This method is reached only from
        // onRewardedAdLoaded.
        if (rewardedAd.isLoaded()) {
            RewardedAdCallback adCallback = new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                    super.onRewardedAdOpened();
                    Log.i("RewardedPlayActivity", "onRewardedAdOpened");
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onRewardedAdClosed() {
                    super.onRewardedAdClosed();
                    Log.i("RewardedPlayActivity", "onRewardedAdClosed");
                    // Reads the flag that onUserEarnedReward sets. If the ad is closed with no
                    // reward earned before the close, the screen only finishes.
                    if (rewarded) {
                        goToHomeAndFinish();
                    } else {
                        finish();
                    }
                }

                @Override
                public void onUserEarnedReward(RewardItem reward) {
                    Log.i("RewardedPlayActivity", "onUserEarnedReward");
                    rewarded = true;
                }

                @Override
                public void onRewardedAdFailedToShow(int errorCode) {
                    super.onRewardedAdFailedToShow(errorCode);
                    Log.i("RewardedPlayActivity", "onRewardedAdFailedToShow");
                    finish();
                }
            };
            rewardedAd.show(RewardedPlayActivity.this, adCallback);
        }
    }

    /**
     * 跳转到主页面
     */
    private void goToHomeAndFinish() {
        launchScreen(SCameraHomeActivity.class);
        // Finishing after the launch keeps this screen from staying behind the home screen.
        finish();
    }

}
