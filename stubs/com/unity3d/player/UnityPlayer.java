// Stand-in for Unity's UnityPlayer, which is not rebuilt here: it holds only the members that
// NativePopup calls. Unity brings the real class; the plug-in jar leaves this one out.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    // The game's activity; whoever plays Unity's part sets it before calling the plug-in.
    public static Activity currentActivity;

    // Unity's side of the message, done the plain way: one line naming the receiver and the message.
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        System.out.println(gameObject + "." + methodName + "(" + message + ")");
    }
}
