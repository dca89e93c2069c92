/*
 * Inflates activity_settings, makes its Toolbar the action bar with the settings title, and gives
 * it a back arrow whose click finishes the activity, returning to the screen below.
 */
package br.com.vallatro.streamplayer.ui.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.vallatro.streamplayer.R;

/**
 * The settings screen: its toolbar with a back arrow that closes it. No setting is read by the app
 * yet, so it holds none.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // getSupportActionBar on the next line reads the action bar that this call installs, so
        // the order matters.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.settings);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
