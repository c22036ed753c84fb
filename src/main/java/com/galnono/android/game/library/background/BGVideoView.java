/*
 * Sets the prepared listener before the path, so looping and zero volume are applied once the
 * player is ready, then starts playback.
 */
package com.galnono.android.game.library.background;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Plays a video file as the background: muted, over and over.
 */
public class BGVideoView extends VideoView {

    public BGVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void play(String path) {
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Set on the MediaPlayer, which is available only once prepared.
                mp.setLooping(true);
                mp.setVolume(0, 0);
            }
        });
        setVideoPath(path);
        start();
    }
}
