/*
 * Checks what Settings saves and shows. Each control must write its preference at the moment the
 * app does. Choosing Sous-Chef must hide the Chef-only controls and make Back open
 * SousChefActivity, even after the activity is recreated.
 */
package com.gardalia.thermomeater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.gardalia.thermomeater.util.PreferenceUtil;
import com.gardalia.thermomeater.view.activity.Settings;
import com.gardalia.thermomeater.view.activity.SousChefActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private ActivityController<Settings> controller;
    private Settings settings;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(Settings.class).setup();
        settings = controller.get();
    }

    /**
     * Idling after setSelection lets the selection's handling run before the preference is read.
     */
    private void select(int spinner, int position) {
        ((Spinner) settings.findViewById(spinner)).setSelection(position);
        Jack.idle();
    }

    @Test
    public void scaleDataSavingAndIdentityOnDoneAreSaved() {
        // Position 1 stores C and position 0 stores F.
        select(R.id.temperature_spinner, 1);
        assertEquals("C", PreferenceUtil.getPrefTemperatureScale(settings));
        select(R.id.temperature_spinner, 0);
        assertEquals("F", PreferenceUtil.getPrefTemperatureScale(settings));

        ((CompoundButton) settings.findViewById(R.id.dataSwitch)).setChecked(true);
        assertTrue(PreferenceUtil.getSaveDataStatus(settings));

        ((TextView) settings.findViewById(R.id.etDeviceIdentity)).setText("TH100-A2");
        // Text set without the Done action saves nothing, so the stored identity is still empty.
        assertEquals("", PreferenceUtil.getPrefDeviceIdentity(settings));
        Jack.enterIdentity(settings, "TH100-A2");
        assertEquals("TH100-A2", PreferenceUtil.getPrefDeviceIdentity(settings));
    }

    @Test
    public void sousChefFunctionHidesTheChefControlsAndBackOpensItsHome() {
        // Position 1 of the function spinner is Sous-Chef.
        select(R.id.appFunctionSpinner, 1);
        assertEquals("Sous-Chef", PreferenceUtil.getPrefAppFunction(settings));
        for (int id : new int[] {R.id.temperature_spinner, R.id.rlSavingData, R.id.etDeviceIdentity, R.id.btnCalibrateNow}) {
            assertEquals(View.GONE, settings.findViewById(id).getVisibility());
        }
        // Recreated (the phone turned) before Back, it still opens the new function's home.
        settings = controller.recreate().get();
        Jack.idle();
        settings.onBackPressed();
        assertEquals(SousChefActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Back both starts the home screen and finishes Settings.
        assertTrue(settings.isFinishing());
    }
}
