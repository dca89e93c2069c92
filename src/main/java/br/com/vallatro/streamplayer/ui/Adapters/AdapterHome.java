/*
 * A RecyclerView adapter with a fixed count of one row. onCreateViewHolder inflates item_home and
 * HomeHolder finds its views once. onBindViewHolder fills them from the strings the constructor
 * kept and wires the play button to the MovieItemClick passed in there.
 */
package br.com.vallatro.streamplayer.ui.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.vallatro.streamplayer.R;

import com.squareup.picasso.Picasso;

/**
 * The title screen's one item: the cover, the title, the episode title and its description, and
 * the play button, which hands the click to MovieItemClick.
 */
public class AdapterHome extends RecyclerView.Adapter<AdapterHome.HomeHolder> {

    /**
     * Implemented by the screen that hosts the list. It is called with no arguments, so the
     * receiver must already know what to play.
     */
    public interface MovieItemClick {
        void onMovieClick();
    }

    private final Context context;
    private final String title;
    private final String cover;
    private final String episodeTitle;
    private final String episodeDescription;
    private final MovieItemClick movieItemClick;

    public AdapterHome(Context context, String url, Boolean isLive, String type, String title, String image, String cover, String imageEpisode, String subtitle, int id, String kind, String episodeTitle, String episodeDescription, MovieItemClick movieItemClick) {
        this.context = context;
        this.title = title;
        this.cover = cover;
        this.episodeTitle = episodeTitle;
        this.episodeDescription = episodeDescription;
        this.movieItemClick = movieItemClick;
    }

    @Override
    public HomeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false the RecyclerView attaches the view itself; the parent only
        // supplies layout parameters.
        return new HomeHolder(LayoutInflater.from(context).inflate(R.layout.item_home, parent, false));
    }

    @Override
    public void onBindViewHolder(HomeHolder holder, int position) {
        holder.title.setText(title);
        holder.episodeTitle.setText(episodeTitle);
        holder.description.setText(episodeDescription);
        // With a null or empty cover no load starts and the ImageView is left as it is.
        if (cover != null && !cover.isEmpty()) {
            // Picasso fetches the image asynchronously and sets it on the view when it arrives.
            Picasso.with(context).load(cover).into(holder.cover);
        }
        // Set on every bind, replacing any earlier listener on the same button.
        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                movieItemClick.onMovieClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, whatever the data.
        return 1;
    }

    static class HomeHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;
        final TextView episodeTitle;
        final TextView description;
        final Button play;

        /**
         * The views are looked up once per holder, so binding does no findViewById.
         */
        HomeHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.image_view_cover);
            title = itemView.findViewById(R.id.text_view_title);
            episodeTitle = itemView.findViewById(R.id.text_view_episode_title);
            description = itemView.findViewById(R.id.text_view_description);
            play = itemView.findViewById(R.id.button_play);
        }
    }
}
