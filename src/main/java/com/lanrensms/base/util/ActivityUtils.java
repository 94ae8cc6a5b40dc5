package com.lanrensms.base.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Fragment helpers for activities.
 */
public final class ActivityUtils {

    /**
     * Adds the fragment into the frame with the given id. The tag may be null.
     */
    public static void addFragmentToActivity(FragmentManager fragmentManager, String tag,
                                             Fragment fragment, int frameId) {
        fragmentManager.beginTransaction().add(frameId, fragment, tag).commit();
    }

    private ActivityUtils() {
    }
}
