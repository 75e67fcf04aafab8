package com.gardalia.thermomeater.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.gardalia.thermomeater.util.AppConstants;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The Bluetooth link between a Chef and a Sous-Chef over RFCOMM. The Sous-Chef listens, the Chef
 * connects to a bonded device; while connected, one thread reads what the other side writes. Each
 * message goes as its length followed by its UTF-8 bytes. Everything is reported to the Handler with
 * the codes and keys of {@link Constants}.
 */
public class BluetoothLinkService {

    private static final String TAG = "BluetoothLinkService";
    private static final String NAME = "ThermoMeater";
    private static final UUID APP_UUID = UUID.fromString("6d1f3c2e-8f4b-4a5e-9c71-2b0e5a7d9f13");

    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final Handler handler;
    private AcceptThread acceptThread;
    private ConnectThread connectThread;
    private ConnectedThread connectedThread;
    private int state = STATE_NONE;

    public BluetoothLinkService(Handler handler) {
        this.handler = handler;
    }

    public synchronized int getState() {
        return state;
    }

    private synchronized void setState(int newState) {
        state = newState;
        AppConstants.isBluetoothIsConnected = newState == STATE_CONNECTED;
        handler.obtainMessage(Constants.MESSAGE_STATE_CHANGE, newState, -1).sendToTarget();
    }

    /**
     * Waits for a Chef to connect (the Sous-Chef's side).
     */
    public synchronized void listen() {
        cancelThreads();
        if (adapter == null) {
            return;
        }
        acceptThread = new AcceptThread();
        acceptThread.start();
        setState(STATE_LISTEN);
    }

    /**
     * Connects to a Sous-Chef's bonded device (the Chef's side).
     */
    public synchronized void connect(BluetoothDevice device) {
        cancelThreads();
        connectThread = new ConnectThread(device);
        connectThread.start();
        setState(STATE_CONNECTING);
    }

    private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        cancelThreads();
        connectedThread = new ConnectedThread(socket);
        connectedThread.start();

        Message msg = handler.obtainMessage(Constants.MESSAGE_DEVICE_NAME);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.DEVICE_NAME, device == null ? "" : device.getName());
        msg.setData(bundle);
        handler.sendMessage(msg);
        setState(STATE_CONNECTED);
    }

    public synchronized void stop() {
        cancelThreads();
        setState(STATE_NONE);
    }

    private void cancelThreads() {
        if (acceptThread != null) {
            acceptThread.cancel();
            acceptThread = null;
        }
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
    }

    /**
     * Sends one message; nothing while no link is up.
     */
    public void write(String message) {
        ConnectedThread thread;
        synchronized (this) {
            if (state != STATE_CONNECTED) {
                return;
            }
            thread = connectedThread;
        }
        thread.write(message);
    }

    private void toast(String text) {
        Message msg = handler.obtainMessage(Constants.MESSAGE_TOAST);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.TOAST, text);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    private void connectionLost(ConnectedThread thread) {
        synchronized (this) {
            if (connectedThread != thread) {
                return;
            }
            connectedThread = null;
        }
        toast("Device connection was lost");
        setState(STATE_NONE);
    }

    private class AcceptThread extends Thread {
        private final BluetoothServerSocket serverSocket;

        AcceptThread() {
            BluetoothServerSocket listening = null;
            try {
                listening = adapter.listenUsingRfcommWithServiceRecord(NAME, APP_UUID);
            } catch (IOException e) {
                Log.e(TAG, "listen() failed", e);
            }
            serverSocket = listening;
        }

        @Override
        public void run() {
            if (serverSocket == null) {
                return;
            }
            try {
                BluetoothSocket socket = serverSocket.accept();
                connected(socket, socket.getRemoteDevice());
            } catch (IOException e) {
                Log.d(TAG, "accept() ended", e);
            }
        }

        void cancel() {
            try {
                if (serverSocket != null) {
                    serverSocket.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "close() of server failed", e);
            }
        }
    }

    private class ConnectThread extends Thread {
        private final BluetoothDevice device;
        private BluetoothSocket socket;

        ConnectThread(BluetoothDevice device) {
            this.device = device;
        }

        @Override
        public void run() {
            try {
                socket = device.createRfcommSocketToServiceRecord(APP_UUID);
                socket.connect();
            } catch (IOException e) {
                cancel();
                synchronized (BluetoothLinkService.this) {
                    connectThread = null;
                }
                toast("Unable to connect device");
                setState(STATE_NONE);
                return;
            }
            synchronized (BluetoothLinkService.this) {
                connectThread = null;
            }
            connected(socket, device);
        }

        void cancel() {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "close() of connect socket failed", e);
            }
        }
    }

    private class ConnectedThread extends Thread {
        private final BluetoothSocket socket;
        private DataInputStream in;
        private DataOutputStream out;

        ConnectedThread(BluetoothSocket socket) {
            this.socket = socket;
            try {
                in = new DataInputStream(socket.getInputStream());
                out = new DataOutputStream(socket.getOutputStream());
            } catch (IOException e) {
                Log.e(TAG, "streams not created", e);
            }
        }

        @Override
        public void run() {
            try {
                while (true) {
                    byte[] buffer = new byte[in.readInt()];
                    in.readFully(buffer);
                    handler.obtainMessage(Constants.MESSAGE_READ, buffer.length, -1,
                            new String(buffer, StandardCharsets.UTF_8)).sendToTarget();
                }
            } catch (IOException e) {
                connectionLost(this);
            }
        }

        synchronized void write(String message) {
            try {
                byte[] buffer = message.getBytes(StandardCharsets.UTF_8);
                out.writeInt(buffer.length);
                out.write(buffer);
                out.flush();
                handler.obtainMessage(Constants.MESSAGE_WRITE, buffer.length, -1, message)
                        .sendToTarget();
            } catch (IOException e) {
                Log.e(TAG, "write failed", e);
            }
        }

        void cancel() {
            try {
                socket.close();
            } catch (IOException e) {
                Log.e(TAG, "close() of connected socket failed", e);
            }
        }
    }
}
