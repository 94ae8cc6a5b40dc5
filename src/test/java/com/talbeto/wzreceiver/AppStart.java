/*
 * Robolectric test that launches MainActivity through its full create, start and resume setup,
 * lets pending work finish, then prints the action bar title, each visible switch with its on/off
 * state, each visible non-empty text and the options menu titles. It asserts nothing; its output
 * is a text picture of the first screen.
 */
package com.talbeto.wzreceiver;

import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.talbeto.wzreceiver.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher would, with Robolectric as the Android host, and prints what the
 * main screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The sleep gives background threads time to post their results, and idling the main
        // looper then runs what they posted, so the printed views show loaded data.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        MainActivity activity = controller.get();
        System.out.println("== " + activity.getActionBar().getTitle());
        print(activity.getWindow().getDecorView());
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("menu: " + menu.getItem(i).getTitle());
        }
    }

    private static void print(View view) {
        // A hidden view is skipped together with all its children, so only what a user would see
        // gets printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Switch) {
            System.out.println("[" + (((Switch) view).isChecked() ? "on" : "off") + "] " + ((Switch) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
