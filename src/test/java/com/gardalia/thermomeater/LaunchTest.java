/*
 * Checks Splash's routing and the help layout's data binding. home() stores the function, builds
 * Splash and advances the main looper one second at a time, proving the next screen starts only
 * once the second second is out.
 */
package com.gardalia.thermomeater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;

import com.gardalia.thermomeater.databinding.ActivityHelpBinding;
import com.gardalia.thermomeater.util.PreferenceUtil;
import com.gardalia.thermomeater.view.Splash;
import com.gardalia.thermomeater.view.activity.MainActivity;
import com.gardalia.thermomeater.view.activity.SousChefActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** The screen that Splash opens for the saved function, once its 2 s are out. */
    private static String home(String function) {
        PreferenceUtil.setPrefAppFunction(RuntimeEnvironment.getApplication(), function);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Jack.idleFor(1);
        // Nothing has been started after 1 s. getNextStartedActivity also removes what it returns,
        // so each call sees only newer starts.
        assertNull(shadowOf(splash).getNextStartedActivity());
        Jack.idleFor(1);
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashOpensTheHomeOfTheSavedFunction() {
        assertEquals(MainActivity.class.getName(), home("Chef"));
        // home() runs twice in one test with a new Splash each time, and the second result follows
        // the newly saved function.
        assertEquals(SousChefActivity.class.getName(), home("Sous-Chef"));
    }

    @Test
    public void helpLayoutIsBoundToItsBinding() {
        // inflate returns the binding generated for the layout, so the check fails if the layout
        // is not set up for data binding.
        assertTrue(DataBindingUtil.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()),
                R.layout.activity_help, null, false) instanceof ActivityHelpBinding);
    }
}
