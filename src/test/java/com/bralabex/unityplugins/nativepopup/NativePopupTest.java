/*
 * Checks what each NativePopup alert shows, which index each button reports to Unity, the toast's
 * text and duration, and that back presses are ignored. Unity's reply is read from standard out,
 * since UnityPlayer.UnitySendMessage prints one receiver.method(message) line. Each test therefore
 * redirects System.out into a buffer first, restores it afterwards, and compares the trimmed
 * buffer with the expected line. Clicks go through press, which idles the main looper so that work
 * the click posts has run before any assertion.
 */
package com.bralabex.unityplugins.nativepopup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NativePopupTest {
    /**
     * JUnit builds a new instance for each test, so this buffer starts empty every time. An exact
     * match with one expected line therefore proves that exactly that message was sent.
     */
    private final ByteArrayOutputStream unityReceived = new ByteArrayOutputStream();
    private PrintStream standardOut;

    @Before
    public void startUnityActivity() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // The real stream is kept so restoreStandardOut can put it back; without that, later tests
        // and the runner would keep printing into this buffer.
        standardOut = System.out;
        System.setOut(new PrintStream(unityReceived, true));
    }

    @After
    public void restoreStandardOut() {
        System.setOut(standardOut);
    }

    /**
     * Fails unless the last recorded dialog is still showing, so no test inspects an alert that
     * never appeared or was already closed.
     */
    private static AlertDialog shownAlert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String label(AlertDialog dialog, int button) {
        return dialog.getButton(button).getText().toString();
    }

    /**
     * Idling after the click runs anything the click posted, so the Unity message and the
     * dismissal have happened before the caller asserts.
     */
    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void threeButtonAlertShowsItsTextAndSendsTwoForTheThirdButton() {
        NativePopup.ShowThreeButtonsAlert("Quit?", "Progress is saved.", "Yes", "No", "Later");

        AlertDialog dialog = shownAlert();
        assertEquals("Quit?", shadowOf(dialog).getTitle().toString());
        assertEquals("Progress is saved.", shadowOf(dialog).getMessage().toString());
        assertEquals("Yes", label(dialog, AlertDialog.BUTTON_POSITIVE));
        assertEquals("No", label(dialog, AlertDialog.BUTTON_NEGATIVE));
        assertEquals("Later", label(dialog, AlertDialog.BUTTON_NEUTRAL));

        press(dialog, AlertDialog.BUTTON_NEUTRAL);
        // Together with the next two tests, this pins the indices to 0 for positive, 1 for
        // negative and 2 for neutral. trim removes println's line ending.
        assertEquals("MobileNativeAlert.OnNativeAlertCallback(2)", unityReceived.toString().trim());
    }

    @Test
    public void twoButtonAlertHasNoNeutralButtonAndSendsOneForTheSecondButton() {
        NativePopup.ShowTwoButtonsAlert("Restart?", "The level starts over.", "Restart", "Cancel");

        AlertDialog dialog = shownAlert();
        assertEquals("Restart", label(dialog, AlertDialog.BUTTON_POSITIVE));
        assertEquals("Cancel", label(dialog, AlertDialog.BUTTON_NEGATIVE));
        // The neutral button still exists as a view, only hidden, which is why getButton can be
        // queried here.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());

        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("MobileNativeAlert.OnNativeAlertCallback(1)", unityReceived.toString().trim());
    }

    @Test
    public void oneButtonAlertSendsZeroForItsButton() {
        NativePopup.ShowOneButtonAlert("Level clear", "Three stars!", "OK");

        AlertDialog dialog = shownAlert();
        assertEquals("OK", label(dialog, AlertDialog.BUTTON_POSITIVE));
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());

        press(dialog, AlertDialog.BUTTON_POSITIVE);
        // Pressing the button must also close the alert, not only report it.
        assertFalse(dialog.isShowing());
        assertEquals("MobileNativeAlert.OnNativeAlertCallback(0)", unityReceived.toString().trim());
    }

    @Test
    public void toastShowsTheMessageForTheShortDuration() {
        NativePopup.ShowToast("Saved");

        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    /**
     * Sends a back press and runs the posted work, then requires the alert to stay open. It
     * dismisses the alert afterwards so that each following alert in the test becomes the latest
     * one without an earlier dialog still showing.
     */
    private static void assertBackPressLeavesShowing(AlertDialog dialog) {
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
    }

    @Test
    public void backPressNeitherClosesAnAlertNorReachesUnity() {
        NativePopup.ShowThreeButtonsAlert("t", "m", "a", "b", "c");
        assertBackPressLeavesShowing(shownAlert());
        NativePopup.ShowTwoButtonsAlert("t", "m", "a", "b");
        assertBackPressLeavesShowing(shownAlert());
        NativePopup.ShowOneButtonAlert("t", "m", "a");
        assertBackPressLeavesShowing(shownAlert());

        // Compared without trim: neither the three back presses nor the three dismiss calls may
        // print anything at all, not even a line ending.
        assertEquals("", unityReceived.toString());
    }
}
