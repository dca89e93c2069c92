/*
 * Shows the screen for one video passed in through intent extras: a one-column list whose adapter
 * calls back when the video is chosen, and an options menu for download, cast, rating and
 * settings. Before the player opens or a download or cast starts, admin values read through
 * PrefManager decide what happens first. It can be an interstitial after a click threshold, or a
 * rewarded video that must be earned. Each network can run alone, or several can take turns
 * through a stored "next network" value. Reward callbacks and later clicks share operationAfterAds
 * and three unlock flags: a reward sets the flag for the pending action, and the next request for
 * that action runs it and clears the flag. File downloads go to DownloadManager and are recorded
 * in a Hawk list, m3u8 goes to DownloadService, and a GDPR consent check runs at startup.
 */
package br.com.vallatro.streamplayer.ui.activities;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import br.com.vallatro.streamplayer.MyApplication;
import br.com.vallatro.streamplayer.Provider.PrefManager;
import br.com.vallatro.streamplayer.R;
import br.com.vallatro.streamplayer.entity.DownloadItem;
import br.com.vallatro.streamplayer.services.DownloadService;
import br.com.vallatro.streamplayer.services.ToastService;
import br.com.vallatro.streamplayer.ui.Adapters.AdapterHome;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.orhanobut.hawk.Hawk;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.VideoListener;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * All state lives in plain fields set up in onCreate. initView, getData, initRewarded and
 * requestAdmobInterstitial must run before any click handler, because those handlers use the
 * toolbar, bundle, rewarded instance and interstitial object created there without null checks.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Created only when getData finds a non-null URL; otherwise the list never gets an adapter.
     */
    private AdapterHome adaptador;
    private StaggeredGridLayoutManager mLayoutManager;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    /**
     * Extras of the launching intent, read once in getData. If the intent carries no extras this
     * is null, and the first getString in getData throws NullPointerException.
     */
    private Bundle bundle;

    private String videoImage;
    private String videoImagecover;
    private String videoTitle;
    /**
     * After getData this holds the URL with the stream id in front of it. Every player launch,
     * download and cast reads this field. A null value skips the adapter setup, and an empty value
     * turns each launch path guarded by the empty check into a no-op.
     */
    private String videoUrl;
    private String videoKind;
    /**
     * Also serves as the file extension of downloaded files and as the switch key in
     * DownloadSource.
     */
    private String videoType;
    private int videoId;
    private String videoSubtitle;

    private String image_episode;
    private String episode_title;
    private String episode_description;
    /**
     * Unlock flag for playback: 0 means a rewarded ad is still required, 1 means one was earned.
     * The reward callbacks set it only while operationAfterAds is 100, and the next click spends
     * it and sets it back to 0.
     */
    private int selectedEpisode = 0;
    /**
     * Unlock flag for the download menu item. A reward sets it to 1 only while operationAfterAds
     * is 200, and the next download request clears it.
     */
    private int selectedEpisodeDownload = 0;
    /**
     * Unlock flag for the cast menu item. A reward sets it to 1 only while operationAfterAds is
     * 300, and the next cast request clears it.
     */
    private int selectedEpisodeCast = 0;
    private String streamid;
    /**
     * Passed only to the adapter; none of the player intents built here carry it.
     */
    private Boolean isLive = false;
    /**
     * Names the action the next reward unlocks: 100 play, 200 download, 300 cast. It stays 0 until
     * one of them asks for an ad, and with any other value the reward callbacks change nothing.
     * The last request wins, so asking to download after asking to play sends the next reward to
     * the download flag.
     */
    private int operationAfterAds = 0;


    /**
     * Used as the log tag by the consent code only.
     */
    private static final String TAG = "MainActivity ----- : ";
    /**
     * Created lazily by requestAdmobInterstitial. Because onCreate calls that method, the click
     * handler's isLoaded checks always find an instance.
     */
    private InterstitialAd admobInterstitialAd;
    /**
     * Set when the user asks for an AdMob rewarded video that has not finished loading.
     * onRewardedVideoAdLoaded then shows the ad once and clears the flag.
     */
    private boolean autoDisplay = false;

    /**
     * Assigned in initRewarded. loadRewardedVideoAd, ShowDialog and onDestroy use it without a
     * null check.
     */
    private RewardedVideoAd mRewardedVideoAd;
    private AdView mAdView;
    /**
     * Kept in a final field so onDestroy can cancel the delayed Unity banner load posted by
     * showUnityAdsBanner.
     */
    private final Handler unityBannerHandler = new Handler();

    /**
     * Replaced by a new StartAppAd on every loadRewardedVideoAdStartApp call. The receive callback
     * shows whatever instance the field holds at that moment.
     */
    StartAppAd rewardedVideo;

    /**
     * Written by the consent callback in initGDPR and read by showform once the form has loaded.
     */
    ConsentForm form;

    /**
     * Order matters: the view and extras must exist before getData, and the rewarded instance and
     * interstitial must exist before any click can reach them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        initView();
        getData();
        // Runs once per creation. With the BOTH banner setting, each new creation of this screen
        // moves the banner rotation one step.
        showAdsBanner();
        // initRewarded must run before loadRewardedVideoAd, which calls loadAd on mRewardedVideoAd
        // without checking it.
        initRewarded();
        loadRewardedVideoAd();
        // Creates the interstitial and starts its first load now. The first click in the AdMob
        // branch then finds an instance, and a click before the load ends opens the player
        // directly.
        requestAdmobInterstitial();
        //Iterative App Privacy Policy for GDPR
        initGDPR();
    }

    /**
     * Besides the toolbar and list, it stores the intent extras in bundle; getData depends on
     * both.
     */
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        recyclerView = findViewById(R.id.recyclerview_home);
        // Tells RecyclerView that adapter changes do not change its own size, so item updates do
        // not trigger a full relayout.
        recyclerView.setHasFixedSize(true);

        // One vertical span, so the staggered grid lays items out as a single column.
        mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mLayoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(mLayoutManager);

        bundle = getIntent().getExtras();
    }

    /**
     * The extras read here use the same keys that are later forwarded to PlayerActivity.
     */
    public void getData() {
        videoImage = bundle.getString("image");
        videoImagecover = bundle.getString("cover");
        image_episode = bundle.getString("image_episode");
        videoTitle = bundle.getString("title");
        episode_title = bundle.getString("episode_title");
        episode_description = bundle.getString("episode_description");
        // Bundle.getInt returns 0 for an absent key, so a missing id reaches the player, downloads
        // and file names as 0. getBoolean likewise gives false for a missing isLive.
        videoId = bundle.getInt("id");
        videoUrl = bundle.getString("url");
        videoKind = bundle.getString("kind");
        isLive = bundle.getBoolean("isLive");
        videoType = bundle.getString("type");
        videoSubtitle = bundle.getString("subtitle");

        try {
            // A missing or empty episode title falls back to the subtitle, or to "" when that is
            // missing too.
            if (episode_title == null || episode_title.equals("")) {
                episode_title = videoSubtitle == null ? "" : videoSubtitle;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            episode_title = videoSubtitle;
        }

        // The admin stream id is read from stored preferences, not from the intent, so it applies
        // to every video opened here.
        PrefManager prefManager_ = new PrefManager(getApplicationContext());
        streamid = prefManager_.getString("ADMIN_STREAM_ID");

        // A non-empty ADMIN_STREAM_ID is prefixed to the URL, if any, before anything else reads
        // it, so the player, downloads and cast all get the combined value. For example, "base/"
        // and "v/1.mp4" give "base/v/1.mp4".
        if (streamid != null && videoUrl != null) {
            if (!streamid.equals("")) {
                videoUrl = streamid + videoUrl;
            }
        }


        // With no URL none of this block runs: the toolbar keeps its default navigation and title,
        // the list gets no adapter, and onCreateOptionsMenu inflates the second menu.
        if (videoUrl != null) {

            // The back arrow simply finishes this activity and returns to the caller.
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            // Clears the action bar title so the toolbar shows only the navigation icon and menu.
            getSupportActionBar().setTitle("");

            // The adapter receives every display field and calls onMovieClick when the video is
            // chosen. All playback gating lives in this callback. Every path ends, either directly
            // or from an ad callback, in the same PlayerActivity intent built from the fields.
            adaptador = new AdapterHome(this, videoUrl, isLive, videoType, videoTitle, videoImage, videoImagecover, image_episode, videoSubtitle, videoId, videoKind, episode_title, episode_description, new AdapterHome.MovieItemClick() {
                @Override
                public void onMovieClick() {

                    // Admin values are read anew on every click, so changed settings apply without
                    // recreating the screen.
                    PrefManager prefManager_ = new PrefManager(HomeActivity.this);

                    // ADMIN_AD_TYPE "TRUE" selects interstitial mode, in which the player always
                    // opens, before or after an ad. Any other value selects rewarded mode in the
                    // final else branch, where playback can require an earned reward.
                    if (prefManager_.getString("ADMIN_AD_TYPE").equals("TRUE")) {

                        // requestAdmobInterstitial starts a load only when no ad is loaded yet, so
                        // calling it on each click does not stack loads of an already loaded ad.
                        if (prefManager_.getString("ADMIN_INTERSTITIAL_TYPE").equals("ADMOB")) {
                            requestAdmobInterstitial();

                            // The counter is shared by every interstitial network. Example with
                            // ADMIN_INTERSTITIAL_CLICKS 3: clicks at counter 0, 1 and 2 open the
                            // player at once and bump the counter; at counter 3 the test 3 <= 3
                            // passes and an ad is tried. A threshold of 0 makes every click try an
                            // ad.
                            if (prefManager_.getInt("ADMIN_INTERSTITIAL_CLICKS") <= prefManager_.getInt("ADMOB_INTERSTITIAL_COUNT_CLICKS")) {

                                // Only a loaded ad resets the counter. If the ad is still loading,
                                // the player opens directly and the counter stays at the
                                // threshold, so the next click tries the ad again.
                                if (admobInterstitialAd.isLoaded()) {
                                    prefManager_.setInt("ADMOB_INTERSTITIAL_COUNT_CLICKS", 0);
                                    admobInterstitialAd.show();

                                    // The player starts from onAdClosed, so the video begins only
                                    // after the user dismisses the ad, and a new interstitial is
                                    // requested at once for the next threshold hit.
                                    admobInterstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdClosed() {
                                            requestAdmobInterstitial();

                                            // An adapter exists only for a non-null URL, but the
                                            // URL may still be empty. This empty check makes the
                                            // launch a no-op in that case, and every launch path
                                            // below repeats it.
                                            if (videoUrl != null) {
                                                if (!videoUrl.equals("")) {
                                                    // The player receives id, url, type, kind, both
                                                    // images, the episode image, title and subtitle.
                                                    // episode_title, episode_description and isLive are
                                                    // not forwarded.
                                                    Intent intent = new Intent(HomeActivity.this, PlayerActivity.class);
                                                    intent.putExtra("id", HomeActivity.this.videoId);
                                                    intent.putExtra("url", videoUrl);
                                                    intent.putExtra("type", videoType);
                                                    intent.putExtra("kind", videoKind);
                                                    intent.putExtra("image", videoImage);
                                                    intent.putExtra("cover", videoImagecover);
                                                    intent.putExtra("image_episode", image_episode);
                                                    intent.putExtra("title", videoTitle);
                                                    intent.putExtra("subtitle", videoSubtitle);
                                                    startActivity(intent);
                                                }
                                            }
                                        }
                                    });

                                } else {
                                    if (videoUrl != null) {
                                        if (!videoUrl.equals("")) {
                                            Intent intent = new Intent(HomeActivity.this, PlayerActivity.class);
                                            intent.putExtra("id", HomeActivity.this.videoId);
                                            intent.putExtra("url", videoUrl);
                                            intent.putExtra("type", videoType);
                                            intent.putExtra("kind", videoKind);
                                            intent.putExtra("image", videoImage);
                                            intent.putExtra("cover", videoImagecover);
                                            intent.putExtra("image_episode", image_episode);
                                            intent.putExtra("title", videoTitle);
                                            intent.putExtra("subtitle", videoSubtitle);
                                            startActivity(intent);
                                        }
                                    }

                                    // This click went ahead without an ad, so a load is requested
                                    // for a later click.
                                    requestAdmobInterstitial();
                                }

                            } else {
                                if (videoUrl != null) {
                                    if (!videoUrl.equals("")) {
                                        Intent intent = new Intent(HomeActivity.this, PlayerActivity.class);
                                        intent.putExtra("id", HomeActivity.this.videoId);
                                        intent.putExtra("url", videoUrl);
                                        intent.putExtra("type", videoType);
                                        intent.putExtra("kind", videoKind);
                                        intent.putExtra("image", videoImage);
                                        intent.putExtra("cover", videoImagecover);
                                        intent.putExtra("image_episode", image_episode);
                                        intent.putExtra("title", videoTitle);
                                        intent.putExtra("subtitle", videoSubtitle);
                                        startActivity(intent);
                                    }
                                }
                                // Below the threshold the click only counts; the incremented value
                                // is written back to preferences, so the count survives restarts
                                // of this screen.
                                prefManager_.setInt("ADMOB_INTERSTITIAL_COUNT_CLICKS", prefManager_.getInt("ADMOB_INTERSTITIAL_COUNT_CLICKS") + 1);
                            }

                        } else if (prefManager_.getString("ADMIN_INTERSTITIAL_TYPE").equals("UNITYADS")) {

                            // requestUnityAdsInterstitial only starts a load. The isReady check
                            // right after it therefore sees only a placement that finished loading
                            // earlier.
                            if (prefManager_.getInt("ADMIN_INTERSTITIAL_CLICKS") <= prefManager_.getInt("ADMOB_INTERSTITIAL_COUNT_CLICKS")) {
                                requestUnityAdsInterstitial();
                                // When the placement is not ready, this click opens nothing and
                                // leaves the counter unchanged, so the user has to click again.
                                if (UnityAds.isReady(prefManager_.getString("ADMIN_INTERSTITIAL_UNITYADS_ID"))) {
                                    prefManager_.setInt("ADMOB_INTERSTITIAL_COUNT_CLICKS", 0);
                                    UnityAds.show(HomeActivity.this, prefManager_.getString("ADMIN_INTERSTITIAL_UNITYADS_ID"));
                                    // UnityAds.setListener sets the one SDK-wide listener, so this
                                    // replaces whatever initRewardedUnity installed. The rewarded
                                    // paths call initRewardedUnity again before they use Unity.
                                    UnityAds.setListener(new IUnityAdsListener() {
                                        @Override
                                        public void onUnityAdsReady(String s) {

                                        }

                                        @Override
                                        public void onUnityAdsStart(String s) {

                                        }

                                        @Override
                                        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

                                            if (videoUrl != null) {
                                                if (!videoUrl.equals("")) {
                                                    Intent intent = new Intent(HomeActivity.this, PlayerActivity.class);
                                                    intent.putExtra("id", HomeActivity.this.videoId);
                                                    intent.putExtra("url", videoUrl);
                                                    intent.putExtra("type", videoType);
                                                    intent.putExtra("kind", videoKind);
                                                    intent.putExtra("image", videoImage);
                                                    intent.putExtra("cover", videoImagecover);
                                                    intent.putExtra("image_episode", image_episode);
                                                    intent.putExtra("title", videoTitle);
                                                    intent.putExtra("subtitle", videoSubtitle);
                                                    startActivity(intent);
                                                }
                                            }

                                        }

                                        @Override
                                        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                            if (videoUrl != null) {
                                                if (!videoUrl.equals("")) {
                                                    Intent intent = new Intent(HomeActivity.this, PlayerActivity.class);
                                                    intent.putExtra("id", HomeActivity.this.videoId);
                                                    intent.putExtra("url", videoUrl);
                                                    intent.putExtra("type", videoType);
                                                    intent.putExtra("kind", videoKind);
                                                    intent.putExtra("image", videoImage);
                                                    intent.putExtra("cover", videoImagecover);
                                                    intent.putExtra("image_episode", image_episode);
                                                    intent.putExtra("title", videoTitle);
                                                    intent.putExtra("subtitle", videoSubtitle);
                                                    startActivity(intent);
                                                }
                                            }
                                        }
                                    });
                                }

                            } else {

                                if (videoUrl != null) {
                                    if (!videoUrl.equals("")) {
                                        Intent intent = new Intent(HomeActivity.this, PlayerActivity.class);
                                        intent.putExtra("id", HomeActivity.this.videoId);
                                        intent.putExtra("url", videoUrl);
                                        intent.putExtra("type", videoType);
                                        intent.putExtra("kind", videoKind);
                                        intent.putExtra("image", videoImage);
                                        intent.putExtra("cover", videoImagecover);
                                        intent.putExtra("image_episode", image_episode);
                                        intent.putExtra("title", videoTitle);
                                        intent.putExtra("subtitle", videoSubtitle);
                                        startActivity(intent);
                                    }
                                }
                                prefManager_.setInt("ADMOB_INTERSTITIAL_COUNT_CLICKS", prefManager_.getInt("ADMOB_INTERSTITIAL_COUNT_CLICKS") + 1);
                            }

                        } else if (prefManager_.getString("ADMIN_INTERSTITIAL_TYPE").equals("STARTAPP")) {

                            // In this branch the counter is reset before the ad is requested.
                            // adHidden opens the player after the ad closes, and adNotDisplayed
                            // opens it when no ad could be shown, so both outcomes reach the
                            // player.
                            if (prefManager_.getInt("ADMIN_INTERSTITIAL_CLICKS") <= prefManager_.getInt("ADMOB_INTERSTITIAL_COUNT_CLICKS")) {
                                prefManager_.setInt("ADMOB_INTERSTITIAL_COUNT_CLICKS", 0);
                                // The ad is built with the application context from MyApplication
                                // rather than this activity.
                                StartAppAd myAd = new StartAppAd(MyApplication.getContext());
                                myAd.showAd(new AdDisplayListener() {
                                    @Override
                                    public void adHidden(Ad arg0) {
                                        if (videoUrl != null) {
                                            if (!videoUrl.equals("")) {
                                                Intent intent = new Intent(HomeActivity.this, PlayerActivity.class);
                                                intent.putExtra("id", HomeActivity.this.videoId);
                                                intent.putExtra("url", videoUrl);
                                                intent.putExtra("type", videoType);
                                                intent.putExtra("kind", videoKind);
                                                intent.putExtra("image", videoImage);
                                                intent.putExtra("cover", videoImagecover);
                                                intent.putExtra("image_episode", image_episode);
                                                intent.putExtra("title", videoTitle);
                                                intent.putExtra("subtitle", videoSubtitle);
                                                startActivity(intent);
                                            }
                                        }
                                    }

                                    @Override
                                    public void adNotDisplayed(Ad arg0) {
                                        if (videoUrl != null) {
                                            if (!videoUrl.equals("")) {
                                                Intent intent = new Intent(HomeActivity.this, PlayerActivity.class);
                                                intent.putExtra("id", HomeActivity.this.videoId);
                                                intent.putExtra("url", videoUrl);
                                                intent.putExtra("type", videoType);
                                                intent.putExtra("kind", videoKind);
                                                intent.putExtra("image", videoImage);
                                                intent.putExtra("cover", videoImagecover);
                                                intent.putExtra("image_episode", image_episode);
                                                intent.putExtra("title", videoTitle);
                                                intent.putExtra("subtitle", videoSubtitle);
                                                startActivity(intent);
                                            }
                                        }
                                    }

                                    @Override
                                    public void adClicked(Ad arg0) {
                                    }

                                    @Override
                                    public void adDisplayed(Ad arg0) {
                                    }
                                });

                            } else {
                                if (videoUrl != null) {
                                    if (!videoUrl.equals("")) {
                                        Intent intent = new Intent(HomeActivity.this, PlayerActivity.class);
                                        intent.putExtra("id", HomeActivity.this.videoId);
                                        intent.putExtra("url", videoUrl);
                                        intent.putExtra("type", videoType);
                                        intent.putExtra("kind", videoKind);
                                        intent.putExtra("image", videoImage);
                                        intent.putExtra("cover", videoImagecover);
                                        intent.putExtra("image_episode", image_episode);
                                        intent.putExtra("title", videoTitle);
                                        intent.putExtra("subtitle", videoSubtitle);
                                        startActivity(intent);
                                    }
                                }
                                prefManager_.setInt("ADMOB_INTERSTITIAL_COUNT_CLICKS", prefManager_.getInt("ADMOB_INTERSTITIAL_COUNT_CLICKS") + 1);
                            }


                        } else if (prefManager_.getString("ADMIN_INTERSTITIAL_TYPE").equals("BOTH")) {

                            // Intersticial_Ads_display picks the network for this threshold hit
                            // and moves on only when the threshold is reached. UNITYADS leads to
                            // STARTAPP, STARTAPP leads to ADMOB, and any other value, ADMOB
                            // included, goes to the AdMob branch below, which sets UNITYADS. The
                            // turns run AdMob, Unity, StartApp, AdMob, and so on.
                            if (prefManager_.getString("Intersticial_Ads_display").equals("UNITYADS")) {
                                if (prefManager_.getInt("ADMIN_INTERSTITIAL_CLICKS") <= prefManager_.getInt("ADMOB_INTERSTITIAL_COUNT_CLICKS")) {
                                    requestUnityAdsInterstitial();

                                    // Here the rotation and counter advance before readiness is
                                    // checked. An unready Unity ad still uses up this turn, and
                                    // the player opens at once through the else below.
                                    prefManager_.setString("Intersticial_Ads_display", "STARTAPP");
                                    prefManager_.setInt("ADMOB_INTERSTITIAL_COUNT_CLICKS", 0);

                                    if (UnityAds.isReady(prefManager_.getString("ADMIN_INTERSTITIAL_UNITYADS_ID"))) {
                                        UnityAds.show(HomeActivity.this, prefManager_.getString("ADMIN_INTERSTITIAL_UNITYADS_ID"));
                                        UnityAds.setListener(new IUnityAdsListener() {
                                            @Override
                                            public void onUnityAdsReady(String s) {

                                            }

                                            @Override
                                            public void onUnityAdsStart(String s) {

                                            }

                                            @Override
                                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

                                                if (videoUrl != null) {
                                                    if (!videoUrl.equals("")) {
                                                        Intent intent = new Intent(HomeActivity.this, PlayerActivity.class);
                                                        intent.putExtra("id", HomeActivity.this.videoId);
                                                        intent.putExtra("url", videoUrl);
                                                        intent.putExtra("type", videoType);
                                                        intent.putExtra("kind", videoKind);
                                                        intent.putExtra("image", videoImage);
                                                        intent.putExtra("cover", videoImagecover);
                                                        intent.putExtra("image_episode", image_episode);
                                                        intent.putExtra("title", videoTitle);
                                                        intent.putExtra("subtitle", videoSubtitle);
                                                        startActivity(intent);
                                                    }
                                                }

                                            }

                                            @Override
                                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

                                            }
                                        });

                                    } else {
                                        if (videoUrl != null) {
                                            if (!videoUrl.equals("")) {
                                                Intent intent = new Intent(HomeActivity.this, PlayerActivity.class);
                                                intent.putExtra("id", HomeActivity.this.videoId);
                                                intent.putExtra("url", videoUrl);
                                                intent.putExtra("type", videoType);
                                                intent.putExtra("kind", videoKind);
                                                intent.putExtra("image", videoImage);
                                                intent.putExtra("cover", videoImagecover);
                                                intent.putExtra("image_episode", image_episode);
                                                intent.putExtra("title", videoTitle);
                                                intent.putExtra("subtitle", videoSubtitle);
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                } else {
                                    if (videoUrl != null) {
                                        if (!videoUrl.equals("")) {

                                            Intent intent = new Intent(HomeActivity.this, PlayerActivity.class);
                                            intent.putExtra("id", HomeActivity.this.videoId);
                                            intent.putExtra("url", videoUrl);
                                            intent.putExtra("type", videoType);
                                            intent.putExtra("kind", videoKind);
                                            intent.putExtra("image", videoImage);
                                            intent.putExtra("cover", videoImagecover);
                                            intent.putExtra("image_episode", image_episode);
                                            intent.putExtra("title", videoTitle);
                                            intent.putExtra("subtitle", videoSubtitle);
                                            startActivity(intent);
                                        }
                                    }
                                    prefManager_.setInt("ADMOB_INTERSTITIAL_COUNT_CLICKS", prefManager_.getInt("ADMOB_INTERSTITIAL_COUNT_CLICKS") + 1);
                                }

                            } else if (prefManager_.getString("Intersticial_Ads_display").equals("STARTAPP")) {

                                if (prefManager_.getInt("ADMIN_INTERSTITIAL_CLICKS") <= prefManager_.getInt("ADMOB_INTERSTITIAL_COUNT_CLICKS")) {
                                    // StartApp's turn: the next turn goes to AdMob and the counter
                                    // restarts, whatever the ad then does. adHidden and
                                    // adNotDisplayed both open the player.
                                    prefManager_.setString("Intersticial_Ads_display", "ADMOB");
                                    prefManager_.setInt("ADMOB_INTERSTITIAL_COUNT_CLICKS", 0);

                                    StartAppAd myAd = new StartAppAd(MyApplication.getContext());
                                    myAd.showAd(new AdDisplayListener() {
                                        @Override
                                        public void adHidden(Ad arg0) {
                                            if (videoUrl != null) {
                                                if (!videoUrl.equals("")) {
                                                    Intent intent = new Intent(HomeActivity.this, PlayerActivity.class);
                                                    intent.putExtra("id", HomeActivity.this.videoId);
                                                    intent.putExtra("url", videoUrl);
                                                    intent.putExtra("type", videoType);
                                                    intent.putExtra("kind", videoKind);
                                                    intent.putExtra("image", videoImage);
                                                    intent.putExtra("cover", videoImagecover);
                                                    intent.putExtra("image_episode", image_episode);
                                                    intent.putExtra("title", videoTitle);
                                                    intent.putExtra("subtitle", videoSubtitle);
                                                    startActivity(intent);
                                                }
                                            }
                                        }

                                        @Override
                                        public void adNotDisplayed(Ad arg0) {
                                            if (videoUrl != null) {
                                                if (!videoUrl.equals("")) {
                                                    Intent intent = new Intent(HomeActivity.this, PlayerActivity.class);
                                                    intent.putExtra("id", HomeActivity.this.videoId);
                                                    intent.putExtra("url", videoUrl);
                                                    intent.putExtra("type", videoType);
                                                    intent.putExtra("kind", videoKind);
                                                    intent.putExtra("image", videoImage);
                                                    intent.putExtra("cover", videoImagecover);
                                                    intent.putExtra("image_episode", image_episode);
                                                    intent.putExtra("title", videoTitle);
                                                    intent.putExtra("subtitle", videoSubtitle);
                                                    startActivity(intent);
                                                }
                                            }
                                        }

                                        @Override
                                        public void adClicked(Ad arg0) {
                                        }

                                        @Override
                                        public void adDisplayed(Ad arg0) {
                                        }
                                    });

                                } else {

                                    if (videoUrl != null) {
                                        if (!videoUrl.equals("")) {
                                            Intent intent = new Intent(HomeActivity.this, PlayerActivity.class);
                                            intent.putExtra("id", HomeActivity.this.videoId);
                                            intent.putExtra("url", videoUrl);
                                            intent.putExtra("type", videoType);
                                            intent.putExtra("kind", videoKind);
                                            intent.putExtra("image", videoImage);
                                            intent.putExtra("cover", videoImagecover);
                                            intent.putExtra("image_episode", image_episode);
                                            intent.putExtra("title", videoTitle);
                                            intent.putExtra("subtitle", videoSubtitle);
                                            startActivity(intent);
                                        }
                                    }
                                    prefManager_.setInt("ADMOB_INTERSTITIAL_COUNT_CLICKS", prefManager_.getInt("ADMOB_INTERSTITIAL_COUNT_CLICKS") + 1);

                                }


                            } else {
                                // AdMob's turn, also reached for any stored rotation value other
                                // than UNITYADS or STARTAPP.
                                requestAdmobInterstitial();

                                if (prefManager_.getInt("ADMIN_INTERSTITIAL_CLICKS") <= prefManager_.getInt("ADMOB_INTERSTITIAL_COUNT_CLICKS")) {
                                    // The rotation moves on to UNITYADS before the load check. If
                                    // the ad is not loaded, the counter stays at the threshold, so
                                    // the next click tries a Unity ad instead of AdMob again.
                                    prefManager_.setString("Intersticial_Ads_display", "UNITYADS");

                                    if (admobInterstitialAd.isLoaded()) {
                                        prefManager_.setInt("ADMOB_INTERSTITIAL_COUNT_CLICKS", 0);
                                        admobInterstitialAd.show();

                                        admobInterstitialAd.setAdListener(new AdListener() {
                                            @Override
                                            public void onAdClosed() {
                                                requestAdmobInterstitial();

                                                if (videoUrl != null) {
                                                    if (!videoUrl.equals("")) {
                                                        Intent intent = new Intent(HomeActivity.this, PlayerActivity.class);
                                                        intent.putExtra("id", HomeActivity.this.videoId);
                                                        intent.putExtra("url", videoUrl);
                                                        intent.putExtra("type", videoType);
                                                        intent.putExtra("kind", videoKind);
                                                        intent.putExtra("image", videoImage);
                                                        intent.putExtra("cover", videoImagecover);
                                                        intent.putExtra("image_episode", image_episode);
                                                        intent.putExtra("title", videoTitle);
                                                        intent.putExtra("subtitle", videoSubtitle);
                                                        startActivity(intent);
                                                    }
                                                }
                                            }
                                        });

                                    } else {
                                        if (videoUrl != null) {
                                            if (!videoUrl.equals("")) {
                                                Intent intent = new Intent(HomeActivity.this, PlayerActivity.class);
                                                intent.putExtra("id", HomeActivity.this.videoId);
                                                intent.putExtra("url", videoUrl);
                                                intent.putExtra("type", videoType);
                                                intent.putExtra("kind", videoKind);
                                                intent.putExtra("image", videoImage);
                                                intent.putExtra("cover", videoImagecover);
                                                intent.putExtra("image_episode", image_episode);
                                                intent.putExtra("title", videoTitle);
                                                intent.putExtra("subtitle", videoSubtitle);
                                                startActivity(intent);
                                            }
                                        }

                                        requestAdmobInterstitial();
                                    }

                                } else {
                                    if (videoUrl != null) {
                                        if (!videoUrl.equals("")) {
                                            Intent intent = new Intent(HomeActivity.this, PlayerActivity.class);
                                            intent.putExtra("id", HomeActivity.this.videoId);
                                            intent.putExtra("url", videoUrl);
                                            intent.putExtra("type", videoType);
                                            intent.putExtra("kind", videoKind);
                                            intent.putExtra("image", videoImage);
                                            intent.putExtra("cover", videoImagecover);
                                            intent.putExtra("image_episode", image_episode);
                                            intent.putExtra("title", videoTitle);
                                            intent.putExtra("subtitle", videoSubtitle);
                                            startActivity(intent);
                                        }
                                    }
                                    prefManager_.setInt("ADMOB_INTERSTITIAL_COUNT_CLICKS", prefManager_.getInt("ADMOB_INTERSTITIAL_COUNT_CLICKS") + 1);
                                }

                            }

                        } else if (prefManager_.getString("ADMIN_INTERSTITIAL_TYPE").equals("FALSE")) {

                            if (videoUrl != null) {
                                if (!videoUrl.equals("")) {
                                    Intent intent = new Intent(HomeActivity.this, PlayerActivity.class);
                                    intent.putExtra("id", HomeActivity.this.videoId);
                                    intent.putExtra("url", videoUrl);
                                    intent.putExtra("type", videoType);
                                    intent.putExtra("kind", videoKind);
                                    intent.putExtra("image", videoImage);
                                    intent.putExtra("cover", videoImagecover);
                                    intent.putExtra("image_episode", image_episode);
                                    intent.putExtra("title", videoTitle);
                                    intent.putExtra("subtitle", videoSubtitle);
                                    startActivity(intent);
                                }
                            }
                        }

                    } else {

                        // Rewarded type FALSE means no gating at all: the player opens at once.
                        if (prefManager_.getString("ADMIN_REWARDED_TYPE").equals("FALSE")) {

                            if (videoUrl != null) {
                                if (!videoUrl.equals("")) {
                                    Intent intent = new Intent(HomeActivity.this, PlayerActivity.class);
                                    intent.putExtra("id", HomeActivity.this.videoId);
                                    intent.putExtra("url", videoUrl);
                                    intent.putExtra("type", videoType);
                                    intent.putExtra("kind", videoKind);
                                    intent.putExtra("image", videoImage);
                                    intent.putExtra("cover", videoImagecover);
                                    intent.putExtra("image_episode", image_episode);
                                    intent.putExtra("title", videoTitle);
                                    intent.putExtra("subtitle", videoSubtitle);
                                    startActivity(intent);
                                }
                            }

                        } else {

                            // Installs the Unity reward listener, starts loading the Unity
                            // rewarded placement and records playback as the action the next
                            // reward unlocks, all before any dialog is offered.
                            initRewardedUnity();
                            loadRewardedVideoAdUnity();
                            operationAfterAds = 100;

                            // Example: on the first click the flag is 0, so the dialog is offered,
                            // and a reward sets the flag to 1. On the second click the player
                            // opens and the flag returns to 0, so each reward pays for one
                            // playback.
                            if (selectedEpisode == 0) {


                                // The rewarded type picks the dialog variant: 3 StartApp, 2 Unity,
                                // 1 AdMob. A value matching none of these, and not FALSE, shows
                                // nothing.
                                if (prefManager_.getString("ADMIN_REWARDED_TYPE").equals("STARTAPP")) {
                                    ShowDialog(3);
                                }

                                if (prefManager_.getString("ADMIN_REWARDED_TYPE").equals("UNITYADS")) {
                                    ShowDialog(2);
                                }

                                if (prefManager_.getString("ADMIN_REWARDED_TYPE").equals("ADMOB")) {
                                    ShowDialog(1);
                                }

                                if (prefManager_.getString("ADMIN_REWARDED_TYPE").equals("BOTH")) {

                                    // The stored value names the network offered now and then
                                    // moves on: UNITYADS offers Unity and stores STARTAPP,
                                    // STARTAPP offers StartApp and stores ADMOB, anything else
                                    // offers AdMob and stores UNITYADS. Each offer moves the
                                    // rotation even if the user never watches.
                                    if (prefManager_.getString("Rewarded_Ads_display").equals("UNITYADS")) {
                                        prefManager_.setString("Rewarded_Ads_display", "STARTAPP");
                                        ShowDialog(2);

                                    } else if (prefManager_.getString("Rewarded_Ads_display").equals("STARTAPP")) {
                                        prefManager_.setString("Rewarded_Ads_display", "ADMOB");
                                        ShowDialog(3);

                                    } else {

                                        prefManager_.setString("Rewarded_Ads_display", "UNITYADS");
                                        ShowDialog(1);
                                    }

                                }


                            } else {
                                // A reward was earned since the last playback, so it is spent here
                                // and the flag is cleared below.
                                Intent intent = new Intent(HomeActivity.this, PlayerActivity.class);
                                intent.putExtra("id", HomeActivity.this.videoId);
                                intent.putExtra("url", videoUrl);
                                intent.putExtra("type", videoType);
                                intent.putExtra("kind", videoKind);
                                intent.putExtra("image", videoImage);
                                intent.putExtra("cover", videoImagecover);
                                intent.putExtra("image_episode", image_episode);
                                intent.putExtra("title", videoTitle);
                                intent.putExtra("subtitle", videoSubtitle);
                                startActivity(intent);

                                selectedEpisode = 0;
                            }

                        }


                    }

                }
            });

            recyclerView.setAdapter(adaptador);
        }


    }

    /**
     * withAds chooses the network behind the watch button: 1 AdMob, 2 Unity, 3 StartApp. Values
     * below 1 do not make the button visible, and values other than 1 to 3 do nothing on tap. The
     * dialog only starts the ad. Unlocking happens later in that network's reward callback, and
     * the user then repeats the original action.
     */
    public void ShowDialog(final int withAds) {
        final Dialog dialog = new Dialog(HomeActivity.this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // A transparent window background plus bottom gravity makes the dialog's own layout appear
        // as a sheet along the bottom of the screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        dialog.setContentView(R.layout.dialog_subscribe);
        RelativeLayout relativeLayout_watch_ads = dialog.findViewById(R.id.relative_layout_watch_ads);
        TextView text_view_watch_ads = dialog.findViewById(R.id.text_view_watch_ads);

        if (withAds >= 1) {
            relativeLayout_watch_ads.setVisibility(View.VISIBLE);
        }
        relativeLayout_watch_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A loaded AdMob ad shows at once. Otherwise autoDisplay makes
                // onRewardedVideoAdLoaded show it when the new load completes, and the dialog
                // closes in both cases.
                if (withAds == 1) {

                    if (mRewardedVideoAd.isLoaded()) {
                        mRewardedVideoAd.show();
                    } else {
                        autoDisplay = true;
                        loadRewardedVideoAd();
                        Toasty.info(getApplicationContext(), "CARREGANDO ANÚNCIO...", Toast.LENGTH_LONG).show();
                    }
                    dialog.dismiss();

                } else if (withAds == 2) {
                    // Reinstalls the reward listener and requests a load, then checks again 3000
                    // ms later. If the placement is still not ready, it only requests another load
                    // and shows a toast, and nothing is shown.
                    initRewardedUnity();
                    loadRewardedVideoAdUnity();
                    Toasty.info(getApplicationContext(), "CARREGANDO ANÚNCIO...", Toast.LENGTH_LONG).show();
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PrefManager prefManager_ = new PrefManager(getApplicationContext());
                            if (UnityAds.isReady(prefManager_.getString("ADMIN_REWARDED_UNITYADS_ID"))) {
                                UnityAds.show(HomeActivity.this, prefManager_.getString("ADMIN_REWARDED_UNITYADS_ID"));
                            } else {
                                initRewardedUnity();
                                loadRewardedVideoAdUnity();
                                Toasty.info(getApplicationContext(), "CARREGANDO ANÚNCIO...", Toast.LENGTH_LONG).show();
                            }
                        }
                    }, 3000);
                    dialog.dismiss();
                } else if (withAds == 3) {
                    // StartApp has no readiness check here: loadRewardedVideoAdStartApp loads and
                    // shows the video on arrival, and a failed load shows nothing.
                    Toasty.info(getApplicationContext(), "CARREGANDO ANÚNCIO...", Toast.LENGTH_LONG).show();
                    loadRewardedVideoAdStartApp();
                    dialog.dismiss();
                }


            }
        });

        TextView text_view_go_pro = dialog.findViewById(R.id.text_view_go_pro);

        text_view_go_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Returning true for every key makes the dialog consume all key events; BACK dismisses it
        // and other keys are swallowed.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return true;
            }
        });
        dialog.show();

    }

    /**
     * Builds a new StartApp ad object on each call, attaches the reward listener and requests a
     * rewarded video that is shown as soon as it arrives.
     */
    public void loadRewardedVideoAdStartApp() {

        rewardedVideo = new StartAppAd(this);

        rewardedVideo.setVideoListener(new VideoListener() {
            @Override
            public void onVideoCompleted() {
                Toasty.success(getApplicationContext(), getString(R.string.use_content_for_free)).show();

                // Only the flag for the action recorded last in operationAfterAds is set. The
                // action itself does not run here; the user triggers it again to spend the flag.
                switch (operationAfterAds) {
                    case 100: {
                        selectedEpisode = 1;
                    }
                    break;
                    case 200: {
                        selectedEpisodeDownload = 1;
                    }
                    break;
                    case 300: {
                        selectedEpisodeCast = 1;
                    }
                    break;

                }
            }
        });


        // showAd is called from onReceiveAd, so the video appears as soon as it loads. A failed
        // load shows nothing and sets no flag.
        rewardedVideo.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {

            @Override
            public void onReceiveAd(Ad arg0) {
                rewardedVideo.showAd();

            }

            @Override
            public void onFailedToReceiveAd(Ad arg0) {

            }
        });


    }

    /**
     * Requests the Unity rewarded placement named in admin settings. Whether it is ready is
     * checked later through UnityAds.isReady.
     */
    public void loadRewardedVideoAdUnity() {
        PrefManager prefManager_ = new PrefManager(getApplicationContext());
        UnityAds.load(prefManager_.getString("ADMIN_REWARDED_UNITYADS_ID"));

    }

    /**
     * onUnityAdsFinish runs for every finish state and every placement while this listener is
     * installed. A skipped or errored finish, or one from an interstitial placement, therefore
     * also sets the pending unlock flag.
     */
    public void initRewardedUnity() {
        UnityAds.setListener(new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {

            }

            @Override
            public void onUnityAdsStart(String placementId) {

            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                Toasty.success(getApplicationContext(), getString(R.string.use_content_for_free)).show();

                switch (operationAfterAds) {
                    case 100: {
                        selectedEpisode = 1;
                    }
                    break;
                    case 200: {
                        selectedEpisodeDownload = 1;
                    }
                    break;
                    case 300: {
                        selectedEpisodeCast = 1;
                    }
                    break;

                }


            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

            }
        });
    }

    /**
     * Requires initRewarded to have run. It is called at startup, from the dialog when no ad is
     * loaded, and after each close, so the next ad is preloaded.
     */
    public void loadRewardedVideoAd() {


        PrefManager prefManager_ = new PrefManager(getApplicationContext());
        mRewardedVideoAd.loadAd(
                prefManager_.getString("ADMIN_REWARDED_ADMOB_ID"),
                new AdRequest.Builder().build());

    }

    /**
     * The listener installed here drives the AdMob reward flow: auto-show after a requested load,
     * grant in onRewarded and preload on close.
     */
    public void initRewarded() {

        // Use an activity context to get the rewarded video instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);


        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

                // The flag is cleared before show, so a later background load does not pop an ad
                // the user did not ask for.
                if (autoDisplay) {
                    autoDisplay = false;
                    mRewardedVideoAd.show();
                }

                Log.d("Rewarded", "onRewardedVideoAdLoaded ");
            }

            @Override
            public void onRewardedVideoAdOpened() {
                Log.d("Rewarded", "onRewardedVideoAdOpened ");
            }

            @Override
            public void onRewardedVideoStarted() {
                Log.d("Rewarded", "onRewardedVideoStarted ");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Preloading after each close keeps the next dialog tap likely to find a loaded
                // ad.
                loadRewardedVideoAd();
                Log.d("Rewarded", "onRewardedVideoAdClosed ");
            }

            // Unlike the Unity and StartApp callbacks, AdMob grants only through its reward event,
            // not on any close.
            @Override
            public void onRewarded(RewardItem rewardItem) {
                Toasty.success(getApplicationContext(), getString(R.string.use_content_for_free)).show();
                Log.d("Rewarded", "onRewarded ads");

                switch (operationAfterAds) {
                    case 100: {
                        selectedEpisode = 1;
                    }
                    break;
                    case 200: {
                        selectedEpisodeDownload = 1;
                    }
                    break;
                    case 300: {
                        selectedEpisodeCast = 1;
                    }
                    break;

                }

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                Log.d("Rewarded", "onRewardedVideoAdLeftApplication ");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                Log.d("Rewarded", "onRewardedVideoAdFailedToLoad " + i);
            }

            @Override
            public void onRewardedVideoCompleted() {
                Log.d("Rewarded", "onRewardedVideoCompleted ");
            }
        });
    }

    /**
     * The string resource acts as a global switch for every banner network, not only the one its
     * name suggests. With BOTH, the Banner_Ads_display value follows the same three-step rotation
     * as the interstitials: UNITYADS, then STARTAPP, then anything else as AdMob.
     */
    public void showAdsBanner() {

        if (getString(R.string.AD_MOB_ENABLED_BANNER).equals("true")) {

            PrefManager prefManager_ = new PrefManager(getApplicationContext());

            if (prefManager_.getString("ADMIN_BANNER_TYPE").equals("UNITYADS")) {
                showUnityAdsBanner();
            }

            if (prefManager_.getString("ADMIN_BANNER_TYPE").equals("STARTAPP")) {
                showStartAppBanner();
            }

            if (prefManager_.getString("ADMIN_BANNER_TYPE").equals("ADMOB")) {
                showAdmobBanner();
            }

            if (prefManager_.getString("ADMIN_BANNER_TYPE").equals("BOTH")) {

                if (prefManager_.getString("Banner_Ads_display").equals("UNITYADS")) {
                    prefManager_.setString("Banner_Ads_display", "STARTAPP");
                    showUnityAdsBanner();
                } else if (prefManager_.getString("Banner_Ads_display").equals("STARTAPP")) {
                    prefManager_.setString("Banner_Ads_display", "ADMOB");
                    showStartAppBanner();
                } else {
                    prefManager_.setString("Banner_Ads_display", "UNITYADS");
                    showAdmobBanner();
                }
            }
        }

    }

    /**
     * The AdView is kept in mAdView so onDestroy can destroy it. The load starts before the view
     * is added to the container, and the view is set visible once an ad arrives.
     */
    public void showAdmobBanner() {

        PrefManager prefManager_ = new PrefManager(getApplicationContext());

        LinearLayout linearLayout = findViewById(R.id.linear_layout_ads);
        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(prefManager_.getString("ADMIN_BANNER_ADMOB_ID"));
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        linearLayout.addView(mAdView);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * The listener is SDK-wide; it places the loaded banner view into the same container the other
     * networks use.
     */
    public void showUnityAdsBanner() {
        final PrefManager prefManager_ = new PrefManager(getApplicationContext());

        UnityBanners.setBannerListener(new IUnityBannerListener() {
            @Override
            public void onUnityBannerLoaded(String placementId, View view) {
                ViewGroup viewGroup = findViewById(R.id.linear_layout_ads);
                // Removing the view first keeps it from being added to this container twice, which
                // addView rejects with IllegalStateException.
                viewGroup.removeView(view);
                viewGroup.addView(view);
            }

            @Override
            public void onUnityBannerUnloaded(String placementId) {

            }

            @Override
            public void onUnityBannerShow(String placementId) {

            }

            @Override
            public void onUnityBannerClick(String placementId) {

            }

            @Override
            public void onUnityBannerHide(String placementId) {

            }

            @Override
            public void onUnityBannerError(String message) {

            }
        });

        // Load the banner after a 5 second delay.
        unityBannerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UnityBanners.loadBanner(HomeActivity.this, prefManager_.getString("ADMIN_BANNER_UNITYADS_ID"));


            }
        }, 5000);

    }

    public void showStartAppBanner() {

        // The Banner view is not added here; only onReceiveAd puts it into the container, so a
        // failed load leaves the container unchanged.
        Banner bannerHomeActivity = new Banner(this, new BannerListener() {

            @Override
            public void onReceiveAd(View view) {
                ViewGroup viewGroup = findViewById(R.id.linear_layout_ads);
                viewGroup.removeView(view);
                viewGroup.addView(view);
            }

            @Override
            public void onFailedToReceiveAd(View view) {
            }

            @Override
            public void onImpression(View view) {

            }

            @Override
            public void onClick(View view) {

            }

        });

        bannerHomeActivity.loadAd();

    }

    /**
     * Cancelling the handler drops a banner load still waiting in its 5000 ms delay, so it does
     * not run after the activity is gone. mRewardedVideoAd always exists after onCreate; mAdView
     * exists only when the AdMob banner was chosen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UnityBanners.destroy();
        unityBannerHandler.removeCallbacksAndMessages(null);
        mRewardedVideoAd.destroy(this);
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    /**
     * Runs after onCreate, so videoUrl already holds its prefixed value. With a non-empty URL the
     * full menu is used and the item at index 1 is hidden when ADMIN_CAST_TYPE is FALSE. Otherwise
     * the second menu is inflated.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        PrefManager prefManager_ = new PrefManager(getApplicationContext());

        if (videoUrl != null && !videoUrl.equals("")) {
            getMenuInflater().inflate(R.menu.menu, menu);

            if (prefManager_.getString("ADMIN_CAST_TYPE").equals("FALSE")) {
                menu.getItem(1).setVisible(false);
            } else {
                menu.getItem(1).setVisible(true);
            }
        } else {
            getMenuInflater().inflate(R.menu.menu2, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Download uses ADMIN_REWARDED_DONWLOAD_TYPE and the Rewarded_download_Ads_display
        // rotation, in the same way playback uses its rewarded settings.
        if (id == R.id.download) {

            PrefManager prefManager_ = new PrefManager(getApplicationContext());

            if (prefManager_.getString("ADMIN_REWARDED_DONWLOAD_TYPE").equals("FALSE")) {

                if (videoUrl != null) {
                    if (!videoUrl.equals("")) {
                        showSourcesDownloadDialog();
                    }
                }

            } else {

                // Recorded before any offer so the coming reward unlocks the download rather than
                // playback or cast.
                operationAfterAds = 200;

                // Flag 0 offers a rewarded dialog. Flag 1, set by a finished reward, starts the
                // download and clears the flag, so one reward pays for one download request.
                if (selectedEpisodeDownload == 0) {


                    if (prefManager_.getString("ADMIN_REWARDED_DONWLOAD_TYPE").equals("STARTAPP")) {
                        ShowDialog(3);
                    }

                    if (prefManager_.getString("ADMIN_REWARDED_DONWLOAD_TYPE").equals("UNITYADS")) {
                        ShowDialog(2);
                    }

                    if (prefManager_.getString("ADMIN_REWARDED_DONWLOAD_TYPE").equals("ADMOB")) {
                        ShowDialog(1);
                    }

                    if (prefManager_.getString("ADMIN_REWARDED_DONWLOAD_TYPE").equals("BOTH")) {

                        // Same rotation as playback but on its own key: UNITYADS offers Unity,
                        // STARTAPP offers StartApp, anything else offers AdMob, and each offer
                        // advances the stored value.
                        if (prefManager_.getString("Rewarded_download_Ads_display").equals("UNITYADS")) {
                            prefManager_.setString("Rewarded_download_Ads_display", "STARTAPP");
                            ShowDialog(2);

                        } else if (prefManager_.getString("Rewarded_download_Ads_display").equals("STARTAPP")) {
                            prefManager_.setString("Rewarded_download_Ads_display", "ADMOB");
                            ShowDialog(3);

                        } else {

                            prefManager_.setString("Rewarded_download_Ads_display", "UNITYADS");
                            ShowDialog(1);
                        }

                    }

                } else {
                    if (videoUrl != null) {
                        if (!videoUrl.equals("")) {
                            showSourcesDownloadDialog();
                        }
                    }
                    selectedEpisodeDownload = 0;

                }


            }

            return true;

        } else if (id == R.id.cast) {

            // Casting hands the URL to an external app found by package name; if it is missing, an
            // install prompt is shown instead.
            boolean isInstalled = appInstalledOrNot("com.instantbits.cast.webvideo");

            if (isInstalled) {

                PrefManager prefManager_ = new PrefManager(getApplicationContext());

                // Cast gating reads the download reward type and shares the download rotation key,
                // so a cast offer continues the same cycle as download offers. Only its flag
                // (selectedEpisodeCast) and operation code 300 are its own.
                if (prefManager_.getString("ADMIN_REWARDED_DONWLOAD_TYPE").equals("FALSE")) {

                    if (videoUrl != null) {
                        if (!videoUrl.equals("")) {
                            Intent LaunchIntent = new Intent(Intent.ACTION_VIEW);
                            LaunchIntent.setPackage("com.instantbits.cast.webvideo");
                            // setPackage limits the VIEW intent to that one app, and the generic
                            // video MIME type lets it accept any video URL.
                            LaunchIntent.setDataAndType(Uri.parse(videoUrl), "video/*");
                            startActivity(LaunchIntent);
                        }
                    }
                } else {

                    operationAfterAds = 300;
                    if (selectedEpisodeCast == 0) {

                        if (prefManager_.getString("ADMIN_REWARDED_DONWLOAD_TYPE").equals("STARTAPP")) {
                            ShowDialog(3);
                        }

                        if (prefManager_.getString("ADMIN_REWARDED_DONWLOAD_TYPE").equals("UNITYADS")) {
                            ShowDialog(2);
                        }

                        if (prefManager_.getString("ADMIN_REWARDED_DONWLOAD_TYPE").equals("ADMOB")) {
                            ShowDialog(1);
                        }

                        if (prefManager_.getString("ADMIN_REWARDED_DONWLOAD_TYPE").equals("BOTH")) {

                            if (prefManager_.getString("Rewarded_download_Ads_display").equals("UNITYADS")) {
                                prefManager_.setString("Rewarded_download_Ads_display", "STARTAPP");
                                ShowDialog(2);

                            } else if (prefManager_.getString("Rewarded_download_Ads_display").equals("STARTAPP")) {
                                prefManager_.setString("Rewarded_download_Ads_display", "ADMOB");
                                ShowDialog(3);

                            } else {

                                prefManager_.setString("Rewarded_download_Ads_display", "UNITYADS");
                                ShowDialog(1);
                            }

                        }


                    } else {

                        Intent LaunchIntent = new Intent(Intent.ACTION_VIEW);
                        LaunchIntent.setPackage("com.instantbits.cast.webvideo");
                        LaunchIntent.setDataAndType(Uri.parse(videoUrl), "video/*");
                        startActivity(LaunchIntent);

                        selectedEpisodeCast = 0;
                    }


                }

            } else {

                // Offers to install the cast app through the store; cancel just closes the prompt.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this, R.style.CustomDialogTheme);
                builder1.setTitle("Transmitir para a TV");
                builder1.setMessage("Instale o App '" + "'Web Video Cast'" + "' e assista todo o nosso conteúdo diretamente na sua TV !")
                        .setCancelable(true)
                        .setPositiveButton("INSTALAR",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // The market scheme is tried first; if no installed app
                                        // handles it, startActivity throws
                                        // ActivityNotFoundException and the web store page opens
                                        // instead.
                                        try {
                                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse("market://details?id="
                                                            +
                                                            "com.instantbits.cast.webvideo"));
                                            startActivity(intent);
                                        } catch (ActivityNotFoundException anfe) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse("https://play.google.com/store/apps/details?id="
                                                            +
                                                            "com.instantbits.cast.webvideo"));
                                            startActivity(intent);
                                        }
                                        dialog.cancel();
                                    }
                                })
                        .setNegativeButton("CANCELAR",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                AlertDialog alert11 = builder1.create();

                alert11.show();
            }


            return true;

        } else if (id == R.id.avaliar) {

            // Opens this app's own store listing, falling back to the web page when no app handles
            // the market scheme.
            String appPackageName = getApplication().getPackageName();

            try {


                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                startActivity(i);

            } catch (ActivityNotFoundException anfe) {

                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName));
                startActivity(i);

            }

            return true;

        } else if (id == R.id.settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package it cannot find, which this method
     * turns into false.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return false;
    }


    /**
     * Uses permission request code 0. When the permission is missing, this only asks for it, and
     * onRequestPermissionsResult starts the download once it is granted.
     */
    public void showSourcesDownloadDialog() {


        // The storage permission is checked for every download type, including the m3u8 path
        // handled by DownloadService.
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    0);

        } else {
            DownloadSource();
        }

    }


    /**
     * Only request code 0 with a first result of granted starts the download. A denial, or an
     * empty result from a cancelled request, does nothing, and the user must pick download again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            DownloadSource();
        }
    }

    /**
     * videoType must be non-null, because switching on a null String throws NullPointerException.
     * The four file types go to DownloadManager, with Android Q and later taking DownloadQ. m3u8
     * goes to DownloadService. Any other type is silently ignored.
     */
    public void DownloadSource() {
        switch (videoType) {
            case "webm":
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    DownloadQ();
                } else {
                    Download();
                }
                break;

            case "mov":
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    DownloadQ();
                } else {
                    Download();
                }
                break;

            case "mkv":
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    DownloadQ();
                } else {
                    Download();
                }
                break;
            case "mp4":
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    DownloadQ();
                } else {
                    Download();
                }
                break;
            case "m3u8":
                // Only one m3u8 download runs at a time: while DownloadService is running, a new
                // request only shows a warning.
                if (isMyServiceRunning(DownloadService.class) == false) {
                    Intent downloadIntent = new Intent(this, DownloadService.class);
                    downloadIntent.putExtra("type", "movie");
                    downloadIntent.putExtra("url", videoUrl);
                    downloadIntent.putExtra("title", videoTitle);
                    downloadIntent.putExtra("image", videoImage);
                    downloadIntent.putExtra("id", videoId);
                    downloadIntent.putExtra("element", videoId);

                    Toasty.info(HomeActivity.this, "O download foi iniciado ...", Toast.LENGTH_LONG).show();
                    expandPanel(HomeActivity.this);
                    startService(downloadIntent);
                } else {
                    Toasty.warning(HomeActivity.this, "Multi-download not supported with m3u8 files. please wait !", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Used below Android Q. It saves under a folder named by a string resource at the root of
     * external storage, enqueues the file with DownloadManager and records it in the Hawk download
     * list.
     */
    public void Download() {

        br.com.vallatro.streamplayer.Utils.Log.log("Android P<=");
        Random rand = new Random();
        // nextInt(9000) yields 0 to 8999, so n is a four-digit value from 1000 to 9999. Two
        // downloads of the same video can still draw the same n.
        int n = rand.nextInt(9000) + 1000;// Gerando um numero aleatório para ele ser um filtro único
        // Example: title "My Show 2.0" becomes "My_Show_2.0", then "My_Show_20" once dots are
        // removed. Episode "Ep 1: Pilot" becomes "Ep_1_Pilot" after the character filter, which
        // keeps dots, letters, digits and underscores. With id 42, n 5731 and type mp4 the name is
        // "My_Show_20Ep_1_Pilot_42_5731.mp4". An empty episode title adds nothing.
        File myFile = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.download_foler) + "/",
                videoTitle.replace(" ", "_").replace(".", "").replaceAll("[^\\.A-Za-z0-9_]", "") + episode_title.replace(" ", "_").replaceAll("[^\\.A-Za-z0-9_]", "") + "_" + videoId + "_" + n + "." + videoType);
        DownloadManager mgr = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(videoUrl))
                .setTitle(videoTitle)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDescription("Baixando")
                .setVisibleInDownloadsUi(true)
                .setDestinationUri(Uri.fromFile(myFile));

        // The id returned by enqueue is stored with the item so the download can later be matched
        // to its DownloadManager entry.
        long refid = mgr.enqueue(request);
        // ToastService is started only if it is not already running, so repeated downloads share
        // one instance.
        if (isMyServiceRunning(ToastService.class) == false) {
            startService(new Intent(HomeActivity.this, ToastService.class));
        }
        Toasty.info(HomeActivity.this, "O download foi iníciado ...", Toast.LENGTH_LONG).show();
        expandPanel(HomeActivity.this);
        // The list entry stores the video id, "title - episode" as its name, the local file path,
        // the episode image and the DownloadManager id.
        DownloadItem item = new DownloadItem(videoId, videoTitle + " - " + episode_title, "episode", Uri.fromFile(myFile).getPath(), image_episode, "", "", videoId, refid);

        // Hawk.get may return null when nothing was stored yet, so an empty list is used in that
        // case.
        List<DownloadItem> elements = Hawk.get("my_downloads_temp");
        if (elements == null) elements = new ArrayList<DownloadItem>();
        // Entries with the same video id are removed before the new one is appended, so
        // re-downloading a video replaces its earlier record instead of adding a second one.
        for (int x = 0; x < elements.size(); x++) {
            if (elements.get(x).getId().equals(videoId)) {
                elements.remove(elements.get(x));
                Hawk.put("my_downloads_temp", elements);
            }
        }

        elements.add(item);
        Hawk.put("my_downloads_temp", elements);

    }


    /**
     * Used on Android Q and later. It builds the same kind of name as Download, but targets the
     * public Downloads directory through setDestinationInExternalPublicDir and records the main
     * video image instead of the episode image.
     */
    public void DownloadQ() {

        Random rand = new Random();
        int n = rand.nextInt(9000) + 1000;// Gerando um numero aleatório para ele ser um filtro único

        // This File is built only to record the path. It uses the same n and the same name rules
        // as the request below, so the recorded path points to the file that DownloadManager
        // writes in Downloads.
        File myFile = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/",
                videoTitle.replace(" ", "_").replace(".", "").replaceAll("[^\\.A-Za-z0-9_]", "") + episode_title.replace(" ", "_").replaceAll("[^\\.A-Za-z0-9_]", "").replace(".", "") + "_" + videoId + "_" + n + "." + videoType);

        DownloadManager mgr = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        // The extra dot-to-underscore replace on the title has no effect here, since the earlier
        // replace already removed every dot, so this name matches myFile's.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(videoUrl))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setTitle(videoTitle)
                .setDescription("Baixando")
                .setVisibleInDownloadsUi(true)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, videoTitle.replace(" ", "_").replace(".", "").replaceAll("[^\\.A-Za-z0-9_]", "").replace(".", "_") + episode_title.replace(" ", "_").replaceAll("[^\\.A-Za-z0-9_]", "").replace(".", "") + "_" + videoId + "_" + n + "." + videoType);

        long refid = mgr.enqueue(request);

        if (isMyServiceRunning(ToastService.class) == false) {
            startService(new Intent(HomeActivity.this, ToastService.class));
        }
        Toasty.info(HomeActivity.this, "O download foi iníciado ...", Toast.LENGTH_LONG).show();
        expandPanel(HomeActivity.this);
        // The recorded path comes from myFile, not from DownloadManager, and relies on the
        // matching name built above.
        DownloadItem item = new DownloadItem(videoId, videoTitle + " - " + episode_title, "episode", Uri.fromFile(myFile).getPath(), videoImage, "", "", videoId, refid);

        List<DownloadItem> elements = Hawk.get("my_downloads_temp");
        if (elements == null) elements = new ArrayList<DownloadItem>();
        for (int x = 0; x < elements.size(); x++) {
            if (elements.get(x).getId().equals(videoId)) {
                elements.remove(elements.get(x));
                Hawk.put("my_downloads_temp", elements);
            }
        }

        elements.add(item);
        Hawk.put("my_downloads_temp", elements);

    }

    /**
     * Opens the notification shade through reflection on android.app.StatusBarManager. Android 4.2
     * and later expose expandNotificationsPanel, while older versions use expand. Each reflection
     * failure is printed and ignored, so the download proceeds either way.
     */
    private static void expandPanel(Context context) {
        try {
            Object statusBarService = context.getSystemService("statusbar");
            Class<?> statusBarManager = Class.forName("android.app.StatusBarManager");

            Method expand = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) ? statusBarManager.getMethod("expandNotificationsPanel") : statusBarManager.getMethod("expand");
            expand.invoke(statusBarService);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares class names of the running services reported by ActivityManager. Since Android O
     * that list covers only this app's own services, which is all DownloadService and ToastService
     * need.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts loading the Unity interstitial placement from admin settings; callers check readiness
     * separately with UnityAds.isReady.
     */
    private void requestUnityAdsInterstitial() {
        PrefManager prefManager_ = new PrefManager(getApplicationContext());
        UnityAds.load(prefManager_.getString("ADMIN_INTERSTITIAL_UNITYADS_ID"));

    }

    /**
     * Creates the interstitial on first use with the admin unit id. After that it only asks for a
     * new ad when none is loaded, so it is called freely before each AdMob threshold check and
     * after each close.
     */
    private void requestAdmobInterstitial() {

        if (admobInterstitialAd == null) {

            PrefManager prefManager_ = new PrefManager(this);

            admobInterstitialAd = new InterstitialAd(this);
            admobInterstitialAd.setAdUnitId(prefManager_.getString("ADMIN_INTERSTITIAL_ADMOB_ID"));
        }

        if (!admobInterstitialAd.isLoaded()) {
            AdRequest admobAdRequest = new AdRequest.Builder().build();
            admobInterstitialAd.loadAd(admobAdRequest);

        }
    }

    // Initialize for GDPR
    private void initGDPR() {

        // Consent is requested for one publisher id from admin settings. Personalized and
        // non-personalized results are stored as they are. An unknown result inside the EEA, or
        // with unknown location, opens a consent form; an unknown result outside it is stored as
        // personalized.
        PrefManager prefManager_ = new PrefManager(getApplicationContext());

        // Requires SDK 19 or higher.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;

        // For GDPR - get the publisher id from admob .
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {prefManager_.getString("ADMIN_ADMOB_PUBLISHER_ID")};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                Log.d(TAG, "onConsentInfoUpdated");
                switch (consentStatus) {
                    case PERSONALIZED:
                        Log.d(TAG, "PERSONALIZED");
                        // Update ad request with our consent.
                        ConsentInformation.getInstance(HomeActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                        break;
                    case NON_PERSONALIZED:
                        Log.d(TAG, "NON_PERSONALIZED");
                        // update GDPR ad request with our option.
                        ConsentInformation.getInstance(HomeActivity.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                        break;
                    case UNKNOWN:
                        Log.d(TAG, "UNKNOWN");
                        // isRequestLocationInEeaOrUnknown is true both inside the EEA and when
                        // location could not be determined, so both cases get the form.
                        if (ConsentInformation.getInstance(HomeActivity.this).isRequestLocationInEeaOrUnknown()) {

                            URL privacyUrl = null;

                            try {
                                // The policy page address is made from a base URL by swapping its
                                // "/api/" part for "/privacy_policy.html". A malformed result is
                                // only logged and leaves privacyUrl null for the form builder.
                                privacyUrl = new URL("https://api.example/api/".replace("/api/", "/privacy_policy.html"));
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }

                            // The form offers personalized and non-personalized ads. It is kept in
                            // the form field so showform can reach it after the asynchronous load.
                            form = new ConsentForm.Builder(HomeActivity.this, privacyUrl)
                                    .withListener(new ConsentFormListener() {
                                        @Override
                                        public void onConsentFormLoaded() {
                                            Log.d(TAG, "onConsentFormLoaded");
                                            // The form is shown only after loading completes,
                                            // because ConsentForm.show needs a loaded form.
                                            showform();
                                        }

                                        @Override
                                        public void onConsentFormOpened() {
                                            Log.d(TAG, "onConsentFormOpened");
                                        }

                                        @Override
                                        public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                                            Log.d(TAG, "onConsentFormClosed");
                                        }

                                        @Override
                                        public void onConsentFormError(String errorDescription) {
                                            Log.d(TAG, "onConsentFormError");
                                            Log.d(TAG, errorDescription);
                                        }
                                    })
                                    .withPersonalizedAdsOption()
                                    .withNonPersonalizedAdsOption()
                                    .build();

                            // Loading is asynchronous; the listener above shows the form when it
                            // is ready and logs load errors.
                            form.load();


                        } else {
                            Log.d(TAG, "PERSONALIZED else");
                            // Update ad request with our consent.
                            ConsentInformation.getInstance(HomeActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                        }

                        break;
                }
            }

            // A failed consent update is only logged; ads keep being requested without any consent
            // status change.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                Log.d(TAG, "onFailedToUpdateConsentInfo");
                Log.d(TAG, errorDescription);
            }
        });


    }

    //Show GDPR Pop-up Dialog
    private void showform() {

        // The null check covers a call before the form field has been assigned.
        if (form != null) {
            Log.d(TAG, "show ok");
            form.show();
        }

    }

}
