/*
 * Sends and receives bytes over a TCP socket to a host and port given at construction. The socket
 * is static, so all instances share one connection, while the host, port and streams belong to
 * each instance; streams are created on first write or read. open replaces any earlier socket with
 * one that uses a 5-second connect and read timeout, keep-alive and no Nagle delay. Failures are
 * reported as PrinterErrors codes together with negative return values.
 */
package com.printer.sdk.transport;

import com.printer.sdk.PrinterErrors;
import com.printer.raster.Logger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class WifiTransport extends Transport {
    /**
     * Static, so open on one instance closes a socket that another instance opened.
     */
    private static Socket socket;
    private String host = "192.168.43.250";
    private int port = 9100;
    private DataOutputStream output = null;
    private DataInputStream input = null;
    /**
     * Bytes counted by the current output stream so far; reset on close.
     */
    private int bytesWritten = 0;

    public WifiTransport(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /**
     * Returns this write's byte count, -1 with no socket, -2 if the stream cannot be created, or
     * -3/-4 after a failed write, which shuts down and closes the socket.
     */
    public int write(byte[] data) {
        if (socket == null) {
            PrinterErrors.setErrorCode(4099);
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
                // size() is cumulative for this stream, so after writes of 100 and then 20 bytes
                // the second call returns 120 - 100 = 20.
                ret = this.output.size() - this.bytesWritten;
                this.bytesWritten += ret;
            } catch (IOException e) {
                e.printStackTrace();

                try {
                    socket.shutdownOutput();
                    this.output.close();
                    socket.close();
                    this.output = null;
                } catch (IOException e1) {
                    PrinterErrors.setErrorCode(4100);
                    e1.printStackTrace();
                    return -3;
                }

                PrinterErrors.setErrorCode(4100);
                return -4;
            }

            if (ret <= 0) {
                PrinterErrors.setErrorCode(4100);
            }

            return ret;
        }
    }

    /**
     * The codes are swapped relative to write: -2 means no socket and -1 means the stream could
     * not be created. Because open sets a 5-second read timeout, a blocking read that gets nothing
     * throws SocketTimeoutException, an IOException, so it returns -3 and closes the socket.
     */
    public int read(byte[] data, boolean isNoWait) {
        if (socket == null) {
            PrinterErrors.setErrorCode(4099);
            return -2;
        } else {
            if (this.input == null) {
                try {
                    this.input = new DataInputStream(socket.getInputStream());
                } catch (IOException e) {
                    e.printStackTrace();
                    return -1;
                }
            }

            int ret;
            try {
                if (isNoWait) {
                    if (this.input.available() <= 0) {
                        ret = 0;
                    } else {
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
                        socket.shutdownInput();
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

            // -1 means the peer closed the stream.
            if (ret < 0) {
                PrinterErrors.setErrorCode(4101);
            }

            return ret;
        }
    }

    /**
     * close runs first; if connect then fails, socket holds the new, unconnected Socket rather
     * than null.
     */
    public boolean open() {
        this.close();

        try {
            socket = new Socket();
            socket.setTcpNoDelay(true);
            // Later blocking reads give up after 5000 ms instead of waiting forever.
            socket.setSoTimeout(5000);
            socket.setKeepAlive(true);
            socket.connect(new InetSocketAddress(this.host, this.port), 5000);
            return socket.isConnected();
        } catch (UnknownHostException e) {
            PrinterErrors.setErrorCode(4097);
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            PrinterErrors.setErrorCode(4097);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true unless closing throws IOException, in which case the fields keep their old
     * values. A flush is followed by a 200 ms wait, and socket.close() by a 500 ms wait.
     */
    public synchronized boolean close() {
        if (socket != null) {
            try {
                if (this.output != null) {
                    this.output.flush();
                    Thread.sleep(200L);
                }

                socket.close();
                Thread.sleep(500L);
            } catch (IOException e) {
                PrinterErrors.setErrorCode(4098);
                e.printStackTrace();
                return false;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            this.bytesWritten = 0;
            this.input = null;
            this.output = null;
            socket = null;
            return true;
        } else {
            return true;
        }
    }

    /**
     * Probes the link by sending one byte of TCP urgent data, so each check writes to the peer;
     * any exception counts as disconnected and is logged.
     */
    public boolean isConnected() {
        String msg;
        if (socket != null) {
            msg = "无连接";

            try {
                socket.sendUrgentData(255);
                return true;
            } catch (Exception e) {
                // Urgent data could not be sent; reported below as not connected.
            }
        } else {
            msg = "wifiSocket is null";
        }
        Logger.info("WiFi---isConnected", msg);
        return false;
    }

    public void resetState() {
        // Intentionally empty.
    }

    /**
     * Calls resetState, which is empty, so finalize neither closes nor clears the socket.
     */
    protected void finalize() throws Throwable {
        this.resetState();
        super.finalize();
    }
}
