/*
 * Moves bytes to and from a USB printer through Android's UsbManager. The setters for context,
 * vendor id, interface index and permission retries must run before open. open picks the first
 * device in the manager's list whose vendor id matches, requests permission if needed, and polls
 * until permission is granted or the retries run out. The device connection is opened and an
 * interface claimed lazily by whichever of write, read or controlTransfer runs first, and all
 * three reuse it until close. Most failures come back as negative codes rather than exceptions.
 */
package com.printer.sdk.transport;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.util.Iterator;

public class BufferedTransport extends Transport {
    private UsbManager usbManager;
    private UsbDevice usbDevice;
    private Context context;
    private UsbDeviceConnection connection;
    private int interfaceIndex;
    private int permissionRetries;
    private int vendorId;
    /**
     * Both flags are set to true only when the device already had permission at request time.
     */
    boolean permissionRequested = false;
    boolean permissionGranted = false;

    /**
     * Without existing permission this shows the system prompt and returns at once; the outcome is
     * found later by polling hasPermission.
     */
    private void requestPermission() {
        if (this.usbDevice != null) {
            PendingIntent permissionIntent = null;
            String action = "com.example.android.USB_PERMISSION";
            IntentFilter filter = new IntentFilter(action);
            permissionIntent = PendingIntent.getBroadcast(this.context, 0, new Intent(action), 0);
            if (!this.usbManager.hasPermission(this.usbDevice)) {
                this.usbManager.requestPermission(this.usbDevice, permissionIntent);
            } else {
                this.permissionRequested = true;
                this.permissionGranted = true;
            }
        }

    }

    /**
     * Returns -2 with no device, -3 if the device cannot be opened, -4 if the interface cannot be
     * claimed, or else the result of UsbDeviceConnection.controlTransfer. When this method opens
     * the connection it claims interface 0, and write and read then reuse that connection without
     * claiming again.
     */
    public int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length, int timeout) {
        if (this.usbDevice == null) {
            return -2;
        } else {
            if (this.connection == null) {
                this.connection = this.usbManager.openDevice(this.usbDevice);
                if (this.connection == null) {
                    return -3;
                }

                // A force value of true lets claimInterface detach a kernel driver that holds the
                // interface.
                if (!this.connection.claimInterface(this.usbDevice.getInterface(0), true)) {
                    return -4;
                }
            }

            return this.connection.controlTransfer(requestType, request, value, index, buffer, length, timeout);
        }
    }

    /**
     * Sends all of data in one bulk transfer with a 10-second timeout and returns the bytes sent
     * or a negative value. It returns -5 when the interface is missing and -6 when there is no OUT
     * endpoint.
     */
    public int write(byte[] data) {
        if (this.usbDevice == null) {
            return -2;
        } else {
            if (this.connection == null) {
                this.connection = this.usbManager.openDevice(this.usbDevice);
                if (this.connection == null) {
                    return -3;
                }

                if (!this.connection.claimInterface(this.usbDevice.getInterface(this.interfaceIndex), true)) {
                    return -4;
                }
            }

            UsbInterface iface = this.usbDevice.getInterface(this.interfaceIndex);
            if (iface == null) {
                return -5;
            } else {
                UsbEndpoint outEndpoint = null;

                // Direction 0 is UsbConstants.USB_DIR_OUT; when there are several OUT endpoints,
                // the last one found is used.
                for(int i = 0; i < iface.getEndpointCount(); ++i) {
                    if (iface.getEndpoint(i).getDirection() == 0) {
                        outEndpoint = iface.getEndpoint(i);
                    }
                }

                return outEndpoint == null ? -6 : this.connection.bulkTransfer(outEndpoint, data, data.length, 10000);
            }
        }
    }

    public int read(byte[] data, boolean isNoWait) {
        if (this.usbDevice == null) {
            return -2;
        } else {
            if (this.connection == null) {
                this.connection = this.usbManager.openDevice(this.usbDevice);
                if (this.connection == null) {
                    return -3;
                }

                if (!this.connection.claimInterface(this.usbDevice.getInterface(this.interfaceIndex), true)) {
                    return -4;
                }
            }

            UsbInterface iface = this.usbDevice.getInterface(this.interfaceIndex);
            if (iface == null) {
                return -5;
            } else {
                UsbEndpoint inEndpoint = null;

                for(int i = 0; i < iface.getEndpointCount(); ++i) {
                    // Direction 128 is UsbConstants.USB_DIR_IN; as in write, the last IN endpoint
                    // found wins.
                    if (iface.getEndpoint(i).getDirection() == 128) {
                        inEndpoint = iface.getEndpoint(i);
                    }
                }

                // A timeout of 0 makes bulkTransfer wait with no time limit, so without isNoWait
                // this blocks until data arrives; with isNoWait it waits only the minimal 1 ms.
                return inEndpoint == null ? -6 : this.connection.bulkTransfer(inEndpoint, data, data.length, isNoWait ? 1 : 0);
            }
        }
    }

    public void setInterfaceIndex(int interfaceIndex) {
        this.interfaceIndex = interfaceIndex;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * If no vendor id matches, usbDevice is left unchanged; it is null on the first open or after
     * close, so open then returns false.
     */
    public boolean open() {
        // "usb" is the value of Context.USB_SERVICE.
        this.usbManager = (UsbManager)this.context.getSystemService("usb");
        Iterator<UsbDevice> deviceIterator = this.usbManager.getDeviceList().values().iterator();

        while(deviceIterator.hasNext()) {
            UsbDevice device = deviceIterator.next();
            if (device.getVendorId() == this.vendorId) {
                this.usbDevice = device;
                this.requestPermission();
                break;
            }
        }

        // The wait's result is ignored; success is decided by isConnected, which also checks only
        // permission.
        this.waitForPermission(this.permissionRetries);
        if (this.isConnected()) {
            return true;
        } else {
            // Dropping the manager and device makes the next open search again.
            this.close();
            return false;
        }
    }

    public void setPermissionRetries(int retries) {
        this.permissionRetries = retries;
    }

    /**
     * Returns true only when a device connection existed and was closed. Clearing usbDevice makes
     * write, read and controlTransfer return -2 until the next open.
     */
    public boolean close() {
        this.usbManager = null;
        this.usbDevice = null;
        if (this.connection != null) {
            this.connection.close();
            this.connection = null;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Means that permission is held, not that a connection is open; the connection opens on the
     * first transfer.
     */
    public boolean isConnected() {
        if (this.usbDevice == null) {
            return false;
        } else {
            return this.usbManager.hasPermission(this.usbDevice);
        }
    }

    /**
     * Polls hasPermission about once per millisecond, up to retries times; zero or negative
     * retries returns false without checking.
     */
    protected boolean waitForPermission(int retries) {
        if (this.usbDevice == null) {
            return false;
        } else {
            for(int i = 0; i < retries; ++i) {
                if (this.usbManager.hasPermission(this.usbDevice)) {
                    return true;
                }

                try {
                    Thread.sleep(1L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return false;
        }
    }

    /**
     * Sends control request type 161, request 1, asking for one byte. Returns that one-byte array
     * when the transfer reports at least one byte, and null otherwise or when there is no
     * permission.
     */
    public byte[] queryStatus(int timeout) {
        if (this.isConnected()) {
            byte[] buffer = new byte[1];
            int count = this.controlTransfer(161, 1, 0, 0, buffer, 1, timeout);
            return count > 0 ? buffer : null;
        } else {
            return null;
        }
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }
}
