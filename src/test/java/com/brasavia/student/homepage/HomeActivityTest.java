/*
 * Checks the cold start. The application class is the app's own, and the launch intent names
 * HomeActivity. Home built from it shows a tab bar of two tabs, where the second swaps the home
 * fragment for the user fragment. A local server is started for each test and saved as the
 * environment's URL, so Home's startup requests go to it.
 */
package com.brasavia.student.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.brasavia.common.config.environment.EnvironmentSwitcher;
import com.brasavia.student.StudentApplication;
import com.brasavia.student.homepage.home.HomeFragment;
import com.brasavia.student.homepage.me.UserFragment;
import com.jlwx.student.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;

import server.LocalServer;

/** The start: a tap on the launcher icon opens HomeActivity through StudentApplication. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start(0, Paths.get("stubs/server/example-data.json"));
        EnvironmentSwitcher.INSTANCE.getModel().setCustomUrl(server.url());
        EnvironmentSwitcher.INSTANCE.saveModel(EnvironmentSwitcher.INSTANCE.getModel());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void launcherOpensHomeWithItsTabs() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof StudentApplication);
        Intent tap = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The manifest's launcher entry resolves to HomeActivity.
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tap).setup().get();
        ShadowLooper.idleMainLooper();
        ViewGroup tabs = home.findViewById(R.id.home_tab);
        // Exactly two tabs.
        assertEquals(2, tabs.getChildCount());
        assertTrue(home.findFragment(HomeFragment.class).isVisible());

        // Idling after the click runs the fragment transaction before visibility is checked.
        tabs.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(home.findFragment(UserFragment.class).isVisible());
        assertFalse(home.findFragment(HomeFragment.class).isVisible());
    }
}
