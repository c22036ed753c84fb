/*
 * Chooses and shows a background from static configuration: registerBackground fills an id table,
 * and init sets the picked file paths and the fallback id. applyBackground shows the choice in a
 * full-size ImageView or hands playback to a separate BGVideoView given through setVideoView. Only
 * one is active at a time, since showing an image stops and hides the video; pause and resume act
 * only on a visible video and on an animated image.
 */
package com.galnono.android.game.library.background;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.util.HashMap;

import library.AppContext;

/**
 * The screen background: a registered image, the image the player picked (99999) or the picked
 * video (99998), played by the BGVideoView beside it.
 */
public class GameBackground extends FrameLayout {
    /** Background id to {image, thumbnail}. */
    public static HashMap<Integer, int[]> backgrounds = new HashMap<>();
    /**
     * Used by applyBackground when the requested id cannot be shown.
     */
    public static int defaultBackground;
    public static String imagePath;
    public static String videoPath;

    public ImageView image;
    public BGVideoView videoView;

    public GameBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Index 0 puts the image beneath any other children of this layout.
        addView(image, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static void registerBackground(int id, int[] images) {
        backgrounds.put(id, images);
    }

    public static void init(String imagePath, String videoPath, int defaultId) {
        GameBackground.imagePath = imagePath;
        GameBackground.videoPath = videoPath;
        defaultBackground = defaultId;
    }

    public static int getPreview(int id) {
        return backgrounds.get(id)[1];
    }

    public static boolean isAnimated(int id) {
        // Loads the drawable only to test it; ids not in the table give false.
        return backgrounds.containsKey(id) && AppContext.context.getDrawable(backgrounds.get(id)[0]) instanceof Animatable;
    }

    public static boolean isVideo(int id) {
        return id == 99998;
    }

    public void setVideoView(BGVideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * Shows background id and returns the id shown: the default when id is unknown or its picked
     * file is missing.
     */
    public int applyBackground(int id) {
        // Checks run in order: picked image file, picked video with a video view present,
        // registered id, then the default; e.g. 99998 whose video file is missing and which is not
        // registered shows and returns defaultBackground.
        if (id == 99999 && new File(imagePath).exists()) {
            showImage(Drawable.createFromPath(imagePath));
        } else if (isVideo(id) && videoView != null && new File(videoPath).exists()) {
            // showImage hides the video, so it runs first and the video is made visible after;
            // null clears the image.
            showImage(null);
            videoView.setVisibility(View.VISIBLE);
            videoView.play(videoPath);
        } else if (backgrounds.containsKey(id)) {
            showImage(getContext().getDrawable(backgrounds.get(id)[0]));
        } else {
            return applyBackground(defaultBackground);
        }
        return id;
    }

    public void showImage(Drawable drawable) {
        // An image replaces a playing video.
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.setVisibility(View.GONE);
        }
        image.setImageDrawable(drawable);
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    public void pause() {
        if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
            videoView.pause();
        }
        // An animated image is stopped here and started again in resume.
        if (image.getDrawable() instanceof Animatable) {
            ((Animatable) image.getDrawable()).stop();
        }
    }

    public void resume() {
        if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
            videoView.start();
        }
        if (image.getDrawable() instanceof Animatable) {
            ((Animatable) image.getDrawable()).start();
        }
    }
}
