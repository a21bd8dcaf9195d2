package com.bridetra.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the DK game platform SDK that hosts the float web panel: the platform's context, orientation, the float-view
 * host Activity and the game-download manager. The host sets what it holds.
 */
public class PlatformManager {
    private static final PlatformManager INSTANCE = new PlatformManager();
    private final FloatViewManager floatViewManager = new FloatViewManager();
    private final GameDownloadManager gameDownloadManager = new GameDownloadManager();
    private Context context;
    private boolean landscape;

    public static PlatformManager getInstance() {
        return INSTANCE;
    }

    /** Host setup: the game's context and orientation. */
    public void init(Context context, boolean landscape) {
        this.context = context;
        this.landscape = landscape;
    }

    public Context getContext() {
        return context;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public FloatViewManager getFloatViewManager() {
        return floatViewManager;
    }

    public GameDownloadManager getGameDownloadManager() {
        return gameDownloadManager;
    }

    /** The Activity that shows the float panel. */
    public static class FloatViewManager {
        private Activity activity;

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        public Activity getActivity() {
            return activity;
        }
    }

    /** The platform's game downloads: a list of queued games, each handed to the system. */
    public static class GameDownloadManager {
        private final List<String> games = new ArrayList<String>();

        public void startDownloadGame(String id, String name, String icon, String url, String savedPath, String md5) {
            games.add(id);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            INSTANCE.context.startActivity(intent);
        }

        public void startDownloadManagerActivity(Context context) {
            context.startActivity(new Intent(android.app.DownloadManager.ACTION_VIEW_DOWNLOADS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        public int getGameCounts() {
            return games.size();
        }
    }
}
