/*
 * Robolectric tests of the play button on HomeActivity, opened through TitleScreen. Each test sets
 * the ad preferences before opening the screen and taps play. It then checks whether
 * PlayerActivity was started, whether a rewarded dialog appeared, and what click counter or
 * network the preferences hold afterwards. idle and idleFor run the main-looper tasks that the ad
 * callbacks post, and many assertions depend on calling them at the right moment.
 */
package br.com.vallatro.streamplayer;

import static br.com.vallatro.streamplayer.TitleScreen.idle;
import static br.com.vallatro.streamplayer.TitleScreen.open;
import static br.com.vallatro.streamplayer.TitleScreen.prefs;
import static br.com.vallatro.streamplayer.TitleScreen.tapPlay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.VideoView;

import br.com.vallatro.streamplayer.ui.activities.HomeActivity;
import br.com.vallatro.streamplayer.ui.activities.PlayerActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Play: interstitial mode, rewarded mode, the rewarded dialog and the player. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    private static void assertPlayerStarted(HomeActivity activity) {
        // getNextStartedActivity consumes the recorded intent, so each call checks a new start;
        // null means nothing was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
    }

    /**
     * clicks sets how many plain taps pass before an interstitial is due. An ADMOB id is always
     * set, and tests override the network or the id afterwards.
     */
    private static void interstitialMode(String network, int clicks) {
        prefs().setString("ADMIN_AD_TYPE", "TRUE");
        prefs().setString("ADMIN_INTERSTITIAL_TYPE", network);
        prefs().setInt("ADMIN_INTERSTITIAL_CLICKS", clicks);
        prefs().setString("ADMIN_INTERSTITIAL_ADMOB_ID", "interstitial-admob");
    }

    private static Dialog openRewardedDialog(HomeActivity activity) {
        // Taken before the tap so assertNotSame proves the tap opened a new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        tapPlay(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotSame(before, dialog);
        assertTrue(dialog.isShowing());
        // The player must not start while the dialog shows.
        assertNull(shadowOf(activity).getNextStartedActivity());
        return dialog;
    }

    private static void watchAds(Dialog dialog) {
        View row = dialog.findViewById(R.id.relative_layout_watch_ads);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        // A click on the row closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void interstitialShowsOnTheDueTapAndThePlayerOpensWhenItCloses() {
        interstitialMode("ADMOB", 2);
        HomeActivity activity = open("v.mp4", "mp4");

        tapPlay(activity);
        assertPlayerStarted(activity);
        // Taps before the due one only count up, first to 1 and then to 2.
        assertEquals(1, prefs().getInt("ADMOB_INTERSTITIAL_COUNT_CLICKS"));
        tapPlay(activity);
        assertPlayerStarted(activity);
        assertEquals(2, prefs().getInt("ADMOB_INTERSTITIAL_COUNT_CLICKS"));

        // With the counter at 2, equal to clicks, the third tap resets it to 0 and shows the
        // interstitial. The player starts only after idle lets the ad close.
        tapPlay(activity);
        assertEquals(0, prefs().getInt("ADMOB_INTERSTITIAL_COUNT_CLICKS"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle();
        assertPlayerStarted(activity);
    }

    @Test
    public void bothRotatesTheInterstitialNetworksOnlyOnDueTaps() {
        interstitialMode("BOTH", 1);
        prefs().setString("ADMIN_INTERSTITIAL_UNITYADS_ID", "interstitial-unity");
        HomeActivity activity = open("v.mp4", "mp4");

        // With clicks 1, every second tap is due, and the stored network changes only on those
        // taps. It is empty at first, then UNITYADS, STARTAPP and ADMOB, each value kept through
        // the following tap.
        String[] rotation = {"", "UNITYADS", "UNITYADS", "STARTAPP", "STARTAPP", "ADMOB"};
        for (String expected : rotation) {
            tapPlay(activity);
            idle();
            assertPlayerStarted(activity);
            assertEquals(expected, prefs().getString("Intersticial_Ads_display"));
        }
    }

    @Test
    public void interstitialOffOrNotLoadedPlaysAtOnce() {
        interstitialMode("FALSE", 0);
        HomeActivity activity = open("v.mp4", "mp4");
        tapPlay(activity);
        assertPlayerStarted(activity);

        // An empty ADMOB id means no ad was loaded, so the tap plays at once and the counter never
        // increases.
        interstitialMode("ADMOB", 0);
        prefs().setString("ADMIN_INTERSTITIAL_ADMOB_ID", "");
        activity = open("v.mp4", "mp4");
        tapPlay(activity);
        assertPlayerStarted(activity);
        assertEquals(0, prefs().getInt("ADMOB_INTERSTITIAL_COUNT_CLICKS"));
    }

    @Test
    public void unityInterstitialWaitsForItsPlacementThenPlaysWhenTheAdFinishes() {
        interstitialMode("UNITYADS", 0);
        prefs().setString("ADMIN_INTERSTITIAL_UNITYADS_ID", "interstitial-unity-only");
        HomeActivity activity = open("v.mp4", "mp4");

        // The first tap starts nothing, even after idle; the second plays once idle lets the Unity
        // ad finish.
        tapPlay(activity);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        tapPlay(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle();
        assertPlayerStarted(activity);
    }

    @Test
    public void rewardedAdUnlocksOnePlay() {
        prefs().setString("ADMIN_REWARDED_TYPE", "ADMOB");
        prefs().setString("ADMIN_REWARDED_ADMOB_ID", "rewarded-admob");
        HomeActivity activity = open("v.mp4", "mp4");

        watchAds(openRewardedDialog(activity));
        idle();
        // idle delivers the reward, which the use_content_for_free toast announces.
        assertEquals(activity.getString(R.string.use_content_for_free), ShadowToast.getTextOfLatestToast());

        tapPlay(activity);
        assertPlayerStarted(activity);
        // That play used up the reward, so the next tap opens the dialog again.
        openRewardedDialog(activity);
    }

    @Test
    public void admobRowLoadsAnAdThatIsNotReadyAndShowsItOnLoad() {
        prefs().setString("ADMIN_REWARDED_TYPE", "ADMOB");
        HomeActivity activity = open("v.mp4", "mp4");
        // Set after the screen opened, so no rewarded ad was loaded in advance. The row click must
        // load one and show it when it has loaded.
        prefs().setString("ADMIN_REWARDED_ADMOB_ID", "rewarded-admob");

        watchAds(openRewardedDialog(activity));
        idle();
        tapPlay(activity);
        assertPlayerStarted(activity);
    }

    @Test
    public void unityRowShowsTheAdThreeSecondsLaterAndCreditsTheReward() {
        prefs().setString("ADMIN_REWARDED_TYPE", "UNITYADS");
        prefs().setString("ADMIN_REWARDED_UNITYADS_ID", "rewarded-unity");
        HomeActivity activity = open("v.mp4", "mp4");

        watchAds(openRewardedDialog(activity));
        idle();
        assertEquals("CARREGANDO ANÚNCIO...", ShadowToast.getTextOfLatestToast());
        // idleFor moves the looper clock 3 seconds ahead, which runs the delayed showing of the ad
        // and the reward toast.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(activity.getString(R.string.use_content_for_free), ShadowToast.getTextOfLatestToast());

        tapPlay(activity);
        assertPlayerStarted(activity);
    }

    @Test
    public void backDismissesTheDialogAndTheStartAppRowCreditsTheReward() {
        prefs().setString("ADMIN_REWARDED_TYPE", "STARTAPP");
        HomeActivity activity = open("v.mp4", "mp4");

        Dialog dialog = openRewardedDialog(activity);
        // Back closes the dialog without starting anything.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());

        watchAds(openRewardedDialog(activity));
        idle();
        tapPlay(activity);
        assertPlayerStarted(activity);
    }

    @Test
    public void playerPlaysTheUrlItReceives() {
        prefs().setString("ADMIN_REWARDED_TYPE", "FALSE");
        HomeActivity activity = open("http://stream.test/v.mp4", "mp4");
        tapPlay(activity);

        // Built from the intent HomeActivity sent, so the player receives the same url extra.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        VideoView video = player.findViewById(R.id.video_view);
        // The shadow records the URI that the activity set on the VideoView.
        assertEquals("http://stream.test/v.mp4", shadowOf(video).getVideoURIString());
    }
}
