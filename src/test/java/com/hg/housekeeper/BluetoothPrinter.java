package com.hg.housekeeper;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * A Bluetooth receipt printer on Robolectric's Bluetooth: a device that discovery finds, whose
 * socket's output stream receives what the app prints (ESC/POS, text in GBK).
 */
public final class BluetoothPrinter {

    public static final String ADDRESS = "66:12:58:00:3A:01";
    private static final Charset GBK = Charset.forName("GBK");

    private BluetoothPrinter() {
    }

    /** Switches the phone's Bluetooth on or off. */
    public static void power(boolean on) {
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
    }

    /** Discovery finds the printer (or, with an empty address, a device that lost its address). */
    public static void found(Context context, String address) {
        // The printer at ADDRESS is named every time, whichever device is then announced.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        Shadows.shadowOf(device).setName("58mm打印机");
        // Any other address, empty included, goes to a second device. Its private mAddress is
        // overwritten, so the device reports that value.
        if (!ADDRESS.equals(address)) {
            device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("66:12:58:00:3A:02");
            ReflectionHelpers.setField(device, "mAddress", address);
        }
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }

    /** What the printer received, once it holds the text (waits up to ten seconds for it). */
    public static String printed(String until) throws IOException, InterruptedException {
        PipedInputStream sink = Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS)
                .createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        long end = System.currentTimeMillis() + 10_000;
        // The whole buffer is decoded on each pass, so a GBK character split across reads still
        // matches once it is complete.
        while (!new String(bytes.toByteArray(), GBK).contains(until) && System.currentTimeMillis() < end) {
            // available() counts only bytes already written, so the read never waits. A zero-byte
            // read adds nothing.
            byte[] chunk = new byte[sink.available()];
            bytes.write(chunk, 0, sink.read(chunk, 0, chunk.length));
            // Polls every 20 ms. After ten seconds, whatever arrived is returned even without the
            // wanted text.
            Thread.sleep(20);
        }
        return new String(bytes.toByteArray(), GBK);
    }
}
