/*
 * Sends and receives bytes over a Bluetooth RFCOMM socket to a device given by address. The
 * socket, the last opened socket and the address are static, so every instance shares one
 * connection, and building a new instance changes the address for all of them. The data streams
 * belong to each instance and are created on first write or read. open closes any earlier
 * connection, pauses, then connects. Failures are reported as PrinterErrors codes together with
 * negative return values.
 */
package com.printer.sdk.transport;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.printer.sdk.PrinterErrors;
import com.printer.raster.Logger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;

public class BluetoothTransport extends Transport {
    /**
     * Static, so a close through any instance ends the connection for all of them.
     */
    static BluetoothSocket socket;
    /**
     * Mirrors socket after a successful open; close clears it together with socket.
     */
    static BluetoothSocket closingSocket;
    static String address = "";
    private DataInputStream input;
    private DataOutputStream output;
    /**
     * Running total of bytes counted by the output stream, so that each write can report only its
     * own bytes.
     */
    private int bytesWritten = 0;
    private byte[] buffer = new byte[1024];
    public int timeout = 6000;
    int readCount = 0;

    public BluetoothTransport(String address) {
        BluetoothTransport.address = address;
    }

    /**
     * Returns the byte count of this write, -1 with no socket, -2 if the stream cannot be created,
     * or -3/-4 after a failed write, which also closes the socket.
     */
    public int write(byte[] data) {
        if (socket == null) {
            PrinterErrors.setErrorCode(8195);
            return -1;
        } else {
            if (this.output == null) {
                try {
                    this.output = new DataOutputStream(socket.getOutputStream());
                } catch (IOException e) {
                    e.printStackTrace();
                    return -2;
                }
            }

            int ret;
            try {
                this.output.write(data);
                this.output.flush();
                // DataOutputStream.size() counts every byte since the stream was made, so
                // subtracting the running total gives this call's share: after writes of 10 and 5
                // bytes, size is 15 and the second call returns 5.
                ret = this.output.size() - this.bytesWritten;
                this.bytesWritten += ret;
            } catch (IOException e) {
                // Clearing output makes the next write build a new stream; the static socket field
                // still holds the closed socket until close or open runs.
                try {
                    this.output.close();
                    socket.close();
                    this.output = null;
                } catch (IOException e1) {
                    PrinterErrors.setErrorCode(8196);
                    e1.printStackTrace();
                    return -3;
                }

                PrinterErrors.setErrorCode(8196);
                e.printStackTrace();
                return -4;
            }

            if (ret <= 0) {
                PrinterErrors.setErrorCode(8196);
            }

            return ret;
        }
    }

    /**
     * With isNoWait, returns 0 at once when available() reports nothing. Otherwise read blocks
     * until data arrives, the stream ends (-1, recorded as code 8197), or an error occurs (-3
     * after the socket is closed).
     */
    public int read(byte[] data, boolean isNoWait) {
        if (socket == null) {
            PrinterErrors.setErrorCode(8195);
            return -1;
        } else {
            if (this.input == null) {
                try {
                    this.input = new DataInputStream(socket.getInputStream());
                } catch (IOException e) {
                    Logger.info("Exception", ":::::" + e.getMessage());
                    return -2;
                }
            }

            int ret;
            try {
                if (isNoWait) {
                    if (this.input.available() <= 0) {
                        ret = 0;
                    } else {
                        System.currentTimeMillis();
                        ret = this.input.read(data);
                    }
                } else {
                    ret = this.input.read(data);
                }
            } catch (IOException e) {
                PrinterErrors.setErrorCode(4101);
                e.printStackTrace();
                if (socket != null) {
                    try {
                        this.input.close();
                        socket.close();
                        this.input = null;
                        return -3;
                    } catch (IOException e1) {
                        PrinterErrors.setErrorCode(4101);
                        e1.printStackTrace();
                        return -3;
                    }
                }

                return -3;
            }

            if (ret < 0) {
                PrinterErrors.setErrorCode(8197);
            }

            return ret;
        }
    }

    /**
     * Closes any current connection first, which also resets the shared static fields; on success
     * socket and closingSocket both point at the new socket.
     */
    public boolean open() {
        this.close();
        if (closingSocket != null) {
            try {
                closingSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on hardware without Bluetooth, and getRemoteDevice throws
        // IllegalArgumentException for a malformed address; neither case is caught here.
        BluetoothDevice remoteDevice = adapter.getRemoteDevice(address);

        try {
            socket = remoteDevice.createRfcommSocketToServiceRecord(MY_UUID);
            Thread.sleep(500L);
            if (socket != null) {
                // connect blocks until the link is made or throws IOException, which records code
                // 8193, clears socket and returns false.
                socket.connect();
            }
        } catch (IOException e) {
            PrinterErrors.setErrorCode(8193);
            socket = null;
            e.printStackTrace();
            return false;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (null != socket) {
            closingSocket = socket;
            return true;
        } else {
            PrinterErrors.setErrorCode(8193);
            return false;
        }
    }

    /**
     * The finally block resets the streams, the byte count and both static sockets on every path,
     * so the next open starts fresh. Returns false when there was no socket or closing failed.
     */
    public synchronized boolean close() {
        boolean result;
        try {
            if (socket != null) {
                if (this.output != null) {
                    // Flushes, then waits 200 ms so buffered output can leave before the socket
                    // closes.
                    this.output.flush();
                    Thread.sleep(200L);
                }

                socket.close();
                result = true;
                return result;
            }

            result = false;
        } catch (IOException e) {
            PrinterErrors.setErrorCode(8194);
            return false;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        } finally {
            this.bytesWritten = 0;
            this.input = null;
            this.output = null;
            closingSocket = null;
            socket = null;
        }

        return result;
    }

    /**
     * Relies on the socket's own reported state and sends nothing to the device.
     */
    public boolean isConnected() {
        if (socket != null && socket.isConnected()) {
            Logger.debug("isConnected", "----------连接");
            return true;
        } else {
            Logger.debug("isConnected", "----------断开连接");
            return false;
        }
    }

    /**
     * Drops the 1 KB buffer; finalize calls this.
     */
    public void clearBuffer() {
        this.buffer = null;
    }

    protected void finalize() throws Throwable {
        this.clearBuffer();
        super.finalize();
    }
}
