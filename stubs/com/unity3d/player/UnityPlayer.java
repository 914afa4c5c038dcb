// Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer): the engine itself is not
// part of this project. It is a plain view in the engine's place, and it keeps and logs each
// message that the app sends to the game, so that what the game was sent can be read back.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    private static final List<String> SENT = Collections.synchronizedList(new ArrayList<>());

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(" + message + ")";
        Log.i("UnityPlayer", line);
        SENT.add(line);
    }

    /** What the game has been sent, oldest first. */
    public static List<String> sentMessages() {
        synchronized (SENT) {
            return new ArrayList<>(SENT);
        }
    }
}
