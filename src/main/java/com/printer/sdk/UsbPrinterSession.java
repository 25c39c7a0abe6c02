/*
 * Drives a USB printer through a PrinterCommand backed by a BufferedTransport, which the
 * constructor sets up with the context, vendor id 7072 and interface 0. open attaches that
 * transport to the command, sets the permission retry count, connects and asks for the device's
 * type code. When the code is accepted, open records the matching PrinterType. The remaining
 * methods delegate to the command object.
 */
package com.printer.sdk;

import android.content.Context;

import com.printer.sdk.PrinterConstants.PrinterType;
import com.printer.sdk.PrinterConstants.TransportType;
import com.printer.command.PrinterCommand;
import com.printer.raster.Logger;
import com.printer.raster.RasterPrinter;
import com.printer.sdk.transport.BufferedTransport;

public class UsbPrinterSession {
    private PrinterCommand printer;
    private BufferedTransport usbTransport;
    private Context context;
    private PrinterType printerType = PrinterType.PT_THERMAL;
    private boolean isOpen = false;

    public UsbPrinterSession(Context context) {
        this.context = context;
        this.printer = new PrinterCommand(TransportType.TRANS_USB, null);
        this.usbTransport = new BufferedTransport();
        this.usbTransport.setContext(this.context);
        this.usbTransport.setVendorId(7072);
        this.usbTransport.setInterfaceIndex(0);
    }

    public int sendData(byte[] cmd) {
        return this.printer != null && cmd != null ? this.printer.writeData(cmd, 512, 0) : -1;
    }

    public boolean isConnected() {
        // printer is set in the constructor, so there is no null check.
        return this.printer.isConnected();
    }

    /**
     * Delegates to readBlock with the given timeout; it can return null only if printer is null,
     * which the constructor prevents.
     */
    public byte[] readStatus(int timeout) {
        return this.printer != null ? this.printer.readBlock(timeout) : null;
    }

    /**
     * permissionRetries bounds the 1 ms polling loop in BufferedTransport.waitForPermission, so
     * 100 retries waits roughly 100 ms at most for the user to grant access.
     */
    public boolean open(int permissionRetries, boolean isReadStatus) {
        this.usbTransport.setPermissionRetries(permissionRetries);
        this.printer.setTransport(this.usbTransport);
        boolean ret = this.printer.open(isReadStatus);
        if (ret) {
            int type;
            if (isReadStatus) {
                type = this.printer.queryStatusCode();
            } else {
                type = this.printer.queryDeviceInfo();
            }

            // Unlike PrinterSession, code 5 is rejected here; only 0, 1, 2 and 4 pass.
            if ((type < 0 || type > 2) && type != 4) {
                ret = false;
                this.printer.close();
                Logger.info("----Remote--open", "获取类型失败");
                PrinterErrors.setErrorMessage("获取打印机类型失败");
            } else {
                // Code 4 maps to ordinal 3, PT_INK, and codes 0-2 map by ordinal.
                this.printerType = type != 4 ? PrinterType.values()[type] : PrinterType.values()[type - 1];
                RasterPrinter.pendingFlag = true;
                Logger.info("-----Remote--open", "获取类型成功");
            }
        }

        return ret;
    }

    public PrinterType getPrinterType() {
        return this.printerType;
    }

    public boolean resumeSend() {
        return this.printer != null ? this.printer.resumeSend() : false;
    }

    public boolean preSendData() {
        return this.printer != null ? this.printer.preSendData() : false;
    }

    public boolean waitPrintFinish() {
        return this.printer != null ? this.printer.waitPrintFinish() : false;
    }

    public boolean clearCache() {
        return this.printer != null ? this.printer.clearCache() : false;
    }

    public boolean close() {
        return this.printer != null ? this.printer.close() : false;
    }

    public int getErrorCode() {
        return PrinterErrors.getErrorCode();
    }
}
