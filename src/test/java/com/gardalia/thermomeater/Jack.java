/*
 * Collects the steps the tests share: resetting the app's folder, broadcasting the headset plug
 * state, and running Robolectric's paused main looper through idle, idleFor and await. It also
 * reads and confirms AlertDialogs, prepares ShadowMediaPlayer for the ringtone, reads private
 * fields by reflection, and runs the whole Settings calibration sequence. Most steps idle the main
 * looper afterwards, so what they posted has run before the caller asserts.
 */
package com.gardalia.thermomeater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.gardalia.thermomeater.util.AppConstants;
import com.gardalia.thermomeater.view.activity.Settings;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import device.HeadsetProbe;

/** What the tests do at the headset jack and on the app's dialogs, as a person would. */
final class Jack {

    private Jack() {
    }

    /** Removes what an earlier test left in the app's folder, which APP_DIR keeps across tests. */
    static void clearAppDir() {
        // listFiles gives null when the folder does not exist yet, which is handled as no files.
        // Only the folder's direct entries are deleted.
        File[] files = new File(AppConstants.APP_DIR).listFiles();
        for (File file : files == null ? new File[0] : files) {
            file.delete();
        }
    }

    static void plug(Context context, boolean plugged) {
        // Sent sticky, so a receiver registered after this still gets the last plug state. The
        // state extra is 1 for plugged and 0 for unplugged.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", plugged ? 1 : 0));
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to 5 s, the main looper running, until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of a 10 ms sleep plus an idle. The condition is asked once more
        // afterwards, so a timeout fails with the state at the end.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String title(Dialog dialog) {
        TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        return title.getText().toString();
    }

    static void ok(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Lets the app's ringtone play and lists each player that it makes. */
    static List<MediaPlayer> ringtones() {
        // ShadowMediaPlayer has to know a data source before a player can use it. The raw resource
        // is registered with a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + "com.gardalia.thermomeater" + "/" + R.raw.google_duo), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // The create listener is set statically on the shadow, so the returned list keeps filling
        // as the app creates later players.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        return players;
    }

    /** A private field of the app's, read where the screen shows it only as drawing. */
    static Object field(Object owner, String name) throws ReflectiveOperationException {
        // Searches the class and then each superclass, so a field declared higher up is found. The
        // NoSuchFieldException is rethrown only once the top of the hierarchy has been searched.
        for (Class<?> type = owner.getClass(); ; type = type.getSuperclass()) {
            try {
                java.lang.reflect.Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                if (type.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    /** Types the probe identity and confirms it with Done, as Settings saves it. */
    static void enterIdentity(Settings settings, String identity) {
        TextView field = settings.findViewById(R.id.etDeviceIdentity);
        field.setText(identity);
        // setText alone leaves the saved identity unchanged. The Done action is what Settings
        // saves on.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * Settings → Calibrate now with the headset plugged: the Hi plug for 20 s, then the Lo plug.
     * The Chef screen must be up, as it is in the app. Returns the Settings screen.
     */
    static ActivityController<Settings> calibrate(HeadsetProbe probe, String identity) throws Exception {
        ActivityController<Settings> settings = Robolectric.buildActivity(Settings.class).setup();
        plug(settings.get(), true);
        enterIdentity(settings.get(), identity);
        settings.get().findViewById(R.id.btnCalibrateNow).performClick();
        // Idling lets the click's dialog appear before its title is checked.
        idle();
        assertEquals(settings.get().getString(R.string.calibrate_device_hi), title(latestDialog()));

        probe.resistance(HeadsetProbe.HI_PLUG);
        ok(latestDialog());
        // Probe reads are awaited before the 20 s clock jump, so the app has Hi-plug samples when
        // the phase ends. The Lo phase repeats the same steps.
        probe.awaitReads(15);
        idleFor(20);
        assertEquals(settings.get().getString(R.string.calibrate_device_lo), title(latestDialog()));

        probe.resistance(HeadsetProbe.LO_PLUG);
        ok(latestDialog());
        probe.awaitReads(15);
        idleFor(20);
        return settings;
    }
}
