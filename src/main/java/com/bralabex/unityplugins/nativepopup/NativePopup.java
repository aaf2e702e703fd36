/*
 * Shows Android alert dialogs and toasts over Unity's current activity and reports which dialog
 * button was pressed back to Unity. Each alert method builds a dialog whose buttons all share one
 * static click listener. That listener passes a code string to UnitySendMessage, addressed to the
 * MobileNativeAlert game object and its OnNativeAlertCallback method. Toasts report nothing back.
 */
package com.bralabex.unityplugins.nativepopup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

public class NativePopup {
    /**
     * UnitySendMessage finds its receiver by these names, so the object and method names in the
     * Unity scene must match them exactly.
     */
    private static final String UNITY_ALERT_CALLBACK = "OnNativeAlertCallback";
    private static final String UNITY_ALERT_GAMEOBJECT = "MobileNativeAlert";
    // Reports the pressed button to Unity: "0" positive, "1" negative, "2" neutral
    private static DialogInterface.OnClickListener buttonClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int button) {
            switch (button) {
                case DialogInterface.BUTTON_NEUTRAL:
                    UnityPlayer.UnitySendMessage(UNITY_ALERT_GAMEOBJECT, UNITY_ALERT_CALLBACK, "2");
                    return;
                case DialogInterface.BUTTON_NEGATIVE:
                    UnityPlayer.UnitySendMessage(UNITY_ALERT_GAMEOBJECT, UNITY_ALERT_CALLBACK, "1");
                    return;
                case DialogInterface.BUTTON_POSITIVE:
                    UnityPlayer.UnitySendMessage(UNITY_ALERT_GAMEOBJECT, UNITY_ALERT_CALLBACK, "0");
                    return;
                // No other button ids are set by these builders, so any other value sends nothing.
                default:
                    return;
            }
        }
    };

    public static void ShowThreeButtonsAlert(String title, String message, String button_one, String button_two, String button_three) {
        AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(button_one, buttonClickListener);
        builder.setNegativeButton(button_two, buttonClickListener);
        builder.setNeutralButton(button_three, buttonClickListener);
        // Without this, the back key could close the dialog with no button press, and Unity would
        // get no callback.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Only the positive and negative buttons exist here, so Unity can receive only "0" or "1".
     */
    public static void ShowTwoButtonsAlert(String title, String message, String button_one, String button_two) {
        AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(button_one, buttonClickListener);
        builder.setNegativeButton(button_two, buttonClickListener);
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * The single button is positive, so the only possible reply is "0".
     */
    public static void ShowOneButtonAlert(String title, String message, String button_one) {
        AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(button_one, buttonClickListener);
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Shown briefly, with no reply to Unity.
     */
    public static void ShowToast(String message) {
        Toast.makeText(UnityPlayer.currentActivity, message, Toast.LENGTH_SHORT).show();
    }
}
