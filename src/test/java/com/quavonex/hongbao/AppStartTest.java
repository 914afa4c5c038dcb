/*
 * Checks under Robolectric that the app starts. The application class must be MainApplication, and
 * the launcher intent must resolve to AppActivity. Setting that activity up must record it as
 * AppActivity.instance and put a UnityPlayer as the first child of its content view.
 */
package com.quavonex.hongbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherStartsAndShowsTheEngineView() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(AppActivity.class.getName(), main.getComponent().getClassName());

        // setup() drives create, start and resume, so the asserts see the activity as it stands
        // after launch.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, main).setup().get();
        assertSame(activity, AppActivity.instance);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
    }
}
