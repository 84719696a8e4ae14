package com.fenvolin.youshop.util;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Debug logging. Messages go to every planted tree; with none planted (release), they are
 * dropped. YouShopApp plants a DebugTree in debug mode.
 */
public final class Timber {

    private static final List<DebugTree> trees = new CopyOnWriteArrayList<DebugTree>();

    /**
     * Plants a tree.
     */
    public static void plant(DebugTree tree) {
        trees.add(tree);
    }

    public static void log(String message) {
        for (DebugTree tree : trees) {
            tree.log(message);
        }
    }

    /**
     * Writes to logcat under the app's tag.
     */
    public static class DebugTree {
        protected void log(String message) {
            Log.d("YOUSHOP", message);
        }
    }
}
