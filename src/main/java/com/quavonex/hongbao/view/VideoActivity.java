/*
 * Plays the video at the "url" intent extra with an ExoPlayer shown in a StyledPlayerView,
 * starting on its own once ready, and closes on the action bar's up button. The player is built in
 * onCreate and released in onDestroy, so it lives as long as the activity.
 */
package com.quavonex.hongbao.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ehbgk.mljs.R;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.StyledPlayerView;

public class VideoActivity extends AppCompatActivity {

    private StyledPlayerView playerView;

    private ExoPlayer player;

    private String url;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video);

        // Needs a theme with an action bar, since getSupportActionBar is dereferenced directly.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        player = new ExoPlayer.Builder(this).build();
        playerView = findViewById(R.id.video);
        playerView.setPlayer(player);

        url = getIntent().getStringExtra("url");

        // A missing or empty extra leaves the player idle with no media.
        if (!TextUtils.isEmpty(url)) {

            MediaItem mediaItem = MediaItem.fromUri(url);
            player.setMediaItem(mediaItem);
            // Set before prepare so playback begins as soon as buffering allows, with no further
            // call.
            player.setPlayWhenReady(true);
            player.prepare();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
