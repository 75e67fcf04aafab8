/*
 * Connects a Sous-Chef screen, set up before each test, to a Chef screen or to a plain TCP client,
 * and checks what the Sous-Chef shows. The Bluetooth test joins the two activities' shadow sockets
 * with a pump thread, and the Wi-Fi tests use the loopback address and WIFI_PORT. reading() drives
 * one Chef session until both screens show the same level. The ring test writes Chef messages
 * itself through send, so it can raise and lower the alarm flag at will.
 */
package com.gardalia.thermomeater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.media.MediaPlayer;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.gardalia.thermomeater.util.AppConstants;
import com.gardalia.thermomeater.util.PreferenceUtil;
import com.gardalia.thermomeater.view.activity.MainActivity;
import com.gardalia.thermomeater.view.activity.SousChefActivity;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import device.HeadsetProbe;

/** The Chef's readings reach a Sous-Chef screen over Bluetooth and over Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class LinkTest {

    private HeadsetProbe probe;
    private ActivityController<SousChefActivity> sousChef;
    /**
     * Stays null in tests that never call chef(), which tearDown checks for.
     */
    private ActivityController<MainActivity> chef;

    @Before
    public void setUp() {
        Jack.clearAppDir();
        probe = HeadsetProbe.plugIn().pace(0.002);
        sousChef = Robolectric.buildActivity(SousChefActivity.class).setup();
    }

    @After
    public void tearDown() {
        if (chef != null) {
            chef.pause().stop().destroy();
        }
        sousChef.pause().stop().destroy();
    }

    private String sousChefText(int id) {
        return ((TextView) sousChef.get().findViewById(id)).getText().toString();
    }

    /** A calibrated Chef screen with the probe in. */
    private MainActivity chef() throws Exception {
        chef = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = chef.get();
        Jack.calibrate(probe, "TH100-A1");
        PreferenceUtil.setPrefTemperatureScale(main, "C");
        return main;
    }

    /** Starts a session with a probe of the given ohms and waits until the Sous-Chef shows it. */
    private String reading(MainActivity main, double ohms) throws Exception {
        probe.probe(ohms);
        main.findViewById(R.id.ButtonLog).performClick();
        probe.awaitReads(5);
        Jack.idle();
        // Waits until the Sous-Chef shows the same level text as the Chef; that text is what
        // reading returns after the session stops.
        Jack.await(() -> sousChefText(R.id.level).equals(((TextView) main.findViewById(R.id.level)).getText().toString()));
        main.findViewById(R.id.ButtonLog).performClick();
        return sousChefText(R.id.level);
    }

    @Test
    public void chefReadingsReachTheSousChefOverBluetooth() throws Exception {
        BluetoothDevice sousChefDevice = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        // The device is the only bonded one, so it is the first row of the picker dialog, which is
        // clicked below.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(sousChefDevice));
        MainActivity main = chef();
        shadowOf(main).clickMenuItem(R.id.action_connect_bluetooth);
        ((AlertDialog) Jack.latestDialog()).getListView().performItemClick(null, 0, 0);
        Jack.await(() -> AppConstants.isBluetoothIsConnected);

        // The radio between the two phones: what the Chef's socket sends reaches the Sous-Chef's.
        Object link = Jack.field(Jack.field(main, "bluetoothLinkService"), "connectedThread");
        BluetoothSocket chefSocket = (BluetoothSocket) Jack.field(link, "socket");
        Object accept = Jack.field(Jack.field(sousChef.get(), "bluetoothLinkService"), "acceptThread");
        BluetoothSocket sousChefSocket = shadowOf((BluetoothServerSocket) Jack.field(accept, "serverSocket"))
                .deviceConnected(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("66:77:88:99:AA:BB"));
        Thread radio = new Thread(() -> {
            try (InputStream in = shadowOf(chefSocket).getOutputStreamSink();
                 OutputStream out = shadowOf(sousChefSocket).getInputStreamFeeder()) {
                byte[] buffer = new byte[8192];
                // read returns -1 when the Chef's side closes, which ends the pump. Each chunk is
                // flushed so the Sous-Chef sees it at once.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    out.flush();
                }
            } catch (Exception e) {
                // The link went down.
            }
        });
        // Daemon, so a pump still blocked on read cannot keep the JVM alive.
        radio.setDaemon(true);
        radio.start();

        String first = reading(main, 100);
        assertEquals(25.0, Double.parseDouble(first), 0.5);
        assertEquals("°C", sousChefText(R.id.tempScale));
        String second = reading(main, 200);
        // Compared as text first, so a stale first value cannot pass. A 200-ohm probe is expected
        // near 9.9 °C.
        assertNotEquals(first, second);
        assertEquals(9.9, Double.parseDouble(second), 0.5);
    }

    @Test
    public void chefReadingReachesTheSousChefOverWiFiAtTheSavedAddress() throws Exception {
        MainActivity main = chef();
        shadowOf(main).clickMenuItem(R.id.action_connect_wifi);
        AlertDialog dialog = (AlertDialog) Jack.latestDialog();
        EditText address = (EditText) findEditText(dialog.getWindow().getDecorView());
        // Loopback, so the Chef's Wi-Fi link reaches the Sous-Chef listening in this same process.
        address.setText("127.0.0.1");
        Jack.ok(dialog);
        assertEquals("127.0.0.1", PreferenceUtil.getPrefSavedIP(main));
        // The toast confirms the connection before any reading is sent.
        Jack.await(() -> "Connected to 127.0.0.1".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(25.0, Double.parseDouble(reading(main, 100)), 0.5);
    }

    /**
     * Searches depth-first and returns the first EditText in child order, or null if the tree has
     * none.
     */
    private static android.view.View findEditText(android.view.View view) {
        if (view instanceof EditText) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = findEditText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void sousChefRingsWhileTheChefsAlarmIsUpAndShowsTheWholeCountdown() throws Exception {
        // Registered before any message, so every player the Sous-Chef makes is listed.
        List<MediaPlayer> ringtones = Jack.ringtones();
        // The test acts as the Chef itself, opening a TCP socket to the Sous-Chef's Wi-Fi port.
        try (Socket chef = connect(); DataOutputStream out = new DataOutputStream(chef.getOutputStream())) {
            send(out, true, "30.5");
            // These texts come straight from the message's fields: 00:12:34, 70 with the °C scale,
            // and 12:40.
            assertEquals("00:12:34", sousChefText(R.id.txtRemainingTime));
            assertEquals("70 °C", sousChefText(R.id.txtTargetTemp));
            assertEquals("12:40", sousChefText(R.id.txtTargetTime));
            assertEquals(1, ringtones.size());
            assertTrue(ringtones.get(0).isPlaying());

            sousChef.get().findViewById(R.id.btnStop).performClick();
            // Stopping by hand releases the player, which leaves its shadow in END.
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(ringtones.get(0)).getState());
            // Stopped by hand, it stays off while the Chef's flag stays up, and rings again once
            // the flag has gone down and up.
            send(out, true, "30.6");
            // send has waited for 30.6 to show, so an unchanged count means that message started
            // no new player.
            assertEquals(1, ringtones.size());
            send(out, false, "30.7");
            send(out, true, "30.8");
            assertEquals(2, ringtones.size());
        }
    }

    private Socket connect() throws Exception {
        // Up to 101 attempts 20 ms apart, about 2 s, because the Sous-Chef's server may not be
        // listening yet. The last ConnectException is rethrown.
        for (int i = 0; ; i++) {
            try {
                return new Socket("127.0.0.1", AppConstants.WIFI_PORT);
            } catch (java.net.ConnectException e) {
                if (i == 100) {
                    throw e;
                }
                Thread.sleep(20);
            }
        }
    }

    /** One message as the Chef's sendDataToSous writes it. */
    private void send(DataOutputStream out, boolean alarm, String temperature) throws Exception {
        // A single byte goes before each UTF string, followed by the colon-separated text with the
        // alarm flag and temperature filled in.
        out.writeByte(1);
        out.writeUTF("[25.0, " + temperature + ", NaN]:25.0:" + temperature + ":" + temperature
                + ":12:40:true:°C:Count Down:65:" + alarm + ":true:70:00:12:34:3:15");
        out.flush();
        // Waiting for the level to equal this temperature tells this message apart from the last
        // one, which is why every send uses a new value.
        Jack.await(() -> sousChefText(R.id.level).equals(temperature));
    }
}
