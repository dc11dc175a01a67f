package com.vungle.sdk;

import android.content.Context;

/**
 * Stand-in for the old Vungle ad SDK, which no registry serves. The ad network is not rebuilt:
 * init loads one video for the app id, displayAdvert plays it by calling the listener as the
 * SDK does (start, the seconds watched of the whole, end), and pause/resume hold the player.
 */
public class VunglePub {

    public interface EventListener {
        void onVungleAdStart();

        void onVungleView(double secondsWatched, double totalDuration);

        void onVungleAdEnd();
    }

    /** Length of the stand-in's video, in seconds. */
    private static final double VIDEO_SECONDS = 15.0;

    private static EventListener listener;
    private static boolean videoLoaded;
    private static boolean paused;

    public static void init(Context context, String appId) {
        // Loaded at once for any non-empty id; the SDK first downloads an ad, so its
        // isVideoAvailable stays false for a while after init.
        videoLoaded = appId != null && appId.length() > 0;
    }

    public static void setEventListener(EventListener eventListener) {
        listener = eventListener;
    }

    public static boolean isVideoAvailable() {
        return videoLoaded;
    }

    /** Plays the loaded video through to its end; with none loaded, nothing plays. */
    public static void displayAdvert() {
        if (!videoLoaded || listener == null) {
            return;
        }
        videoLoaded = false;
        listener.onVungleAdStart();
        listener.onVungleView(paused ? 0 : VIDEO_SECONDS, VIDEO_SECONDS);
        listener.onVungleAdEnd();
    }

    public static void onPause() {
        paused = true;
    }

    public static void onResume() {
        paused = false;
    }
}
