/*
 * Launches HomeActivity under Robolectric the way a caller would, then prints what the screen
 * shows. The extras and preferences come from JVM system properties. Preferences are written
 * before the activity is built, so its startup already reads them. After setup the main looper
 * runs six seconds of virtual time, so posted and delayed ad work has finished. The output covers
 * the toolbar, the texts of the list items, the visible menu, the banner views and any open
 * dialog.
 */
package br.com.vallatro.streamplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import br.com.vallatro.streamplayer.Provider.PrefManager;
import br.com.vallatro.streamplayer.ui.activities.HomeActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, not a test: launches HomeActivity as a caller would, with the extras given as system
 * properties (-Durl=..., -Dtitle=..., see README) and the preferences as -Dpref.NAME=VALUE, then
 * prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    /**
     * These extras are put only when their property is set, so an unset one stays absent rather
     * than null or empty; id and isLive are always put, with defaults.
     */
    private static final String[] STRING_EXTRAS = {"image", "cover", "image_episode", "title", "episode_title",
            "episode_description", "url", "kind", "type", "subtitle"};

    @Test
    public void start() {
        PrefManager prefManager = new PrefManager(RuntimeEnvironment.getApplication());
        // Each property named pref.NAME becomes preference NAME. For example,
        // -Dpref.ADMIN_CAST_TYPE=FALSE stores the string FALSE under ADMIN_CAST_TYPE.
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("pref.")) {
                String key = name.substring("pref.".length());
                // Keys ending in _CLICKS are stored as ints, so their value must parse as an
                // integer, or NumberFormatException ends the run.
                if (key.endsWith("_CLICKS")) {
                    prefManager.setInt(key, Integer.parseInt(System.getProperty(name)));
                } else {
                    prefManager.setString(key, System.getProperty(name));
                }
            }
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        for (String extra : STRING_EXTRAS) {
            if (System.getProperty(extra) != null) {
                intent.putExtra(extra, System.getProperty(extra));
            }
        }
        // An unset id gives 0 and an unset isLive gives false. A non-numeric id throws here,
        // before the activity exists.
        intent.putExtra("id", Integer.parseInt(System.getProperty("id", "0")));
        intent.putExtra("isLive", Boolean.parseBoolean(System.getProperty("isLive", "false")));

        // setup() takes the activity through create, start, resume and visible. The activity reads
        // its extras and the preferences above during this call.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Lets the ad networks answer; Unity's banner loads after 5 s.
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("Toolbar: title \"" + toolbar.getTitle() + "\", back arrow " + (toolbar.getNavigationIcon() != null ? "shown" : "none"));

        RecyclerView list = activity.findViewById(R.id.recyclerview_home);
        // getChildCount counts the item views laid out in the RecyclerView, not the adapter's
        // items.
        System.out.println("List: " + list.getChildCount() + " item(s)");
        for (int i = 0; i < list.getChildCount(); i++) {
            printTexts(list.getChildAt(i), "  ");
        }

        Menu menu = toolbar.getMenu();
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            // Hidden items are skipped; visible titles are joined with ", " in menu order.
            if (menu.getItem(i).isVisible()) {
                items.append(items.length() > 0 ? ", " : "").append(menu.getItem(i).getTitle());
            }
        }
        System.out.println("Menu: " + items);

        ViewGroup ads = activity.findViewById(R.id.linear_layout_ads);
        System.out.println("Banners in linear_layout_ads: " + ads.getChildCount());
        for (int i = 0; i < ads.getChildCount(); i++) {
            System.out.println("  " + ads.getChildAt(i).getClass().getName());
        }

        // The latest dialog may already be dismissed, so it is printed only while it is still
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Open dialog:");
            printTexts(dialog.getWindow().getDecorView(), "  ");
        }
    }

    /**
     * Walks the tree depth first and prints each visible TextView with text, a Button included. It
     * does not descend below a TextView, and every line uses the same indent, whatever the depth.
     */
    private static void printTexts(View view, String indent) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
