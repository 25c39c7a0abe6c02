package com.printer.sdk;

/**
 * One reply frame as parsed by PacketUtils.parsePacket. type is 25 for a plain acknowledgement and
 * 32 when an ok reply carries data; result is 17 (ok), 18 (packet error), 19 (CRC error), 20
 * (buffer full), 21 (timeout) or 22 (retry). The flags are bits 0-6 of the status byte.
 */
public class PrinterResponse {
    public int type;
    public int result;
    /**
     * Only an ok reply of type 32 carries data here.
     */
    public byte[] data;
    public byte[] crc;
    public boolean online;
    public boolean drawerOpen;
    public boolean coverOpen;
    public boolean paperOut;
    public boolean cutterError;
    public boolean overheated;
    /**
     * Bit 6 of the status byte, carried as a raw bit with no named meaning.
     */
    public boolean bit6;

    public PrinterResponse() {
    }
}
