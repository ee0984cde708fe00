package com.hg.housekeeper.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import com.zt.baseapp.utils.ToastUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Keeps the one Bluetooth (classic SPP) connection to the receipt printer. connectDevice blocks,
 * so callers run it off the main thread; the stream from getBLEPrinting feeds {@link PrintUtil}.
 */
public class BlueToothUtil {
    /** Serial Port Profile, spoken by ESC/POS Bluetooth printers. */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static class Holder {
        private static final BlueToothUtil INSTANCE = new BlueToothUtil();
    }

    public static BlueToothUtil getInstance() {
        return Holder.INSTANCE;
    }

    private BluetoothSocket mSocket;
    private OutputStream mOutputStream;

    private BlueToothUtil() {
    }

    /**
     * True when the device has Bluetooth and it is switched on.
     */
    public boolean isBluetoothOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            return adapter != null && adapter.isEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * Asks the user to switch Bluetooth on; the answer arrives in the activity's
     * onActivityResult with requestCode (RESULT_OK or RESULT_CANCELED).
     */
    public void openBluetooth(Activity activity, int requestCode) {
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            ToastUtil.showToast("设备不支持蓝牙");
            return;
        }
        try {
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
        } catch (RuntimeException e) {
            ToastUtil.showToast("无法打开蓝牙");
        }
    }

    /**
     * True while a printer socket is open.
     */
    public synchronized boolean isConnected() {
        return mSocket != null && mOutputStream != null && mSocket.isConnected();
    }

    /**
     * Connects to the printer with this MAC address, dropping any earlier connection. Blocks
     * until connected or failed; returns false on a bad address, Bluetooth off or any error.
     */
    public synchronized boolean connectDevice(String address) {
        disconnect();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        BluetoothSocket socket = null;
        try {
            if (!adapter.isEnabled()) {
                return false;
            }
            try {
                // Discovery slows a connection down a lot.
                adapter.cancelDiscovery();
            } catch (SecurityException ignored) {
                // scanning permission missing: nothing to cancel then
            }
            BluetoothDevice device = adapter.getRemoteDevice(address);
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            mOutputStream = socket.getOutputStream();
            mSocket = socket;
            return true;
        } catch (IOException | RuntimeException e) {
            closeQuietly(socket);
            mSocket = null;
            mOutputStream = null;
            return false;
        }
    }

    /**
     * The stream to the connected printer.
     *
     * @throws IOException when no printer is connected
     */
    public synchronized OutputStream getBLEPrinting() throws IOException {
        if (!isConnected()) {
            throw new IOException("打印机未连接");
        }
        return mOutputStream;
    }

    /**
     * Closes the printer connection, if any.
     */
    public synchronized void disconnect() {
        closeQuietly(mSocket);
        mSocket = null;
        mOutputStream = null;
    }

    /**
     * Called by {@link PrintUtil} when writing to stream failed: a broken printer connection is
     * dropped so the next print asks for a printer again.
     */
    synchronized void onWriteFailed(OutputStream stream) {
        if (stream != null && stream == mOutputStream) {
            disconnect();
        }
    }

    private static void closeQuietly(BluetoothSocket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
