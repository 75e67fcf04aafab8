package com.gardalia.thermomeater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.gardalia.thermomeater.util.PreferenceUtil;
import com.gardalia.thermomeater.view.activity.MainActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import device.HeadsetProbe;

@RunWith(RobolectricTestRunner.class)
public class ChefSessionTest {

    private HeadsetProbe probe;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        Jack.clearAppDir();
        probe = HeadsetProbe.plugIn().pace(0.002);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void startStop() {
        main.findViewById(R.id.ButtonLog).performClick();
        Jack.idle();
    }

    /** Starts a session, lets the app read the probe, and returns the temperature it shows. */
    private double session() throws Exception {
        startStop();
        probe.awaitReads(6);
        Jack.idle();
        return Double.parseDouble(text(R.id.level));
    }

    @Test
    public void sessionShowsTheProbeTemperatureInTheSavedScaleAndFillsThePlot() throws Exception {
        Jack.calibrate(probe, "TH100-A1");
        probe.probe(100);
        scale("C");

        assertEquals(25.0, session(), 0.5);
        assertEquals("°C", text(R.id.tempScale));
        assertEquals(getString(R.string.stop), text(R.id.ButtonLog));
        Float[] plot = (Float[]) Jack.field(main.findViewById(R.id.PlotSLMHistory), "tempHistoryTimeDisplay");
        assertEquals(25.0, plot[1], 0.5);
        Jack.idleFor(2);
        assertEquals("00:00:02", text(R.id.DurationTimeLog));
        startStop();
        assertEquals(getString(R.string.start), text(R.id.ButtonLog));
        assertFalse(PreferenceUtil.getPrefRecordingState(main));

        scale("F");
        assertEquals(77.0, session(), 0.9);
        assertEquals("°F", text(R.id.tempScale));
        startStop();
    }

    /** The scale as Settings saves it; the Chef screen takes it when it comes back. */
    private void scale(String scale) {
        controller.pause();
        PreferenceUtil.setPrefTemperatureScale(main, scale);
        controller.resume();
    }

    private String getString(int id) {
        return main.getString(id);
    }

    @Test
    public void startWithoutHeadsetAsksForThePlug() {
        startStop();
        assertEquals("Please insert Calibration Plug", Jack.title(Jack.latestDialog()));
        assertFalse(PreferenceUtil.getPrefRecordingState(main));
    }

    @Test
    public void dataSavingWritesADatedLogAndBlinksWhileTheSessionRuns() throws Exception {
        Jack.plug(main, true);
        PreferenceUtil.setSaveDataStatus(main, true);
        startStop();
        probe.awaitReads(2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lblSaving).getVisibility());
        // APP_DIR is resolved once a run, and this run's storage may be a later test's.
        String[] logs = new File(Environment.getExternalStorageDirectory(), "Thermomeater").list((dir, name) ->
                name.matches("\\d{4}\\.\\d\\d\\.\\d\\d-\\d\\d\\.\\d\\d\\.\\d\\d\\.Thermomeater\\.txt"));
        assertEquals(1, logs.length);
        startStop();
        assertEquals(View.GONE, main.findViewById(R.id.lblSaving).getVisibility());
    }

    @Test
    public void headsetPlugAsksForCalibrationAndUnplugDuringASessionAsksForThePlug() {
        Jack.plug(main, true);
        assertEquals(main.getString(R.string.calibrate_device_hi), Jack.title(Jack.latestDialog()));
        startStop();
        Jack.plug(main, false);
        assertEquals("Please insert Calibration Plug", Jack.title(Jack.latestDialog()));
        startStop();
    }
}
