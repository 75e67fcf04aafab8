/*
 * Exercises Calibrate now in Settings against a HeadsetProbe. The full Hi-then-Lo run must leave
 * two calibration files in the proportion the plugs' resistances give, and a press without the
 * headset or with an unknown identity must stop at a dialog without writing them.
 */
package com.gardalia.thermomeater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.gardalia.thermomeater.util.AppConstants;
import com.gardalia.thermomeater.view.activity.MainActivity;
import com.gardalia.thermomeater.view.activity.Settings;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import device.HeadsetProbe;

@RunWith(RobolectricTestRunner.class)
public class CalibrationTest {

    private HeadsetProbe probe;

    @Before
    public void setUp() {
        // Cleared first so that a calibration file left by another test can neither feed read nor
        // break the assertFalse below.
        Jack.clearAppDir();
        probe = HeadsetProbe.plugIn().pace(0.002);
        // The Chef screen is set up first, as Jack.calibrate requires.
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Each calibration file is parsed whole as one decimal number.
     */
    private static double read(String name) throws Exception {
        return Double.parseDouble(new String(Files.readAllBytes(new File(AppConstants.APP_DIR, name).toPath())));
    }

    @Test
    public void calibrateNowWritesHiThenLoFromThePlugs() throws Exception {
        Jack.calibrate(probe, "TH100-A1");
        // The amplitudes stand in the ratio of the plugs' (R + 0.05 + c), c = 10 in the stand-in.
        assertEquals((HeadsetProbe.LO_PLUG + 10.05) / (HeadsetProbe.HI_PLUG + 10.05),
                read(AppConstants.HI_CAL_TXT) / read(AppConstants.LO_CAL_TXT), 0.05);
    }

    @Test
    public void calibrateNowAsksForThePlugThenRefusesAnUnknownIdentity() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        Jack.enterIdentity(settings, "XYZ");
        settings.findViewById(R.id.btnCalibrateNow).performClick();
        assertEquals("Please insert Calibration Plug", Jack.title(Jack.latestDialog()));

        // The second press gets past the plug check, so the dialog now comes from the identity
        // XYZ.
        Jack.plug(settings, true);
        settings.findViewById(R.id.btnCalibrateNow).performClick();
        assertEquals("Invalid Model Number", Jack.title(Jack.latestDialog()));
        assertFalse(new File(AppConstants.APP_DIR, AppConstants.HI_CAL_TXT).exists());
    }
}
