/*
 * Wraps one PrinterCommand picked by printer type and forwards session calls to it. The
 * constructor builds a thermal encoder for the given transport and address. open connects and asks
 * the device for a type code; on success it records the matching PrinterType and sets
 * RasterPrinter.pendingFlag, but it keeps the current encoder. The other instance methods delegate
 * to the encoder and return false or -1 when there is none. encodeBitmap builds a throwaway
 * encoder just to turn a Bitmap into bytes.
 */
package com.printer.sdk;

import android.graphics.Bitmap;

import com.printer.sdk.PrinterConstants.PrinterType;
import com.printer.sdk.PrinterConstants.TransportType;
import com.printer.command.ImageBytesEncoder;
import com.printer.command.Esc8ImageEncoder;
import com.printer.command.PrintImageEncoder;
import com.printer.command.PrinterCommand;
import com.printer.raster.Logger;
import com.printer.raster.RasterPrinter;

public class PrinterSession {
    private PrinterCommand printer = null;
    private PrinterType printerType = PrinterType.PT_THERMAL;
    private TransportType transportType = TransportType.TRANS_WIFI;
    private String address = "192.168.43.250:9100";

    public PrinterSession(TransportType transportType, String address) {
        this.transportType = transportType;
        this.address = address;
        this.selectProtocol(this.printerType);
    }

    /**
     * Returns true when a new encoder is made, or when a matching thermal or 24-pin encoder
     * already exists. PT_INK has no case, so it returns false while still recording printerType.
     */
    private boolean selectProtocol(PrinterType printerType) {
        this.printerType = printerType;

        // Breaking out of this labelled block skips the trailing return false and reaches return
        // true.
        created: {
            switch (printerType) {
                case PT_THERMAL:
                    if (this.printer instanceof PrintImageEncoder) {
                        return true;
                    }

                    this.printer = null;
                    this.printer = new PrintImageEncoder(this.transportType, this.address);
                    break created;
                case PT_DOT9:
                    // Unlike the other types, an existing 9-pin encoder yields false.
                    if (this.printer instanceof Esc8ImageEncoder) {
                        return false;
                    }

                    this.printer = null;
                    this.printer = new Esc8ImageEncoder(this.transportType, this.address);
                    break created;
                case PT_DOT24:
                    if (this.printer instanceof ImageBytesEncoder) {
                        return true;
                    }

                    this.printer = null;
                    this.printer = new ImageBytesEncoder(this.transportType, this.address);
                    break created;
            }

            return false;
        }

        return true;
    }

    /**
     * Returns null for PT_INK, which createProtocol does not map.
     */
    public static byte[] encodeBitmap(PrinterType type, Bitmap bitmap) {
        PrinterCommand command = createProtocol(type);
        if (command != null) {
            byte[] buf = command.printBitmap(bitmap);
            return buf;
        } else {
            return null;
        }
    }

    /**
     * Each call makes a new encoder with a fixed Wi-Fi transport and address; here it is used only
     * by encodeBitmap.
     */
    private static PrinterCommand createProtocol(PrinterType type) {
        switch (type) {
            case PT_THERMAL:
                return new PrintImageEncoder(TransportType.TRANS_WIFI, "192.168.43.250:9100");
            case PT_DOT9:
                return new Esc8ImageEncoder(TransportType.TRANS_WIFI, "192.168.43.250:9100");
            case PT_DOT24:
                return new ImageBytesEncoder(TransportType.TRANS_WIFI, "192.168.43.250:9100");
        }

        return null;
    }

    private void releaseProtocol() {
        this.printer = null;
    }

    /**
     * Passes 512 and 0 through to writeData. Returns -1 when there is no encoder or data is null.
     */
    public int sendData(byte[] data) {
        return this.printer != null && data != null ? this.printer.writeData(data, 512, 0) : -1;
    }

    public PrinterType getPrinterType() {
        return this.printerType;
    }

    /**
     * printer is used without a null check; the constructor always sets it because it selects
     * PT_THERMAL.
     */
    public boolean open(boolean isReadStatus) {
        boolean ret = this.printer.open(isReadStatus);
        if (ret) {
            int type;
            if (isReadStatus) {
                type = this.printer.queryStatusCode();
            } else {
                type = this.printer.queryDeviceInfo();
            }

            // Accepted codes are 0, 1, 2, 4 and 5; any other code closes the connection and makes
            // open return false.
            if ((type < 0 || type > 2) && type != 4 && type != 5) {
                this.printer.close();
                Logger.info("----Remote--open", "获取类型失败");
                PrinterErrors.setErrorMessage("获取打印机类型失败");
                ret = false;
            } else {
                // Codes 0-2 map by ordinal to PT_DOT24, PT_DOT9 and PT_THERMAL, and codes 4 and 5
                // both map to PT_INK.
                this.printerType = type != 4 && type != 5 ? PrinterType.values()[type] : PrinterType.values()[3];
                // pendingFlag is static on RasterPrinter, so it is shared by every session.
                RasterPrinter.pendingFlag = true;
                Logger.info("-----Remote--open", "获取类型成功");
                ret = true;
            }
        }

        return ret;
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

    public boolean isConnected() {
        return this.printer != null ? this.printer.isConnected() : false;
    }

    public boolean resumeSend() {
        return this.printer != null ? this.printer.resumeSend() : false;
    }

    /**
     * Only drops the encoder reference; the connection is not closed here.
     */
    protected void finalize() throws Throwable {
        this.releaseProtocol();
        super.finalize();
    }

    /**
     * Reads the process-wide code, which any session or transport may have set last.
     */
    public int getErrorCode() {
        return PrinterErrors.getErrorCode();
    }
}
