package printerstub;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.CRC32;

/**
 * Test-side stand-in for a paired Bluetooth receipt printer (not part of the app). It plays the
 * device's side of the printer SDK's raw mode over the sockets Robolectric's Bluetooth shadows give:
 * the host sends the identify challenge {@code 1B 1D 1E 04 0F 04 r0 r1 r2 r3 1B 1D 1F}, the printer
 * answers in one write {@code [type][4][CRC32(r0..r3) little-endian][3 bytes]}, and everything the
 * host writes after that is print data (FS &amp;, GB18030 text, FS ., ESC * image bands, FF ESC @).
 * Each connection's print data is kept as one receipt for the test to read back.
 *
 * <p>ShadowBluetoothDevice hands out one cached socket for every createRfcommSocketToServiceRecord;
 * the stand-in takes each new socket as it appears and clears the cache a moment later, so the next
 * connection gets a fresh socket. Only one stand-in printer can be in range at a time.
 */
public class StandInPrinter {

    /** Printer type codes of the identify reply: 0 24-pin dot matrix, 1 9-pin, 2 thermal, 4/5 ink. */
    public static final int TYPE_DOT24 = 0;

    private static final byte[] CHALLENGE_HEAD = {0x1B, 0x1D, 0x1E, 0x04, 0x0F, 0x04};
    private static final byte[] JOB_END = {0x0C, 0x1B, 0x40};
    private static final Charset GB18030 = Charset.forName("GB18030");

    private final String name;
    private final String address;
    private final int type;
    private final List<byte[]> receipts = Collections.synchronizedList(new ArrayList<byte[]>());
    private volatile boolean answering = true;
    private volatile boolean running;
    private Thread watcher;

    public StandInPrinter(String name, String address, int type) {
        this.name = name;
        this.address = address;
        this.type = type;
    }

    /** Pairs the printer with the phone (Bluetooth on, the printer among the bonded devices) and starts listening. */
    public StandInPrinter pairAndStart() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothAdapter shadowAdapter = Shadow.extract(adapter);
        shadowAdapter.setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(name);
        shadowDevice.setBondState(BluetoothDevice.BOND_BONDED);
        shadowAdapter.setBondedDevices(Collections.singleton(device));
        running = true;
        watcher = new Thread(this::watch, "stand-in printer " + address);
        watcher.setDaemon(true);
        watcher.start();
        return this;
    }

    /** Switched off (or out of range): connection attempts fail as a page timeout does. */
    public void setAnswering(boolean answering) {
        this.answering = answering;
    }

    /** Switches the printer off: it stops listening and drops the connections it has. */
    public void stop() {
        running = false;
    }

    public String address() {
        return address;
    }

    /** What each finished connection sent after the identify exchange, oldest first. */
    public List<byte[]> receipts() {
        synchronized (receipts) {
            return new ArrayList<>(receipts);
        }
    }

    /** The GB18030 text a receipt printed in Chinese mode (between FS &amp; and FS .). */
    public static String text(byte[] receipt) {
        int from = indexOf(receipt, new byte[]{0x1C, 0x26}, 0);
        int to = indexOf(receipt, new byte[]{0x1C, 0x2E}, from + 2);
        return from < 0 || to < 0 ? "" : new String(receipt, from + 2, to - from - 2, GB18030);
    }

    /** The first index of pattern in data at or after from, or -1. */
    public static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = Math.max(from, 0); i + pattern.length <= data.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }

    /** Takes each socket the shadows create for a connection and serves it on its own thread. */
    private void watch() {
        BluetoothSocket current = null;
        long seenAt = 0;
        while (running) {
            BluetoothSocket socket;
            synchronized (ShadowBluetoothDevice.class) {
                socket = ReflectionHelpers.getStaticField(ShadowBluetoothDevice.class, "bluetoothSocket");
                // The shadow reads its cache again after creating the socket, so the cache is cleared
                // only a moment later (the host connects half a second after creating it).
                if (socket != null && socket == current && System.currentTimeMillis() - seenAt > 100) {
                    ReflectionHelpers.setStaticField(ShadowBluetoothDevice.class, "bluetoothSocket", null);
                }
            }
            if (socket != null && socket != current) {
                current = socket;
                seenAt = System.currentTimeMillis();
                take(socket);
            }
            pause();
        }
    }

    private void take(BluetoothSocket socket) {
        ShadowBluetoothSocket shadowSocket = Shadow.extract(socket);
        if (!answering) {
            // The shadow throws the connect exception on a closed socket: a page timeout.
            shadowSocket.setConnectException(
                    new IOException("read failed, socket might closed or timeout, read ret: -1"));
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            return;
        }
        Thread t = new Thread(() -> {
            try {
                serve(socket, shadowSocket);
            } catch (RuntimeException e) {
                // An uncaught exception would reach the app's crash reporter, which ends the JVM.
                e.printStackTrace();
            }
        }, "stand-in printer link");
        t.setDaemon(true);
        t.start();
    }

    /** One connection: the identify exchange, then print data until FF ESC @ or the host closes. */
    private void serve(BluetoothSocket socket, ShadowBluetoothSocket shadowSocket) {
        PipedInputStream fromHost = shadowSocket.getOutputStreamSink();
        PipedOutputStream toHost = shadowSocket.getInputStreamFeeder();
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        ByteArrayOutputStream job = null;
        byte[] buf = new byte[4096];
        long deadline = System.currentTimeMillis() + 120000;
        // The host connects half a second after it created the socket.
        long connectBy = System.currentTimeMillis() + 5000;
        while (!socket.isConnected() && System.currentTimeMillis() < connectBy) {
            pause();
        }
        while (running && System.currentTimeMillis() < deadline) {
            int n = 0;
            try {
                if (fromHost.available() > 0) {
                    n = fromHost.read(buf);
                    // The pipe's writer otherwise waits up to a second for room after each full buffer.
                    synchronized (fromHost) {
                        fromHost.notifyAll();
                    }
                }
            } catch (IOException e) {
                break;
            }
            if (n > 0) {
                if (job != null) {
                    job.write(buf, 0, n);
                    byte[] data = job.toByteArray();
                    if (endsWith(data, JOB_END)) {
                        receipts.add(data);
                        job = null;
                    }
                    continue;
                }
                received.write(buf, 0, n);
                byte[] data = received.toByteArray();
                if (data.length >= 13 && indexOf(data, CHALLENGE_HEAD, 0) == 0) {
                    if (!answer(toHost, data)) {
                        break;
                    }
                    job = new ByteArrayOutputStream();
                    job.write(data, 13, data.length - 13);
                }
            } else if (!socket.isConnected() && !hasInput(fromHost)) {
                break;
            } else {
                pause();
            }
        }
        if (job != null && job.size() > 0) {
            receipts.add(job.toByteArray());
        }
    }

    /** The identify reply: type, length, the challenge's CRC32 little-endian and 3 bytes, in one write. */
    private boolean answer(PipedOutputStream toHost, byte[] challenge) {
        CRC32 crc = new CRC32();
        crc.update(challenge, 6, 4);
        long v = crc.getValue();
        byte[] reply = {(byte) type, 4, (byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24), 0, 0, 0};
        try {
            toHost.write(reply);
            toHost.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean hasInput(PipedInputStream in) {
        try {
            return in.available() > 0;
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean endsWith(byte[] data, byte[] tail) {
        return data.length >= tail.length && indexOf(data, tail, data.length - tail.length) >= 0;
    }

    private static void pause() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
