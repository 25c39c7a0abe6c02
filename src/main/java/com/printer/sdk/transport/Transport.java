/*
 * Defines the byte-level contract shared by the Bluetooth, USB and Wi-Fi transports: opening,
 * closing and checking a link, writing bytes, and reading with an isNoWait flag that shortens or
 * skips waiting.
 */
package com.printer.sdk.transport;

public abstract class Transport {
    public int mode = 0;

    public Transport() {
    }

    public abstract int write(byte[] data);

    public abstract int read(byte[] data, boolean isNoWait);

    public abstract boolean open();

    public abstract boolean close();

    public abstract boolean isConnected();
}
