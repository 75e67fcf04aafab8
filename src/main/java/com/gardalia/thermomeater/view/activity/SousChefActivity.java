package com.gardalia.thermomeater.view.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.gardalia.thermomeater.R;
import com.gardalia.thermomeater.bluetooth.BluetoothLinkService;
import com.gardalia.thermomeater.bluetooth.Constants;
import com.gardalia.thermomeater.databinding.ActivitySousChefBinding;
import com.gardalia.thermomeater.util.AppConstants;
import com.gardalia.thermomeater.util.UiUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The Sous-Chef's home screen: shows what a Chef sends over Bluetooth or Wi-Fi.
 */
public class SousChefActivity extends BaseActivity {

    ActivitySousChefBinding activitySousChefBinding;
    private BluetoothLinkService bluetoothLinkService;
    private ServerSocket serverSocket;
    private Socket chefSocket;
    /**
     * Set by btnStop: the ringtone stays off until the Chef's alarm flag has gone down and up again.
     */
    private boolean alarmSilenced;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activitySousChefBinding = DataBindingUtil.setContentView(this, R.layout.activity_sous_chef);
        setSupportActionBar(activitySousChefBinding.toolbar);
        activitySousChefBinding.ButtonLog.setVisibility(View.GONE);
        activitySousChefBinding.btnStop.setOnClickListener(v -> {
            alarmSilenced = true;
            stopRingtone();
        });

        bluetoothLinkService = new BluetoothLinkService(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case Constants.MESSAGE_READ:
                        showMessage((String) msg.obj);
                        break;
                    case Constants.MESSAGE_DEVICE_NAME:
                        toast("Connected to " + msg.getData().getString(Constants.DEVICE_NAME));
                        break;
                    case Constants.MESSAGE_TOAST:
                        toast(msg.getData().getString(Constants.TOAST));
                        break;
                    case Constants.MESSAGE_STATE_CHANGE:
                        // A lost link listens again for the Chef.
                        if (msg.arg1 == BluetoothLinkService.STATE_NONE && !isFinishing()) {
                            bluetoothLinkService.listen();
                        }
                        break;
                }
            }
        });
        bluetoothLinkService.listen();
        new Thread(this::serveWiFi, "WiFi server").start();
    }

    private void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Takes the Chef's readings over Wi-Fi: each is one byte, then the message as writeUTF wrote it.
     */
    private void serveWiFi() {
        try {
            ServerSocket server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(AppConstants.WIFI_PORT));
            serverSocket = server;
            while (!server.isClosed()) {
                chefSocket = server.accept();
                try {
                    DataInputStream in = new DataInputStream(chefSocket.getInputStream());
                    while (true) {
                        in.readByte();
                        final String message = in.readUTF();
                        runOnUiThread(() -> showMessage(message));
                    }
                } catch (IOException e) {
                    Log.d(TAG, "Chef disconnected", e);
                }
            }
        } catch (IOException e) {
            Log.d(TAG, "Wi-Fi server stopped", e);
        }
    }

    /**
     * Shows one of the Chef's messages. Its fields, split on ':', are: history, minTemp, maxTemp,
     * temperature, sendHour, sendMinute, transfer going on, scale text, countdown label, elapsed
     * seconds, playTempAlarmSound, isTempAlarmValueActivated, target temperature, the countdown's
     * hours, minutes and seconds, hour0, min0.
     */
    void showMessage(String message) {
        String[] field = message.split(":");
        String[] values = field[0].substring(1, field[0].length() - 1).split(", ");
        Float[] history = new Float[values.length];
        for (int i = 0; i < values.length; i++) {
            history[i] = Float.parseFloat(values[i]);
        }
        activitySousChefBinding.PlotSLMHistory.setDataPlot(history, Float.parseFloat(field[1]),
                Float.parseFloat(field[2]), Integer.parseInt(field[16]), Integer.parseInt(field[17]));
        activitySousChefBinding.level.setText(field[3]);
        activitySousChefBinding.tempScale.setText(field[7]);
        activitySousChefBinding.txtTargetTime.setText(
                UiUtil.getCountAsTwoDigit(Integer.parseInt(field[4])) + ":"
                        + UiUtil.getCountAsTwoDigit(Integer.parseInt(field[5])));
        activitySousChefBinding.lblCountDown.setText(field[8]);
        activitySousChefBinding.txtRemainingTime.setText(field[13] + ":" + field[14] + ":" + field[15]);
        activitySousChefBinding.DurationTimeLog.setText(hms(Integer.parseInt(field[9])));
        if (Boolean.parseBoolean(field[11])) {
            activitySousChefBinding.txtTargetTemp.setText(field[12] + " " + field[7]);
        }

        if (!Boolean.parseBoolean(field[10])) {
            alarmSilenced = false;
            stopRingtone();
        } else if (!alarmSilenced && mediaPlayer == null) {
            playRingtone();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sous_chef, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, Settings.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        stopRingtone();
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
            if (chefSocket != null) {
                chefSocket.close();
            }
        } catch (IOException e) {
            Log.d(TAG, "closing the Wi-Fi sockets", e);
        }
        bluetoothLinkService.stop();
        super.onDestroy();
    }
}
