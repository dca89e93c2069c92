/*
 * Helpers that open HomeActivity as a caller does, with a fixed title's extras, and drive its
 * toolbar and first list item. open() runs the main looper's due tasks before returning, so work
 * the stubs post, such as ad and consent answers, has already run. Tasks with a delay still need
 * idleFor.
 */
package br.com.vallatro.streamplayer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import br.com.vallatro.streamplayer.Provider.PrefManager;
import br.com.vallatro.streamplayer.ui.activities.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens the title screen as a caller does, for the tests. */
final class TitleScreen {

    private TitleScreen() {
    }

    static PrefManager prefs() {
        return new PrefManager(RuntimeEnvironment.getApplication());
    }

    /** The title "Meu Filme", episode "Episódio 1", id 7, at url (none when null). */
    static HomeActivity open(String url, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("title", "Meu Filme")
                .putExtra("episode_title", "Episódio 1")
                .putExtra("episode_description", "Uma descrição.")
                .putExtra("subtitle", "Legendado")
                .putExtra("image", "imagem.jpg")
                .putExtra("image_episode", "episodio.jpg")
                .putExtra("id", 7)
                .putExtra("kind", "movie")
                .putExtra("type", type);
        // A null url leaves the extra out entirely, which the tests use for the screen without a
        // list.
        if (url != null) {
            intent.putExtra("url", url);
        }
        // The activity is set up before idling, so the tasks posted during its creation are the
        // ones run.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Runs only tasks that are due now; the clock does not advance, so a task posted with a delay
     * stays pending.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks every ImageButton directly under the toolbar; the toolbar's navigation (back) button
     * is one of them.
     */
    static void clickBack(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    static void tapPlay(HomeActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerview_home);
        // Uses the first laid-out item, so the list must have an adapter with at least one item,
        // or this fails with a null pointer.
        list.getChildAt(0).findViewById(R.id.button_play).performClick();
    }
}
