/*
 * Robolectric tests of HomeActivity: its single-title list, banner rotation, consent form, menu,
 * cast, rate and settings. Each test sets preferences, opens the screen through TitleScreen, then
 * checks views, started intents or dialogs. Preferences and stub consent state persist across
 * several open() calls within one test, and the banner and consent tests rely on that. Started
 * activities are never launched; shadowOf(activity).getNextStartedActivity() takes the next
 * recorded intent instead.
 */
package br.com.vallatro.streamplayer;

import static br.com.vallatro.streamplayer.TitleScreen.clickBack;
import static br.com.vallatro.streamplayer.TitleScreen.idle;
import static br.com.vallatro.streamplayer.TitleScreen.open;
import static br.com.vallatro.streamplayer.TitleScreen.prefs;
import static br.com.vallatro.streamplayer.TitleScreen.tapPlay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import br.com.vallatro.streamplayer.ui.activities.HomeActivity;
import br.com.vallatro.streamplayer.ui.activities.PlayerActivity;
import br.com.vallatro.streamplayer.ui.activities.SettingsActivity;

import com.google.android.gms.ads.AdView;
import com.startapp.sdk.ads.banner.Banner;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The title screen, its banners, consent, menus, cast, rate and settings. */
@RunWith(RobolectricTestRunner.class)
public class TitleScreenTest {

