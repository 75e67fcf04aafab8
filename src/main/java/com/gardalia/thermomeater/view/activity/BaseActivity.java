/*
 * Reads a temperature probe through the headset jack. A tone from PlayingThread plays while the
 * microphone is recorded at 8000 Hz, and each one-second block is reduced to the 2000 Hz amplitude
 * with a Goertzel filter. That amplitude becomes a resistance through two calibration amplitudes
 * kept in files, and the resistance becomes a temperature through a polynomial in its logarithm.
 * Calibration runs as a dialog chain: alertPlugHeadSet, showAlertDialog, HiCal, then
 * alertLoCalDialog, each recording for 20 seconds. Normal readings are averaged and kept in a
 * one-hour history that the recording thread shares with the UI thread; they are shown through
 * MainActivity's binding and plot and sent as colon-joined messages. startRecording must come
 * before stopRecording, which joins the thread and frees the recorder.
 */
package com.gardalia.thermomeater.view.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.Ringtone;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.gardalia.thermomeater.R;
import com.gardalia.thermomeater.util.AppConstants;
import com.gardalia.thermomeater.util.PlayingThread;
import com.gardalia.thermomeater.util.PreferenceUtil;
import com.gardalia.thermomeater.util.UiUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.SocketException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BaseActivity extends AppCompatActivity {

    protected static final String TAG = "BaseActivity";
    /**
     * An 8000-sample block at this rate covers one second of audio, so one loop pass is about one
     * second and 3600 history slots span an hour.
     */
    private static final int RECORDER_SAMPLERATE = 8000;
    protected AudioManager mAudioManager;
    protected Activity instanceActivity;
    protected boolean connectedHeadphones = false;
    /**
     * 12-hour-clock hour and minute of the oldest plotted slot, sent with each message and passed
     * to the plot.
     */
    private int hour0;
    private int min0;
    /**
     * Lets blinking start only once and lets stopBlinkText run only after blinkText has created
     * animText.
     */
    private boolean isStartedBlinking;
    /**
     * The value stored in the history for the latest reading; NaN in calibration mode and on the
     * first reading.
     */
    private float tempRunningAve;
    /**
     * One slot per reading, newest last; at each recording start slot 0 is seeded with 25 (77 in
     * Fahrenheit) and every other slot is NaN.
     */
    private Float[] tempHistoryTimeDisplay = new Float[3600];
    private DataOutputStream dOut;
    /**
     * Log stream opened by startRecordingLogFile and closed by stopRecording or
     * stopRecordingLogFile.
     */
    private FileOutputStream fos;
    private Animation animText;
    /**
     * Text of the last calibration average computed in this instance; it becomes the first line of
     * each log file and is empty until then.
     */
    private String sigAmpAveS = "";
    private Thread recordingThread = null;
    /**
     * Sum of amplitudes taken in calibration mode after the first 11 readings; divided by rCount -
     * 11 when a calibration file is written.
     */
    private double sigAmpSum;
    /**
     * Cleared on the UI thread by stopRecording and polled by the recording loop, so volatile
     * makes the loop see the change.
     */
    private volatile boolean isRecording = false;
    private AudioRecord recorder;
    /**
     * Size in bytes given to AudioRecord; as 16-bit shorts it is the 8000-sample read block.
     */
    private final int bufferSize = 16000;
    /**
     * The frequency in Hz whose amplitude the Goertzel filter measures.
     */
    private final double freqTone = 2000;
    /**
     * minTemp and maxTemp are only widened by the loop and are reset to 77 only when the scale is
     * Fahrenheit.
     */
    private float minTemp = 25;
    private float maxTemp = 25;
    /**
     * True only in calibration mode, where it lets amplitudes accumulate into sigAmpSum.
     */
    private boolean enableFilter;
    /**
     * Readings taken since startRecording; after stopRecording it equals the number of loop
     * passes.
     */
    private float rCount;
    private String targetTemp;
    /**
     * Six coefficients for the temperature polynomial; when null the recording thread uses its own
     * default.
     */
    private double[] Pc;
    /**
     * The Current date//time
     */
    protected static int sendHour = 0, sendMinute = 0;
    protected long countableMillisSecond = 0;
    /**
     * Flags and labels folded into every message; stopRecording clears both transfer flags and
     * playTempAlarmSound.
     */
    protected boolean isBluetoothTransferIsGoingOn = false, isWifiTransferIsGoingOn = false,
            playTempAlarmSound = false, isTempAlarmValueActivated = false, isWiFiConnected = false;
    MediaPlayer mediaPlayer;
    /**
     * Notification
     */
    Ringtone rt;
    protected HeadsetPlugReceiver headsetPlugReceiver;
    private Activity activity;
    protected String lblStringRemainingTime = "Count Down";
    /**
     * Written to by sendDataToSous only while isWiFiConnected is true.
     */
    protected Socket clientSocket = null;
    /**
     * Latest averaged temperature, set on the UI thread once per reading.
     */
    private double comparableTempValue = 0;
    private int lblElapsedTime = 0;
    private String stringCountDown = "00:00:00";
    /**
     * In normal mode storedVal holds the Hi and Lo calibration amplitudes and calVal the two
     * values calCompute derives from them.
     */
    private double storedVal[] = new double[2];
    private double calVal[] = new double[2];
    /**
     * Scale label chosen from the preference when the recording thread starts and sent in every
     * message.
     */
    private String tempScale = "";

    protected String getTargetTemp() {
        return targetTemp;
    }

    protected void setTargetTemp(String targetTemp) {
        this.targetTemp = targetTemp;
    }

    protected double[] getPc() {
        return Pc;
    }

    protected void setPc(double[] pc) {
        Pc = pc;
    }

    protected int getLblElapsedTime() {
        return lblElapsedTime;
    }

    protected void setLblElapsedTime(int lblElapsedTime) {
        this.lblElapsedTime = lblElapsedTime;
    }

    protected double getComparableTempValue() {
        return comparableTempValue;
    }

    private void setComparableTempValue(double comparableTempValue) {
        this.comparableTempValue = comparableTempValue;
    }

    protected String getStringCountDown() {
        return stringCountDown;
    }

    protected void setStringCountDown(String stringCountDown) {
        this.stringCountDown = stringCountDown;
    }

    /**
     * A count of seconds as "HH:MM:SS".
     */
    protected static String hms(int seconds) {
        // Example: 3725 seconds gives parts 1, 2 and 5, as hours, minutes modulo 60 and seconds
        // modulo 60, each formatted by UiUtil.getCountAsTwoDigit; hours do not wrap at 24.
        return UiUtil.getCountAsTwoDigit(seconds / 3600) + ":"
                + UiUtil.getCountAsTwoDigit(seconds / 60 % 60) + ":"
                + UiUtil.getCountAsTwoDigit(seconds % 60);
    }



    /**
     * The tone player.
     */
    protected PlayingThread playingThread;

    /**
     * Do evoke on create.
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fades between activities instead of using the default transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        activity = this;
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // The HeadsetPlugReceiver may later replace this player with a fresh one.
        playingThread = new PlayingThread();
    }

    /**
     * The Alert/Dialog to connect with Headset/Microphone.
     */
    protected AlertDialog dialogHeadSet, dialogPlug;

    /**
     * For connecting to the external headphone
     */
    public void alertPlugHeadSet() {
        // The title asks for the probe when both calibration files exist and for the calibration
        // plug when either one is missing.
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        if (isHiCalAvailable() && isLoCalAvailable()) {
            alertDialogBuilder.setTitle("Please insert Probe");
        } else if (!(isHiCalAvailable() && isLoCalAvailable())) {
            alertDialogBuilder.setTitle("Please insert Calibration Plug");
        }
        // OK only moves on once a plug has been detected; if none has, the same dialog is built
        // and shown again, so the user cannot leave it.
        alertDialogBuilder.setPositiveButton(R.string.ok,
                (dialog, id) -> {
                    if (connectedHeadphones) {
                        if (dialogHeadSet != null)
                            dialogHeadSet.dismiss();
                        if (isHiCalAvailable() && isLoCalAvailable()) {
                            Log.d("=====BOOLEAN=======", "HIGH AND LOW both are available");
                        } else if (!(isHiCalAvailable() && isLoCalAvailable())) {
                            Log.d("=====BOOLEAN=======", "Either HIGH or LO Unavailable");
                            // A missing calibration file starts the calibration chain at the high
                            // step.
                            showAlertDialog(2);
                        }
                    } else {
                        alertPlugHeadSet();
                    }
                });
        dialogHeadSet = alertDialogBuilder.create();
        dialogHeadSet.setCanceledOnTouchOutside(false);
        dialogHeadSet.setCancelable(false);
        dialogHeadSet.show();
    }

    /**
     * Show Alert dialog to check state of the headset
     *
     * @param mode state
     */
    protected void showAlertDialog(final int mode) {
        // Only mode 2 sets a title; any mode still starts high calibration when OK is pressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        if (mode == 2) {
            builder.setTitle(R.string.calibrate_device_hi);
        }

        builder.setPositiveButton(R.string.ok,
                (dialog, id) -> HiCal());

        AlertDialog diaLocal = builder.create();
        diaLocal.setCanceledOnTouchOutside(false);
        diaLocal.setCancelable(false);
        diaLocal.show();
    }

    /**
     * To Display ProgressDialog
     *
     * @return ProgressDialog object
     */
    protected ProgressDialog showProgressDialog() {
        // Returned unshown and not cancelable; the caller shows it and must dismiss it.
        ProgressDialog pDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        pDialog.setMessage(getString(R.string.pls_wait));
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);
        return pDialog;
    }

    /**
     * What to do on High Calibration.
     */
    protected String calibTemp;

    /**
     * Records for 20 seconds in calibration mode, then saves the averaged amplitude as the high
     * value and opens the low-calibration dialog. stopRecording must run before
     * createHighCalLogFile so that rCount and sigAmpSum are final when they are averaged.
     */
    private void HiCal() {

        startRecording("Calibration");
        calibTemp = "Hi";

        final ProgressDialog progressDialog = showProgressDialog();
        progressDialog.show();

        //Display answer, after 20 Seconds
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {

            @Override
            public void run() {
                System.out.println("After 20 secs");
                try {
                    stopRecording();
                    createHighCalLogFile();
                    progressDialog.dismiss();
                    alertLoCalDialog();
                } catch (Exception e) {
                    // Any failure is rethrown unchecked from the handler callback on the main
                    // thread.
                    throw new RuntimeException(e);
                }

                handler.removeCallbacks(this);
            }

        };
        // 20000 ms gives about 20 one-second readings, of which those after the eleventh go into
        // the average.
        handler.postDelayed(runnable, 20000);
    }

    /**
     * Returns state of Low Calibration file existence
     *
     * @return Whether LoCal file exists in device storage.
     */
    boolean isLoCalAvailable() {

        // True only when the path exists and is a regular file, not a directory.
        File file = new File(AppConstants.APP_DIR + "/" + AppConstants.LO_CAL_TXT);
        return file.isFile();

    }

    /**
     * Returns state of High Calibration file existence
     *
     * @return Whether HighCal file exists in device storage.
     */
    boolean isHiCalAvailable() {

        File file = new File(AppConstants.APP_DIR + "/" + AppConstants.HI_CAL_TXT);
        return file.isFile();

    }

    /**
     * To read the content from calibration file and return its  value
     *
     * @param arg Calibration File
     * @return calibration value from the file
     */
    protected double calRead(String arg) {
        // Picks the file for "Hi" or "Lo", joins its lines with newlines and parses the result.
        // Double.parseDouble trims surrounding whitespace, so a one-line file "0.0123" becomes
        // "0.0123\n" and parses to 0.0123. A missing or unreadable file ends in the IOException
        // branch and returns 0; text that is not a number throws NumberFormatException, which is
        // not caught here.
        String calFile = "";
        if (arg == "Hi") {
            calFile = AppConstants.APP_DIR + "/" + AppConstants.HI_CAL_TXT;
        } else if (arg == "Lo") {
            calFile = AppConstants.APP_DIR + "/" + AppConstants.LO_CAL_TXT;
        }
        try {
            String aBuffer = "";
            FileInputStream fIn = new FileInputStream(calFile);
            BufferedReader myReader = new BufferedReader(new InputStreamReader(fIn));
            String aDataRow;
            while ((aDataRow = myReader.readLine()) != null) {
                aBuffer += aDataRow + "\n";
            }
            myReader.close();
            return Double.parseDouble(aBuffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Converts the passed value to be displayed
     *
     * @param tv Value to be displayed
     * @return Formatted Value
     */
    protected String tempFormat(double tv) {
        // Locale.ENGLISH keeps a dot as the decimal mark whatever the device locale; for example
        // 36.66 gives "36.7".
        return String.format(Locale.ENGLISH, "%.1f", tv);
    }

    /**
     * The low half of the calibration chain: on OK it records for 20 seconds as HiCal does, then
     * writes the low file and ends the chain without another dialog.
     */
    private void alertLoCalDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.calibrate_device_lo);
        builder.setPositiveButton(R.string.ok,
                (dialog, id) -> {
                    startRecording("Calibration");
                    calibTemp = "Lo";

                    final ProgressDialog progressDialog = showProgressDialog();
                    progressDialog.show();

                    //Display answer, after 20 Seconds
                    final Handler handler = new Handler();
                    final Runnable runnable = new Runnable() {

                        @Override
                        public void run() {
                            System.out.println("After 20 secs");
                            try {
                                stopRecording();
                                createLoCalLogFile();
                                progressDialog.dismiss();
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                            handler.removeCallbacks(this);
                        }
                    };
                    handler.postDelayed(runnable, 20000);
                });
        AlertDialog diaLocal = builder.create();
        diaLocal.setCanceledOnTouchOutside(false);
        diaLocal.setCancelable(false);
        diaLocal.show();
    }

    /**
     * To Record the Calibration file in device storage
     * Also, Start playing Sound.
     */
    protected void startRecording(final String runMode) {
        // Mono 16-bit PCM at 8000 Hz with a 16000-byte buffer, matching the 8000-short blocks the
        // loop reads.
        recorder = new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION,
                RECORDER_SAMPLERATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);

        // Speakerphone off, so the tone goes to the headset jack rather than the speaker.
        mAudioManager.setSpeakerphoneOn(false);

        //+++ Verifying the recorder state
        if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
            Log.d(getClass().getSimpleName(), "The recorder is ready");
        } else {
            Log.d(getClass().getSimpleName(), "The recorder is not ready");
        }
        //+++

        recorder.startRecording();
        playingThread.play();

        // Normal mode loads both calibration amplitudes and derives calVal before the thread
        // starts; calibration mode keeps calVal as it is and turns on amplitude summing.
        if (runMode == "Normal") {
            enableFilter = false;
            storedVal[0] = calRead("Hi");
            storedVal[1] = calRead("Lo");
            calVal = calCompute(storedVal);
        } else if (runMode == "Calibration") {
            enableFilter = true;

        }
        // Set before the thread starts so its loop runs; rCount restarts at zero for every
        // recording.
        isRecording = true;
        rCount = 0;



        //Log
        if (PreferenceUtil.getSaveDataStatus(BaseActivity.this)) {

            try {
                startRecordingLogFile();
            } catch (Exception e) {
                e.printStackTrace();
                // No log file: "Saving" stops blinking.
                stopRecordingLogFile();
            }
        }

        recordingThread = new Thread(new Runnable() {
            private double sigTemp, sigAmp, sigResW, tempAve, K, Rx;
            private float mCount, sCount;
            private float mCountInt0;
            private float sCountInt0;

            private boolean cp = false;

            @Override
            public void run() {

                // Holds the 8000-sample recurrence plus two leading zeros, so gFilt[i + 2] holds
                // the state after sample i.
                double[] gFilt = new double[8002];
                double[] Pc = getPc();
                // Default used when no coefficients were set; with it the polynomial is the
                // constant 0.002, so 1 / 0.002 = 500 K, about 226.85 degrees Celsius.
                if (Pc == null)
                    Pc = new double[]{0.002, 0, 0, 0, 0, 0};

                // The last eight temperatures, newest at index 0, used for the moving average.
                double[] tempHistory = new double[]{0, 0, 0, 0, 0, 0, 0, 0};
                short[] audioBuffer = new short[bufferSize / 2]; // Reflect on buffer capacity
                sigAmpSum = 0;
                tempHistoryTimeDisplay[0] = 25f;
                if (PreferenceUtil.getPrefTemperatureScale(BaseActivity.this).equals("F")) {
                    minTemp = 77f;
                    maxTemp = 77f;
                    tempHistoryTimeDisplay[0] = 77f;
                }
                if (PreferenceUtil.getPrefTemperatureScale(BaseActivity.this).equals("F"))
                    tempScale = BaseActivity.this.getString(R.string.fahrenheit_text);
                else
                    tempScale = BaseActivity.this.getString(R.string.celsius_text);

                // NaN compares false with anything, so the min/max scan skips slots that hold no
                // reading.
                for (int i = 1; i < tempHistoryTimeDisplay.length; i++) {
                    tempHistoryTimeDisplay[i] = Float.NaN;
                }
                while (isRecording) {
                    // Fills the whole block before the Goertzel pass; the count returned is not
                    // checked.
                    recorder.read(audioBuffer, 0, audioBuffer.length);
                    gFilt[0] = 0;
                    gFilt[1] = 0;
                    // Goertzel algorithm
                    for (int i = 0; i < audioBuffer.length; i++) {
                        // Goertzel recurrence s[n] = x[n] + 2cos(w)s[n-1] - s[n-2] with w =
                        // 2*pi*2000/8000 = pi/2, so the middle coefficient is nearly zero and each
                        // step is close to x[n] - s[n-2].
                        gFilt[i + 2] = -gFilt[i] + (2 * Math.cos(2 * Math.PI * freqTone / RECORDER_SAMPLERATE)) * gFilt[i + 1] + audioBuffer[i];
                    }
                    // get the power component of the coefficients
                    sigAmp = Math.sqrt(((gFilt[audioBuffer.length - 2] * gFilt[audioBuffer.length - 2] + gFilt[audioBuffer.length - 3] * gFilt[audioBuffer.length - 3]) - (2 * gFilt[audioBuffer.length - 2] * gFilt[audioBuffer.length - 3] * Math.cos(2 * Math.PI * freqTone / RECORDER_SAMPLERATE))) / audioBuffer.length / audioBuffer.length);

                    Thread thread = new Thread() {
                        @Override
                        public void run() {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new AlertDialog.Builder(BaseActivity.this);
                                }
                            });
                        }
                    };
                    thread.start();

                    // Readings 0 through 10 are left out so the sum matches the rCount - 11
                    // divisor; in a 20-reading run readings 11 to 19, nine values, are summed.
                    if ((rCount > 10) & enableFilter) {
                        sigAmpSum += sigAmp;

                    }

                    final double R1 = 20;
                    final double Rs = 0.05;

                    // Resistance from the inverse of the amplitude; with calVal from calCompute,
                    // the high-calibration amplitude gives exactly 0 and the low one gives 1007 -
                    // 20 = 987.
                    sigResW = calVal[1] / sigAmp - calVal[0] - R1 - Rs;

                    double sigRes = Math.abs(sigResW); // we need it not to be negative.

                    //  The temperature magic.
                    double sigTempInv = 0;
                    // Evaluates 1/T as the sum of Pc[i] times ln(R) to the power i for i = 0 to 5,
                    // with T in kelvin; Pc must have at least six entries.
                    for (int i = 0; i < 6; i++) {
                        sigTempInv = sigTempInv + Pc[i] * Math.pow(Math.log(sigRes), i);
                    }
                    sigTemp = 1 / sigTempInv - 273.15;
                    // Worked out in Celsius before any conversion: 20 C gives floor(0.4) + 2 = 2
                    // samples, 120 C gives 4, and the cap below makes anything from 300 C up use
                    // 8.
                    int aveN = (int) Math.floor((sigTemp / 50)) + 2;

                    // Conversion comes after aveN, so the window size depends on the Celsius value
                    // whatever the display scale.
                    if (PreferenceUtil.getPrefTemperatureScale(BaseActivity.this).equals("F")) {
                        sigTemp = sigTemp * 9.0 / 5.0 + 32;
                    }

                    for (int i = 7; i > 0; i--) {
                        tempHistory[i] = tempHistory[i - 1];
                    }

                    if (aveN > 8) {
                        aveN = 8;
                    }
                    double tempSum = 0;
                    // The first two readings (rCount 0 and 1) neither enter the history nor
                    // produce an average, so tempAve is 0 for them.
                    if (rCount > 1) {

                        tempHistory[0] = sigTemp;
                        for (int i = 0; i < aveN; i++) {
                            tempSum = tempSum + tempHistory[i];
                        }
                        // Dividing by rCount - 1 while few readings exist counts only filled
                        // slots: at rCount 3 with aveN 4, two real values plus two zeros are
                        // summed and divided by 2.
                        tempAve = tempSum / Math.min(aveN, rCount - 1);
                    } else {
                        tempAve = 0;
                    }

                    float tempAveF = (float) tempAve;
                    // Example: rCount 125 gives mCount (125 - 5) / 60 + 1 = 3 and sCount 125.
                    mCount = (rCount - rCount % 60) / 60 + 1; // one min count
                    sCount = rCount % 3600; // one hour count
                    // Only normal mode adds temperatures to the plotted history; calibration
                    // stores NaN.
                    if (runMode == "Normal") {
                        if (rCount > 0) {
                            tempRunningAve = tempAveF;
                        } else {
                            tempRunningAve = Float.NaN;
                        }
                    } else if (runMode == "Calibration") {
                        tempRunningAve = Float.NaN;
                    }

                    int mCountInt = (int) mCount;
                    int sCountInt = (int) sCount;
                    // push latest entry to the arrayList
                    if (rCount > 1) {
                        if (rCount < 3602) { // less than one hour of data

                            // Fills slots in order while under an hour: rCount 2 writes slot 0
                            // (replacing the 25/77 seed), and rCount 3601 writes slot 3599.
                            tempHistoryTimeDisplay[(int) rCount - 2] = tempRunningAve;
                        }
                        //one hour of data or more
                        else {//shifting the array index
                            // Once the hour is full, every slot moves one place toward the start
                            // and the newest value goes into slot 3599, giving a sliding 3600-slot
                            // window.
                            for (int i = 0; i < 3599; i++) {
                                tempHistoryTimeDisplay[i] = tempHistoryTimeDisplay[i + 1];
                            }
                            tempHistoryTimeDisplay[3599] = tempRunningAve;
                        }
                    }

                    // The first reading fixes the left edge of the plot at the current time on the
                    // 12-hour clock.
                    if (rCount == 1) {
                        Calendar rightNow0 = Calendar.getInstance();
                        hour0 = rightNow0.get(Calendar.HOUR);
                        min0 = rightNow0.get(Calendar.MINUTE);
                    }
                    // With a full window the left edge is one hour before now; at 3:07 it becomes
                    // 2:07, and hour 0 maps to 11.
                    if (rCount > 3599) {
                        Calendar rightNow = Calendar.getInstance();
                        int min = rightNow.get(Calendar.MINUTE);

                        int hour = rightNow.get(Calendar.HOUR);
                        min0 = min;
                        if (hour == 0) {
                            hour0 = 11;
                        } else {
                            hour0 = hour - 1;
                        }
                    }

                    mCountInt0 = mCountInt;
                    sCountInt0 = sCountInt;
                    // Incremented last, so each branch above sees the count of readings taken
                    // before this one.
                    rCount++;


                    // Extremes are only raised or lowered here, so within a run maxTemp never
                    // falls and minTemp never rises, even after old values scroll out of the
                    // window.
                    for (int i = 0; i < 3600; i++) {
                        if (tempHistoryTimeDisplay[i] > maxTemp) {
                            maxTemp = tempHistoryTimeDisplay[i];
                        }
                        if (tempHistoryTimeDisplay[i] < minTemp) {
                            minTemp = tempHistoryTimeDisplay[i];
                        }
                    }

                    // The worker's fields are read on the UI thread when this runs, so the values
                    // sent may already belong to a later reading.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            MainActivity.activityMainBinding.level.setText(tempFormat(tempAve));
                            setComparableTempValue(tempAve);
                            // Messages and plot updates happen only while the history plot is
                            // visible.
                            if (MainActivity.activityMainBinding.PlotSLMHistory.getVisibility() == View.VISIBLE) {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Sixteen colon-separated fields: history array, min, max,
                                        // temperature, send hour, send minute, transfer flag,
                                        // scale, remaining-time label, elapsed time, alarm-sound
                                        // flag, alarm-active flag, target, countdown, start hour,
                                        // start minute.
                                        MainActivity.sendMessage(Arrays.toString(tempHistoryTimeDisplay) + ":" +
                                                minTemp + ":" + maxTemp + ":" + tempFormat(tempAve) + ":" + sendHour
                                                + ":" + sendMinute + ":" + isBluetoothTransferIsGoingOn + ":" +
                                                tempScale + ":" + lblStringRemainingTime + ":" + getLblElapsedTime() +
                                                ":" + playTempAlarmSound + ":" + isTempAlarmValueActivated + ":"
                                                + getTargetTemp() + ":" + getStringCountDown() + ":" + hour0 + ":" + min0);
                                        MainActivity.activityMainBinding.PlotSLMHistory.setDataPlot(tempHistoryTimeDisplay, minTemp,
                                                maxTemp, hour0, min0);
                                        if (isWiFiConnected) {
                                            // Same message with the Wi-Fi transfer flag in the
                                            // seventh field.
                                            sendDataToSous(Arrays.toString(tempHistoryTimeDisplay) + ":" +
                                                    minTemp + ":" + maxTemp + ":" + tempFormat(tempAve) +
                                                    ":" + sendHour + ":" + sendMinute +
                                                    ":" + isWifiTransferIsGoingOn + ":" + tempScale + ":" +
                                                    lblStringRemainingTime + ":" + getLblElapsedTime() +
                                                    ":" + playTempAlarmSound + ":" + isTempAlarmValueActivated + ":" +
                                                    getTargetTemp() + ":" + getStringCountDown() + ":" + hour0 + ":" + min0);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }

            }
        }, "AudioRecorder Thread");
        recordingThread.start();

    }

    /**
     * To stop playing the sounds from the speaker
     * Also, Stop recording the Calibration file from the microphone
     */
    protected void stopRecording() {
        // stops the recording activity
        if (null != recorder) {
            // Ends the loop after its current pass; the final message reports temperature 0.0 and
            // elapsed time "0".
            isRecording = false;
            MainActivity.sendMessage(Arrays.toString(tempHistoryTimeDisplay) + ":" +
                    minTemp + ":" + maxTemp + ":" + tempFormat(0.0) + ":" + sendHour
                    + ":" + sendMinute + ":" + isBluetoothTransferIsGoingOn +
                    ":" + tempScale + ":" + lblStringRemainingTime + ":" + "0" +
                    ":" + playTempAlarmSound + ":" + isTempAlarmValueActivated + ":"
                    + getTargetTemp() + ":" + getStringCountDown() + ":" + hour0 + ":" + min0);
            MainActivity.activityMainBinding.PlotSLMHistory.setDataPlot(tempHistoryTimeDisplay, minTemp,
                    maxTemp, hour0, min0);
            if (isWiFiConnected) {
                sendDataToSous(Arrays.toString(tempHistoryTimeDisplay) + ":" +
                        minTemp + ":" + maxTemp + ":" + tempFormat(0.0) + ":" + sendHour
                        + ":" + sendMinute + ":" + isWifiTransferIsGoingOn + ":" +
                        tempScale + ":" + lblStringRemainingTime + ":" + "0" +
                        ":" + playTempAlarmSound + ":" +
                        isTempAlarmValueActivated + ":"
                        + getTargetTemp() + ":" + getStringCountDown() + ":" + hour0 + ":" + min0);
            }
            try {
                // The join waits for the last block read to finish; the join and close share one
                // try, so any failure there is only logged and shutdown continues.
                recordingThread.join();
                fos.close();
            } catch (Exception e) {
                Log.d(getClass().getSimpleName(), "The Main Thread can not wait for the secondary audio thread to close");
            }

            // The recorder is stopped and released only after the thread has stopped reading from
            // it.
            recorder.stop();

            playingThread.stop();
            recorder.release();
            recorder = null;
            recordingThread = null;
            // Clears the timer count, transfer flags, send time and alarm sound for the next
            // session.
            countableMillisSecond = 0;

            isBluetoothTransferIsGoingOn = false;
            isWifiTransferIsGoingOn = false;

            sendHour = 0;
            sendMinute = 0;
            playTempAlarmSound = false;
            if (PreferenceUtil.getSaveDataStatus(BaseActivity.this)) {
                stopRecordingLogFile();

            }

        }
    }

    /**
     * To display log data
     */
    protected void blinkText() {

        MainActivity.activityMainBinding.lblSaving.setVisibility(View.VISIBLE);
        // Fades the saving label from 0 to 1 alpha in 400 ms and back forever until stopBlinkText
        // cancels it.
        animText = new AlphaAnimation(0.0f, 1.0f);
        animText.setDuration(400);
        animText.setStartOffset(80);
        animText.setRepeatMode(Animation.REVERSE);
        animText.setRepeatCount(Animation.INFINITE);
        MainActivity.activityMainBinding.lblSaving.startAnimation(animText);
    }

    protected void viewVisible(final View mView) {
        // Visibility becomes VISIBLE only when the 500 ms fade to full alpha ends.
        mView.animate()
                .alpha(1.0f)
                .setDuration(500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mView.setVisibility(View.VISIBLE);
                    }
                });
    }

    protected void viewGone(final View mView) {
        // The view keeps its layout space during the 300 ms fade and becomes GONE only at the end.
        mView.animate()
                .alpha(0.0f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mView.setVisibility(View.GONE);
                    }
                });

    }

    protected void viewInvisible(final View mView) {
        // Like viewGone, but the view keeps its layout space afterwards.
        mView.animate()
                .alpha(0.0f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mView.setVisibility(View.INVISIBLE);
                    }
                });

    }

    /**
     * To stop displaying log data
     */
    protected void stopBlinkText() {
        MainActivity.activityMainBinding.lblSaving.setVisibility(View.GONE);
        // animText exists only after blinkText has run, which the isStartedBlinking guard in
        // stopRecordingLogFile ensures.
        animText.cancel();
    }

    /**
     * To start storing the recorded audio value in a signal file
     */
    protected void startRecordingLogFile() {

        if (!isStartedBlinking) {
            isStartedBlinking = true;
            blinkText();
        }
        // The name follows the start time in the pattern yyyy.MM.dd-HH.mm.ss, so two starts within
        // the same second reuse one name.
        DateFormat df = new SimpleDateFormat("yyyy.MM.dd-HH.mm.ss", Locale.US);
        String filename = String.format("%s.Thermomeater.txt", df.format(new Date()));
        File path = new File(Environment.getExternalStorageDirectory() + File.separator + "Thermomeater");
        if (!path.exists()) {
            Log.d("TAG", "The path does not exist. Created? : " + path.mkdirs());
        }
        try {
            File file = new File(path, filename);
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileOutputStream truncates any existing file of that name before the header is
            // written.
            fos = new FileOutputStream(file);
            fos.write(sigAmpAveS.getBytes());
            fos.write("\n".getBytes());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * To store the high calibration value in the hardware secondary storage.
     */
    private void createHighCalLogFile() {
        // Needs more than 11 readings for a positive divisor; a 20-reading run divides the sum by
        // 9.
        double sigAmpAve = sigAmpSum / (rCount - 11); // more to the start than the end of the recording
        sigAmpAveS = Double.toString(sigAmpAve); // String of the computed average amplitude
        Log.v("Recording", String.format("sigAmpAveS_Hi: %s", sigAmpAveS));
        File path = new File(AppConstants.APP_DIR);
        if (!path.exists()) {
            Log.d("TAG", "The path does not exist. Created? : " + path.mkdirs());
        }
        try {
            File file = new File(path, AppConstants.HI_CAL_TXT);
            if (!file.exists()) {
                file.createNewFile();
            }
            // Overwrites any earlier high value, so the file always holds one number as text.
            FileOutputStream fHiCal = new FileOutputStream(file);
            fHiCal.write(sigAmpAveS.getBytes());
            fHiCal.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * To store the low calibration value in the hardware secondary storage.
     */
    protected void createLoCalLogFile() {
        double sigAmpAve = sigAmpSum / (rCount - 11); // more to the start than the end of the recording
        sigAmpAveS = Double.toString(sigAmpAve); // String of the computed average amplitude
        Log.v("Recording", String.format("sigAmpAveS_Lo: %s", sigAmpAveS));
        File path = new File(AppConstants.APP_DIR);
        if (!path.exists()) {
            Log.d("TAG", "The path does not exist. Created? : " + path.mkdirs());
        }
        try {
            File file = new File(path, AppConstants.LO_CAL_TXT);
            if (!file.exists()) {
                file.createNewFile();
            }
            // Overwrites any earlier low value with the new average.
            FileOutputStream fLoCal = new FileOutputStream(file);
            fLoCal.write(sigAmpAveS.getBytes());
            fLoCal.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * To compute the values needed for temperature calculation from the calibration values
     *
     * @param storedVal Calibration values
     * @return the Computed values
     */

    private double[] calCompute(double[] storedVal) {

        // Solves A0(20 + Rs + c) = A1(1007 + Rs + c) for the offset c. Example: A0 = 2 and A1 = 1
        // give c = 966.95 and a scale of 2 * 987 = 1974. Equal amplitudes make the divisor zero,
        // which in double arithmetic gives an infinite or NaN result.
        double calPar[] = new double[2];
        double calRes[] = {20, 1007}; // calibration resistances,
        final double Rs = 0.05; // protector resistor

        // Puts the larger amplitude first so it pairs with the 20-ohm resistance; this swap also
        // changes the caller's storedVal array.
        if (storedVal[0] < storedVal[1]) {
            double tempVal = storedVal[0];
            storedVal[0] = storedVal[1];
            storedVal[1] = tempVal;
        }
        calPar[0] = (storedVal[0] * (calRes[0] + Rs) - storedVal[1] * (calRes[1] + Rs)) / (storedVal[1] - storedVal[0]);
        calPar[1] = (storedVal[0] * (calRes[0] + Rs + calPar[0]));

        return calPar;
    }

    /**
     * To stop storing the recorded audio value from a signal file
     */
    protected void stopRecordingLogFile() {
        try {
            // fos is null when no log file could be made.
            if (fos != null) {
                // Closed here even when stopRecording has already closed it.
                fos.close();
            }
            if (isStartedBlinking) {
                isStartedBlinking = false;
                stopBlinkText();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * To play the Google Duo ringtone.
     */

    protected void playRingtone() {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Communication mode with speakerphone on sends the ringtone to the loudspeaker.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(true);
        // Releases a previous player so repeated calls do not keep several players.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        mediaPlayer = MediaPlayer.create(this, R.raw.google_duo);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.start();
        // Looping is set after start and lasts until stopRingtone.
        mediaPlayer.setLooping(true);
    }

    /**
     * To stop Google Duo Ringtone.
     */
    protected void stopRingtone() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Get user device name
     *
     * @return The user device name/model
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // A model that already begins with the manufacturer is used on its own, which avoids
        // repeating the manufacturer name.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Capitalize string.
     *
     * @param str
     * @return formatted string that is capitalized.
     */
    private static String capitalize(String str) {
        // Capitalizes the first letter after the start or any whitespace; for example "my device
        // x" becomes "My Device X". Empty or null input is returned as is.
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        char[] arr = str.toCharArray();
        boolean capitalizeNext = true;

        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }

    /**
     * To send final data to Socket
     *
     * @param message complete Data
     */
    private void sendDataToSous(final String message) {
        // A socket may not be written on the main thread: the messages go out in order on
        // AsyncTask's serial executor.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                // Checked again inside the task, because an earlier queued task may already have
                // cleared the flag.
                if (isWiFiConnected) {
                    // Each message wraps the socket stream in a new DataOutputStream and writes a
                    // 1 byte, then writeUTF's two-byte length and modified UTF-8 text; more than
                    // 65535 encoded bytes throws UTFDataFormatException, an IOException.
                    dOut = new DataOutputStream(clientSocket.getOutputStream());
                    dOut.writeByte(1);
                    dOut.writeUTF(message);

                }
            } catch (SocketException e) {
                // SocketException is an IOException caught first; both branches stop further sends
                // by clearing isWiFiConnected.
                isWiFiConnected = false;
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("Server Status::", "Disconnected");
                isWiFiConnected = false;
            }
        });
    }

    /**
     * The type Headset plug receiver. To alert users if Headset is plugged in or not
     */
    public class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                // The "state" extra is 1 when plugged, and a microphone counts only while the
                // headset is plugged.
                connectedHeadphones = (intent.getIntExtra("state", 0) == 1);
                boolean connectedMicrophone = (intent.getIntExtra("microphone", 0) == 1 && connectedHeadphones);
                Log.d("=====headsetName=======", connectedHeadphones + "===" + connectedMicrophone);

                if (connectedHeadphones) {
                    if (dialogHeadSet != null)
                        dialogHeadSet.dismiss();
                    // Adjusting Volume
                    int setVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - 3;
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, setVolume, 0);

                    if (isHiCalAvailable() && isLoCalAvailable()) {
                        Log.d("=====BOOLEAN=======", "HIGH AND LOW both are available");

                        // With both calibration files present and recording switched on, the tone
                        // player is stopped and replaced so playback starts fresh.
                        if (PreferenceUtil.getPrefRecordingState(BaseActivity.this)) {
                            if (playingThread != null && playingThread.playing()) {
                                playingThread.stop();
                            }
                            playingThread = new PlayingThread();
                            playingThread.play();
                        }

                    } else if (!(isHiCalAvailable() && isLoCalAvailable())) {
                        Log.d("=====BOOLEAN=======", "Either HIGH or LO Unavailable");
                        showAlertDialog(2);
                    }

                } else {
                    // On unplug the tone stops, and an active recording asks for the plug again.
                    if (playingThread != null) {
                        playingThread.stop();
                        if (isRecording)
                            alertPlugHeadSet();
                    }

                }
            }
        }
    }
}
