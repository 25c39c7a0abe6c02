/*
 * Frames payloads into printer packets with a little-endian CRC-32 trailer, checks and decodes
 * packets coming back, and unpacks status bytes into flag objects. buildPacket puts a five-byte
 * header in front of the payload: the fixed bytes 26 and 23, a sequence byte, and a little-endian
 * length equal to payload size plus four. It then appends the CRC of everything before the
 * trailer. parsePacket recomputes that CRC, checks the sequence byte, and unpacks the flag and
 * result bytes into a PrinterResponse. No state is kept between calls.
 */
package com.printer.sdk;

import java.util.List;
import java.util.zip.CRC32;

import com.printer.raster.Logger;

public class PacketUtils {
    public PacketUtils() {
    }

    /**
     * Maps bits 0-5 of b to coverOpen, paperOut, cutterError, printing, overheated, printError.
     * Each shift is masked to one bit, so negative bytes work too: 0x81 sets coverOpen and bit7.
     */
    public static PrinterStatus parseStatus(byte b) {
        PrinterStatus status = new PrinterStatus();
        status.coverOpen = (b & 1) == 1;
        status.paperOut = (b >> 1 & 1) == 1;
        status.cutterError = (b >> 2 & 1) == 1;
        status.printing = (b >> 3 & 1) == 1;
        status.overheated = (b >> 4 & 1) == 1;
        status.printError = (b >> 5 & 1) == 1;
        status.bit6 = (b >> 6 & 1) == 1;
        status.bit7 = (b >> 7 & 1) == 1;
        return status;
    }

    /**
     * Returns null when the CRC or the sequence check fails. It indexes bytes 2, 5 and 6 and the
     * last four bytes, so a shorter array throws ArrayIndexOutOfBoundsException.
     */
    public static PrinterResponse parsePacket(byte[] data, int checkSeq) {
        int length = data.length;
        CRC32 crc = new CRC32();

        try {
            // The CRC covers every byte before the four-byte trailer.
            crc.update(data, 0, length - 4);
        } catch (Exception e) {
            e.printStackTrace();
        }

        long value = crc.getValue();
        // The trailer is read low byte first: bytes 0x78, 0x56, 0x34, 0x12 give 0x12345678, which
        // is the order buildPacket writes.
        long flag = (long)(data[length - 4] & 255) + ((long)(data[length - 3] & 255) << 8) + ((long)(data[length - 2] & 255) << 16) + ((long)(data[length - 1] & 255) << 24);
        // The CRC is checked first and the sequence second. A sequence byte of 0xFF, which is -1
        // as a signed byte, is accepted for any checkSeq.
        if (value != flag) {
            return null;
        } else if ((data[2] & 255) != checkSeq && data[2] != -1) {
            return null;
        } else {
            PrinterResponse packet = new PrinterResponse();
            // 25 is the default type; only a result-0 packet that carries a payload switches it to
            // 32.
            packet.type = 25;
            // Byte 6 holds flags in bits 0-6 in a different layout from parseStatus: here bit 0 is
            // online and bit 2 is coverOpen.
            packet.online = (data[6] & 1) == 1;
            packet.drawerOpen = (data[6] >> 1 & 1) == 1;
            packet.coverOpen = (data[6] >> 2 & 1) == 1;
            packet.paperOut = (data[6] >> 3 & 1) == 1;
            packet.cutterError = (data[6] >> 4 & 1) == 1;
            packet.overheated = (data[6] >> 5 & 1) == 1;
            packet.bit6 = (data[6] >> 6 & 1) == 1;
            // Byte 5 values 0-5 map to results 17-22. Any other value leaves result unset here.
            switch(data[5]) {
                case 0:
                    packet.result = 17;
                    // The payload runs from byte 7 up to the trailer, so a length above 11 means
                    // at least one payload byte. For example, 14 bytes copies indices 7-9 into a
                    // 3-byte array.
                    if (data.length > 11) {
                        byte[] datatemp = new byte[data.length - 11];

                        for(int i = 7; i < data.length - 4; ++i) {
                            datatemp[i - 7] = data[i];
                        }

                        packet.data = datatemp;
                        packet.type = 32;
                    }
                    break;
                case 1:
                    packet.result = 18;
                    break;
                case 2:
                    packet.result = 19;
                    break;
                case 3:
                    packet.result = 20;
                    break;
                case 4:
                    packet.result = 21;
                    break;
                case 5:
                    packet.result = 22;
            }

            // Keeps the four trailer bytes in wire order.
            packet.crc = new byte[]{data[length - 4], data[length - 3], data[length - 2], data[length - 1]};
            return packet;
        }
    }

    /**
     * Returns false for a null list or packet; otherwise the result depends on list.contains and
     * therefore on PrinterResponse's equals.
     */
    public static boolean containsPacket(List<PrinterResponse> list, PrinterResponse packet) {
        return list != null && packet != null ? list.contains(packet) : false;
    }

    /**
     * Example: a 3-byte payload gives a 12-byte packet with length field 7 (bytes 7, 0) at offsets
     * 3-4, the payload at 5-7 and the CRC at 8-11. Only the low 8 bits of pkgSequence and the low
     * 16 bits of the length are kept.
     */
    public static byte[] buildPacket(byte[] data, int pkgSequence) {
        int packetLength = 9 + data.length;
        byte[] packet = new byte[packetLength];
        int length = 4 + data.length;
        packet[0] = 26;
        packet[1] = 23;
        packet[2] = (byte)pkgSequence;
        packet[3] = (byte)(length & 255);
        packet[4] = (byte)(length >> 8 & 255);
        System.arraycopy(data, 0, packet, 5, data.length);
        CRC32 crc = new CRC32();

        try {
            crc.update(packet, 0, packet.length - 4);
        } catch (Exception e) {
            e.printStackTrace();
        }

        long value = crc.getValue();
        Logger.debug("addHeadMessage", "-------------- 包序号：" + pkgSequence);
        Logger.debug("addHeadMessage", "-------------- crc：" + value);
        // The CRC is stored low byte first, the order parsePacket reads back.
        packet[data.length + 5] = (byte)((int)(value & 255L));
        packet[data.length + 6] = (byte)((int)(value >> 8 & 255L));
        packet[data.length + 7] = (byte)((int)(value >> 16 & 255L));
        packet[data.length + 8] = (byte)((int)(value >> 24 & 255L));
        return packet;
    }
}