    /**
     * Titles are joined with a bare comma and no space, so the tests can compare the result to
     * strings such as "Avaliar,Configurações".
     */
    private static String visibleMenu(HomeActivity activity) {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                items.append(items.length() > 0 ? "," : "").append(menu.getItem(i).getTitle());
            }
        }
        return items.toString();
    }

    @Test
    public void titleScreenShowsTheTitleAndPlaysTheUrlAfterTheStreamPrefix() {
        prefs().setString("ADMIN_STREAM_ID", "http://stream.test/");
        // With ADMIN_REWARDED_TYPE set to FALSE, the tap on play is expected to start
        // PlayerActivity directly.
        prefs().setString("ADMIN_REWARDED_TYPE", "FALSE");
        HomeActivity activity = open("filmes/1.mp4", "mp4");

        RecyclerView list = activity.findViewById(R.id.recyclerview_home);
        // One title means exactly one item in the list.
        assertEquals(1, list.getAdapter().getItemCount());
        ViewGroup item = (ViewGroup) list.getChildAt(0);
        assertEquals("Meu Filme", ((TextView) item.findViewById(R.id.text_view_title)).getText().toString());
        assertEquals("Episódio 1", ((TextView) item.findViewById(R.id.text_view_episode_title)).getText().toString());
        assertEquals("Uma descrição.", ((TextView) item.findViewById(R.id.text_view_description)).getText().toString());

        tapPlay(activity);
        // This takes the first intent started since the activity was opened; a second call would
        // return the next one.
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("http://stream.test/filmes/1.mp4", player.getStringExtra("url"));
        assertEquals("Meu Filme", player.getStringExtra("title"));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getNavigationIcon());
        clickBack(toolbar);
        // The back arrow finishes the activity rather than going to another screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutUrlTheListIsEmptyWithNoBackArrowAndTheShortMenu() {
        prefs().setString("ADMIN_STREAM_ID", "http://stream.test/");
        HomeActivity activity = open(null, "mp4");

        RecyclerView list = activity.findViewById(R.id.recyclerview_home);
        // Without a url no adapter is set at all, so the check is for null rather than for zero
        // items.
        assertNull(list.getAdapter());
        assertNull(((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon());
        // Without a url, Baixar and Transmitir are hidden.
        assertEquals("Avaliar,Configurações", visibleMenu(activity));
    }

    @Test
    public void episodeTitleFallsBackToTheSubtitle() {
        // No episode_title is given, so the subtitle is expected in the episode title view.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("title", "Meu Filme").putExtra("subtitle", "Legendado").putExtra("url", "v.mp4");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        idle();

        RecyclerView list = activity.findViewById(R.id.recyclerview_home);
        assertEquals("Legendado", ((TextView) list.getChildAt(0).findViewById(R.id.text_view_episode_title)).getText().toString());
    }

    @Test
    public void bannersRotateThroughTheNetworksWithBoth() {
        // With BOTH, each open shows one network's banner and stores in Banner_Ads_display the
        // network for the next open. The order checked is ADMOB, then UNITYADS, then STARTAPP,
        // then back to ADMOB.
        prefs().setString("ADMIN_BANNER_TYPE", "BOTH");
        prefs().setString("ADMIN_BANNER_ADMOB_ID", "banner-admob");
        prefs().setString("ADMIN_BANNER_UNITYADS_ID", "banner-unity");

        ViewGroup ads = open("v.mp4", "mp4").findViewById(R.id.linear_layout_ads);
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof AdView);
        assertEquals("UNITYADS", prefs().getString("Banner_Ads_display"));

        ads = open("v.mp4", "mp4").findViewById(R.id.linear_layout_ads);
        // The Unity banner is added only after a delay. The idle() in open() does not advance the
        // clock, so the layout is still empty here; five virtual seconds later it holds one view.
        assertEquals(0, ads.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertEquals(1, ads.getChildCount());
        assertEquals("STARTAPP", prefs().getString("Banner_Ads_display"));

        ads = open("v.mp4", "mp4").findViewById(R.id.linear_layout_ads);
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof Banner);
        assertEquals("ADMOB", prefs().getString("Banner_Ads_display"));
    }

    @Test
    public void consentFormAsksOnceAndThePickIsKept() {
        // A non-empty publisher id lets the stub consent info answer with the stored status. That
        // status is UNKNOWN on the first run, and the form is shown.
        prefs().setString("ADMIN_ADMOB_PUBLISHER_ID", "pub-1");
        open("v.mp4", "mp4");

        android.app.AlertDialog form = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        ListView options = form.getListView();
        assertEquals(2, options.getCount());
        // Picking an option stores the status and closes the form; idle() lets the dismissal run
        // before it is checked.
        shadowOf(options).performItemClick(1);
        idle();
        assertFalse(form.isShowing());

        open("v.mp4", "mp4");
        // On the second open the stored status is no longer UNKNOWN. No new dialog is made, so the
        // latest dialog is still the first form.
        assertEquals(form, ShadowDialog.getLatestDialog());
    }

    @Test
    public void menuHidesCastWhenTheAdminTurnsItOff() {
        assertEquals("Baixar,Transmitir,Avaliar,Configurações", visibleMenu(open("v.mp4", "mp4")));

        // Turning ADMIN_CAST_TYPE to FALSE hides only Transmitir; the other items keep their
        // order.
        prefs().setString("ADMIN_CAST_TYPE", "FALSE");
        assertEquals("Baixar,Avaliar,Configurações", visibleMenu(open("v.mp4", "mp4")));
    }

    @Test
    public void castSendsTheUrlToTheInstalledApp() {
        PackageInfo cast = new PackageInfo();
        cast.packageName = "com.instantbits.cast.webvideo";
        // Registering this package makes the app count as installed, so the cast goes to it
        // instead of offering its install.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(cast);
        // With ADMIN_REWARDED_DONWLOAD_TYPE set to FALSE, the cast click is expected to start the
        // view intent at once.
        prefs().setString("ADMIN_REWARDED_DONWLOAD_TYPE", "FALSE");
        HomeActivity activity = open("http://stream.test/v.mp4", "mp4");

        shadowOf(activity).clickMenuItem(R.id.cast);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("com.instantbits.cast.webvideo", view.getPackage());
        // No ADMIN_STREAM_ID is set here, and the data is the url exactly as it was passed.
        assertEquals(Uri.parse("http://stream.test/v.mp4"), view.getData());
        assertEquals("video/*", view.getType());
    }

    @Test
    public void castWithoutTheAppOffersItsInstall() {
        HomeActivity activity = open("http://stream.test/v.mp4", "mp4");

        shadowOf(activity).clickMenuItem(R.id.cast);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button text is checked in capitals, "CANCELAR", as the dialog shows it.
        assertEquals("CANCELAR", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button opens the store page of the cast app and closes the dialog.
        assertEquals(Uri.parse("market://details?id=com.instantbits.cast.webvideo"), shadowOf(activity).getNextStartedActivity().getData());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rateFallsBackToTheWebPageWithoutAStore() {
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=br.com.vallatro.streamplayer"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web page intent resolves to an activity. With checkActivities(true), starting
        // an intent that resolves to nothing throws ActivityNotFoundException, so the store intent
        // fails and the test sees the fallback.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        HomeActivity activity = open(null, "mp4");

        shadowOf(activity).clickMenuItem(R.id.avaliar);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void settingsOpensAScreenThatTheBackArrowCloses() {
        HomeActivity activity = open("v.mp4", "mp4");

        shadowOf(activity).clickMenuItem(R.id.settings);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

        // A started activity is only recorded, so SettingsActivity is built by hand from the
        // captured intent.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        Toolbar toolbar = settings.findViewById(R.id.toolbar);
        assertEquals("Configurações", toolbar.getTitle().toString());
        clickBack(toolbar);
        assertTrue(settings.isFinishing());
    }
}
