package com.printer.sdk;

/**
 * The status byte of a status query, one flag per bit as set by PacketUtils.parseStatus.
 */
public class PrinterStatus {
    public boolean coverOpen;
    public boolean paperOut;
    public boolean cutterError;
    public boolean printing;
    public boolean overheated;
    public boolean printError;
    /**
     * Bits 6 and 7 are kept under their bit positions, with no named meaning.
     */
    public boolean bit6;
    public boolean bit7;

    public PrinterStatus() {
    }
}
