/*
 * Drives the Chef screen through recording sessions with a HeadsetProbe at the jack. The Log
 * button starts and stops a session, and the test waits for probe reads and then idles the main
 * looper so the readings reach the views. Each test starts from a cleared app folder and a fresh
 * activity, and tearDown destroys it. The plot test draws PlotHistory on its own thread to bound
 * its time.
 */
package com.gardalia.thermomeater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioTrack;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.gardalia.thermomeater.util.PreferenceUtil;
import com.gardalia.thermomeater.view.activity.MainActivity;
import com.gardalia.thermomeater.widget.PlotHistory;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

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

    /**
     * One button toggles the session. Idling runs what the click posted, so the label and any
     * dialog are current on return.
     */
    private void startStop() {
        main.findViewById(R.id.ButtonLog).performClick();
        Jack.idle();
    }

    /** Starts a session, lets the app read the probe, and returns the temperature it shows. */
    private double session() throws Exception {
        startStop();
        // Waiting on the probe alone does not update the views. The idle that follows lets the
        // main looper deliver the reading, and parseDouble fails if the text is not a number.
        probe.awaitReads(6);
        Jack.idle();
        return Double.parseDouble(text(R.id.level));
    }

    @Test
    public void sessionShowsTheProbeTemperatureInTheSavedScaleAndFillsThePlot() throws Exception {
        Jack.calibrate(probe, "TH100-A1");
        probe.probe(100);
        // With the TH100-A1 calibration, a 100-ohm probe is expected to show about 25 °C.
        scale("C");

        assertEquals(25.0, session(), 0.5);
        assertEquals("°C", text(R.id.tempScale));
        assertEquals(getString(R.string.stop), text(R.id.ButtonLog));
        Float[] plot = (Float[]) Jack.field(main.findViewById(R.id.PlotSLMHistory), "tempHistoryTimeDisplay");
        assertEquals(25.0, plot[1], 0.5);
        // Advancing the looper clock 2 s brings the elapsed time, shown as HH:MM:SS, to 00:00:02.
        Jack.idleFor(2);
        assertEquals("00:00:02", text(R.id.DurationTimeLog));
        // The tone's AudioTrack is taken while the session runs, so its state can still be checked
        // after the stop.
        AudioTrack tone = (AudioTrack) Jack.field(Jack.field(main, "playingThread"), "audioTrack");
        startStop();
        assertEquals(getString(R.string.start), text(R.id.ButtonLog));
        assertFalse(PreferenceUtil.getPrefRecordingState(main));
        // The stopped tone gives its audio track back.
        Jack.await(() -> tone.getState() == AudioTrack.STATE_UNINITIALIZED);

        scale("F");
        // Same probe in Fahrenheit: 25 × 9/5 + 32 = 77, and the 0.9 tolerance is the Celsius 0.5
        // times 1.8.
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
        // No plug broadcast has been sent in this test, so the start meets the plug dialog and
        // recording stays off.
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
        // Exactly one name matches: a four-digit year, then two-digit month, day, hour, minute and
        // second, joined by dots and a dash.
        assertEquals(1, logs.length);
        startStop();
        assertEquals(View.GONE, main.findViewById(R.id.lblSaving).getVisibility());
    }

    @Test
    public void aLogThatCannotBeMadeNeitherShowsSavingNorStopsTheSessionEnding() throws Exception {
        // A file stands where the log folder goes.
        File folder = new File(Environment.getExternalStorageDirectory(), "Thermomeater");
        // createNewFile returns false if something already exists there, so the assert proves a
        // plain file now holds the folder's name.
        assertTrue(folder.createNewFile());
        Jack.plug(main, true);
        PreferenceUtil.setSaveDataStatus(main, true);
        startStop();
        probe.awaitReads(2);
        assertEquals(View.GONE, main.findViewById(R.id.lblSaving).getVisibility());
        startStop();
        assertEquals(getString(R.string.start), text(R.id.ButtonLog));
        folder.delete();
    }

    /** A history whose first slot is empty, over more than 300 degrees, as the plot first draws it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void plotDrawsTheCurveFromItsFirstReadingOverAWideSpan() throws Exception {
        Float[] history = new Float[3600];
        Arrays.fill(history, Float.NaN);
        // Slot 0 stays NaN and readings sit at 100 and 2000. 440 − 77 = 363 degrees, which spans
        // more than 300.
        history[100] = 77f;
        history[2000] = 440f;
        PlotHistory plot = new PlotHistory(main);
        plot.layout(0, 0, 400, 300);
        plot.setDataPlot(history, 77f, 440f, 10, 0);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // Drawing on a daemon thread lets join give up after 5 s, so a draw that never ends
        // becomes a failure instead of a hang.
        Thread draw = new Thread(() -> plot.draw(new Canvas(bitmap)));
        draw.setDaemon(true);
        draw.start();
        draw.join(5000);
        assertFalse("the plot never finishes drawing", draw.isAlive());
        int red = main.getResources().getColor(R.color.plot_red);
        int curve = 0;
        // Counts pixels exactly equal to plot_red. Blended edge pixels don't match, but one exact
        // pixel proves the curve was drawn.
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                curve += bitmap.getPixel(x, y) == red ? 1 : 0;
            }
        }
        assertTrue(curve > 0);
    }

    @Test
    public void headsetPlugAsksForCalibrationAndUnplugDuringASessionAsksForThePlug() {
        Jack.plug(main, true);
        assertEquals(main.getString(R.string.calibrate_device_hi), Jack.title(Jack.latestDialog()));
        startStop();
        // Unplugging mid-session brings up the plug dialog, and the last startStop ends that
        // session.
        Jack.plug(main, false);
        assertEquals("Please insert Calibration Plug", Jack.title(Jack.latestDialog()));
        startStop();
    }
}
