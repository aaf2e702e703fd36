/*
 * Drives each NativePopup entry point in turn against a Robolectric activity and prints what a
 * player would see, next to what UnityPlayer.UnitySendMessage writes to standard out, so the run
 * reads as a transcript. Each alert call is followed by playerPresses, which reads the most
 * recently recorded dialog, so an alert has to be shown before it is pressed.
 */
package com.bralabex.unityplugins.nativepopup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays Unity's part: a plain Activity stands in for the game's, and the plug-in is called the
 * way a Unity script calls it. Run it with: mvn -q test -Dtest=NativePopupExample
 */
@RunWith(RobolectricTestRunner.class)
public class NativePopupExample {
    @Test
    public void run() {
        // setup() takes the activity through create, start and resume, so that dialogs and toasts
        // can show on it.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();

        NativePopup.ShowThreeButtonsAlert("Quit?", "Your progress is saved.", "Quit", "Stay", "Settings");
        playerPresses(AlertDialog.BUTTON_NEUTRAL);

        NativePopup.ShowTwoButtonsAlert("Restart?", "The level starts over.", "Restart", "Cancel");
        playerPresses(AlertDialog.BUTTON_NEGATIVE);

        NativePopup.ShowOneButtonAlert("Level clear", "Three stars!", "OK");
        playerPresses(AlertDialog.BUTTON_POSITIVE);

        NativePopup.ShowToast("Game saved");
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
    }

    private static void playerPresses(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        StringBuilder labels = new StringBuilder();
        // Only visible buttons are listed: one- and two-button alerts still have the unused button
        // views but hide them as View.GONE.
        for (int shown : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
            if (dialog.getButton(shown).getVisibility() == View.VISIBLE) {
                labels.append(" [").append(dialog.getButton(shown).getText()).append(']');
            }
        }
        System.out.println("Alert: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage() + " /" + labels);
        System.out.println("Player presses " + dialog.getButton(button).getText() + "; Unity receives:");
        dialog.getButton(button).performClick();
        // Running the main looper's queued tasks lets any work the click posted finish before the
        // next alert is shown.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
