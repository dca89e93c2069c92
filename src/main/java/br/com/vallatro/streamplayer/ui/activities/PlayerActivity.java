/*
 * Reads "url" from the starting intent and plays it in the layout's VideoView, with a
 * MediaController anchored to that view for play, pause and seek.
 */
package br.com.vallatro.streamplayer.ui.activities;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.vallatro.streamplayer.R;

/**
 * Full-screen player for the "url" extra that HomeActivity sends, with the platform's controls.
 */
public class PlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        VideoView videoView = findViewById(R.id.video_view);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        videoView.requestFocus();
        // start() may come before preparation finishes; VideoView begins playing once the source
        // is ready.
        videoView.start();
    }
}
