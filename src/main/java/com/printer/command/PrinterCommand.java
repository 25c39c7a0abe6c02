/*
 * Drives a printer over Wi-Fi or Bluetooth, either as a raw byte pipe or, once switched to two-way
 * mode, through framed packets that the printer must acknowledge. Hand-built control frames start
 * with 0x1A, a type byte, a sequence byte and a little-endian length that counts the payload plus
 * its four-byte CRC32 trailer; receivePackets reads replies back and matches them on that
 * sequence. After open(true), a job runs preSendData, writeData and waitPrintFinish, and the
 * progress flags with the saved pending packets let resumeSend continue at the step that failed.
 * Failures go to PrinterErrors codes and messages, not exceptions.
 */
package com.printer.command;

import android.graphics.Bitmap;

import com.printer.sdk.PacketUtils;
import com.printer.sdk.PrinterErrors;
import com.printer.sdk.PrinterResponse;
import com.printer.sdk.PrinterStatus;
import com.printer.sdk.PrinterConstants.TransportType;
import com.printer.sdk.transport.BluetoothTransport;
import com.printer.sdk.transport.BufferedTransport;
import com.printer.sdk.transport.Transport;
import com.printer.sdk.transport.WifiTransport;
import com.printer.raster.ByteArrayUtils;
import com.printer.raster.Logger;
import com.printer.raster.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.CRC32;

public class PrinterCommand {
    /**
     * Sequence byte for the next data frame. nextSequence keeps it in 1..0xFD and resetSequence
     * sets it to 0. Control queries swap in a random value and put the caller's value back from
     * savedSequence.
     */
    private int sequence = 0;
    /**
     * Holds sequence while a control query uses a random one. waitPrintFinish and resumeSend also
     * store here the sequence under which the end command must be sent again.
     */
    private int savedSequence;

    /**
     * Loop flag of receivePackets. Apart from that loop, only the Timer tasks it schedules clear
     * it, from the timer thread, which is how every read wait ends.
     */
    boolean receiving = true;
    private String deviceInfo;

    /**
     * List and start index from which resumeSend sends again after sendPackets stops early. The
     * list is static, so every instance of this class shares it, while pendingIndex belongs to
     * each instance.
     */
    private static List pendingPackets;
    private int pendingIndex = 0;

    public int bufferSize = 3 * 1024;
    public byte[] buffer = null;

    private Transport transport = null;
    /**
     * Instance-wide retry counter. sendPackets uses it with a limit of 10 and zeroes it on entry
     * and exit; clearCache and queryStatus use it with a limit of 3 each.
     */
    private int retryCount = 0;
    private Callback callback = null;

    /**
     * Milliseconds to sleep after each acknowledged packet, set on each call by writeData; 0 means
     * no pause.
     */
    private int sendDelay = 0;

    /**
     * Progress flags of one anti-loss job. preSendData and waitPrintFinish set them, and
     * resumeSend skips each step whose flag is already true.
     */
    private boolean resetDone = false;
    private boolean clearDone = false;
    private boolean startDone = false;
    private boolean endSent = false;
    private boolean prepared = false;
    private boolean dataPrepared = false;
    private boolean dataSent = false;
    private boolean finished = false;
    /**
     * True when the last packet handled by sendPackets was acknowledged but its reply reported a
     * device fault; by then the sequence has already moved on by one.
     */
    private boolean lastFailed = false;

    /**
     * Set by the outcome of switchToTwoWay and cleared by open(false). clearCache, queryStatus,
     * preSendData, waitPrintFinish and resumeSend refuse to run with code 0xFFFE while it is
     * false, and writeData falls back to a raw write.
     */
    private boolean antiLossEnabled = false;

    /**
     * True only during a writeData transfer. While it is set, receivePackets consumes type-32
     * replies without returning them. sendPackets clears it whenever it returns.
     */
    private boolean bufferedMode = false;

    /**
     * For TRANS_WIFI the address is split on ':' into a host and a decimal port parsed with
     * Integer.parseInt. Any other transport type leaves transport null until setTransport supplies
     * one.
     */
    public PrinterCommand(TransportType transportType, String address) {
        switch (transportType) {
            case TRANS_WIFI:
                String[] parts = StringUtils.split(address, ":");
                transport = new WifiTransport(parts[0], Integer.parseInt(parts[1]));
                break;
            case TRANS_BT:
                transport = new BluetoothTransport(address);
                break;
            default:
                break;
        }
    }

    /**
     * Sends packets from startIndex in order, each wrapped by PacketUtils.buildPacket with the
     * current sequence, and waits for its acknowledgement before sending the next. Returns the
     * payload bytes acknowledged without a fault, with frame overhead excluded, or -1 without a
     * transport. Each early stop records a resume point through savePending, so callers compare
     * the result with the total payload to learn whether everything went through.
     */
    private synchronized int sendPackets(List packets, int startIndex) {
        int totalSent = 0;
        int i = startIndex;

        retryCount = 0;

        // A negative sequence is raised to 1 before framing; 0, as left by resetSequence, is used
        // as it is.
        if (sequence < 0) {
            sequence = 1;
        }
        if (transport == null) {
            return -1;
        }

        for (; i < packets.size(); ) {
            lastFailed = false;

            // The write must report the payload length plus nine framing bytes. For example, a
            // 1024-byte chunk must come back as 1033; otherwise the transfer stops with this
            // packet as the resume point.
            int sent = transport.write(PacketUtils.buildPacket((byte[]) packets.get(i), sequence));
            int expected = ((byte[]) packets.get(i)).length + 9;
            PacketUtils.buildPacket((byte[]) packets.get(i), sequence);

            if (sent != expected) {
                savePending(packets, i);
                Logger.debug("TjmCmdBase-sendData", "-------------- 发送不出去,包序号：" + sequence + "包位置：" + i);
                PrinterErrors.setErrorMessage("发送错误");
                PrinterErrors.setErrorCode(0x4041);
                break;
            }

            Logger.info("TjmCmdBase-sendData", "---------- 发送数据包成功:" + sent);

            // Waits for a single reply to this packet. An empty list means nothing arrived within
            // the receive timeouts.
            List responses = receivePackets(false, 1);

            if (responses == null || responses.isEmpty()) {
                savePending(packets, i);
                Logger.debug("TjmCmdBase-sendData", "-------------- 没有接收到应答,包序号：" + sequence + "包位置：" + i);
                // Error code 0xffff is replaced by 0x0501. A more specific code set during the
                // read, such as 0x0505 from a failed transport read, is kept.
                if (PrinterErrors.getErrorCode() == 0xffff)
                    PrinterErrors.setErrorCode(0x0501);
                PrinterErrors.setErrorMessage("打印机无响应");
                break;
            }

            PrinterResponse response = (PrinterResponse) responses.get(0);

            // A rejected packet is sent again under the same sequence; the i-- here cancels the
            // i++ at the end of the loop.
            if (!checkResponse(response)) {
                // Gives up after ten resends of the same packet and keeps this index as the resume
                // point.
                if (retryCount >= 10) {
                    Logger.debug("TjmCmdBase-sendData", "-------------- 3次失败,包序号：" + sequence + "包位置：" + i);
                    savePending(packets, i);
                    break;
                }
                // Result 0x14, the full-buffer case in checkResponse, also checks the reported
                // device state. A fault stops the transfer; otherwise the printer gets 500 ms
                // before the packet is sent again.
                if (response.result == 0x14) {
                    boolean hasError = reportStatusError(response);
                    if (hasError) {
                        savePending(packets, i);
                        break;
                    }
                    try {
                        Thread.sleep(500L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                retryCount++;
                i--;
                Logger.debug("TjmCmdBase-sendData", "-------------- 再次发送传输错误的数据包：" + retryCount + "次");
            } else {
                // A packet that was accepted but whose reply reports a device fault counts as
                // delivered. The resume point becomes the next packet and the sequence advances,
                // although its bytes are not added to totalSent. lastFailed tells callers that the
                // sequence has already moved past this frame.
                boolean hasError = reportStatusError(response);
                if (hasError) {
                    lastFailed = true;
                    savePending(packets, i + 1);
                    nextSequence();
                    break;
                } else {
                    retryCount = 0;
                    // Removes the nine framing bytes so that totalSent counts payload only; for
                    // example, 1033 written bytes add 1024.
                    sent -= 9;
                    totalSent += sent;
                    nextSequence();
                    Logger.debug("TjmCmdBase-sendData", "-------------- 成功发送,包序号：" + sequence + "包位置：" + i);
                    if (sendDelay != 0) {
                        try {
                            Thread.sleep(sendDelay);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            i++;
        }

        // bufferedMode is cleared on every normal exit, so only the writeData call that set it
        // runs in buffered mode.
        if (retryCount != 0) retryCount = 0;
        bufferedMode = false;
        return totalSent;
    }

    /**
     * Reads replies until one of these happens: a frame arrives for the current sequence or for
     * 0xFF, a parse fails, the transport reports an error, or a timer clears receiving. Bytes
     * arrive in tempBuffer and any noise before the 0x1A 0x18 reply header is dropped. The rest
     * builds up in buffer, from which whole frames of the length field plus five bytes are cut.
     * With limited false, it stops at the first accepted frame. Every caller here passes (false,
     * 1), so the list holds at most one response.
     */
    private List receivePackets(boolean limited, int maxCount) {
        List packets = new ArrayList();
        byte[] buffer = new byte[1024];
        byte[] tempBuffer = new byte[1024];
        int receivedCount = 0;
        int packetCount = 0;

        receiving = true;

        // timerInvalidPackage limits the wait for a valid header and timerWaitData limits the wait
        // for the rest of a frame. invalidPackage stays true while no header is aligned, so the
        // next read is scanned for one.
        Timer timerInvalidPackage = new Timer();
        Timer timerWaitData = new Timer();
        boolean invalidPackage = true;

        // If no data arrives, the loop ends after 7 seconds.
        timerInvalidPackage.schedule(new TimerTask() {
            @Override
            public void run() {
                receiving = false;
            }
        }, 7000L);

        readLoop:
        while (receiving) {
            // Read results -1, -2 and -3 end the call at once with code 0x0505; 0 or any other
            // negative count just reads again.
            int readBytes = transport.read(tempBuffer, true);
            if (readBytes <= 0) {
                if (readBytes == -1 || readBytes == -2 || readBytes == -3) {
                    PrinterErrors.setErrorCode(0x0505);
                    return packets;
                }
                continue;
            }

            Logger.debug("receivePackageInfo", "收到数据:" + readBytes + "字节");

            // The first bytes to arrive cancel the 7-second timer. The wait-for-data timer is
            // cancelled only once a header has been aligned.
            if (timerInvalidPackage != null) {
                timerInvalidPackage.cancel();
                timerInvalidPackage.purge();
                timerInvalidPackage = null;
            }
            if (!invalidPackage && timerWaitData != null) {
                timerWaitData.cancel();
                timerWaitData.purge();
                timerWaitData = null;
            }

            int backspaceCount = 0;
            // Zeroes bytes up to the first 0x1A 0x18 pair. A stray 0x1A followed by any other byte
            // is cleared together with that byte, and backspaceCount records the offset of the
            // header.
            if (invalidPackage) {
                // drop everything in front of the 0x1A 0x18 packet header
                int i = 0;
                while (i < readBytes) {
                    if (tempBuffer[i] != 0x1A) {
                        tempBuffer[i] = 0;
                        i++;
                        continue;
                    }
                    if (i + 1 < readBytes && tempBuffer[i + 1] == 0x18) {
                        backspaceCount = i;
                        break;
                    }
                    if (i + 1 < readBytes) {
                        tempBuffer[i] = 0;
                        tempBuffer[i + 1] = 0;
                        i += 2;
                        continue;
                    }
                    break;
                }
                // A lone 0x1A as the last byte leaves i one short of readBytes: this read is
                // dropped and the call waits up to 1 more second. If no header is found, i equals
                // readBytes and the call allows 5 seconds.
                if (i + 1 == readBytes) {
                    if (timerInvalidPackage == null) {
                        timerInvalidPackage = new Timer();
                    }
                    timerInvalidPackage.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            receiving = false;
                        }
                    }, 1000L);
                    continue;
                } else if (i == readBytes) {
                    if (timerInvalidPackage == null) {
                        timerInvalidPackage = new Timer();
                    }
                    timerInvalidPackage.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            receiving = false;
                        }
                    }, 5000L);
                    continue;
                }
            }

            // Moves the header to offset 0 and zeroes the freed tail. For example, a header at
            // offset 3 of a 10-byte read shifts 7 bytes to the front and zeroes indexes 7 to 9, so
            // dataLen is 7.
            if (backspaceCount > 0) {
                tempBuffer = ByteArrayUtils.insertBytes(tempBuffer, backspaceCount, tempBuffer, 0, readBytes - backspaceCount);
                for (int i = 0; i < backspaceCount; i++) {
                    tempBuffer[readBytes - 1 - i] = 0;
                }
            }

            int dataLen = readBytes - backspaceCount;
            // Places the dataLen aligned bytes at offset receivedCount of buffer, so a frame split
            // across several reads is rebuilt there.
            buffer = ByteArrayUtils.insertBytes(tempBuffer, 0, buffer, receivedCount, dataLen);
            receivedCount += dataLen;

            // Parses as many frames as buffer holds. Each pass consumes a frame, drops a byte, or
            // breaks to read more data.
            while (true) {
                // The five header bytes alone never make a frame, because the body includes at
                // least the CRC, so the call waits up to 1 second for more.
                if (receivedCount <= 5) {
                    if (timerWaitData == null) {
                        timerWaitData = new Timer();
                    }
                    timerWaitData.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            receiving = false;
                        }
                    }, 1000L);
                    invalidPackage = false;
                    break;
                }
                // Leading bytes are dropped one at a time until a 0x1a starts the buffer.
                if (buffer[0] != 0x1a) {
                    Logger.debug("TjmCmdBase-receive", "----------包头第一个字节出错");
                    buffer = ByteArrayUtils.copyRange(buffer, 1, receivedCount - 1);
                    receivedCount--;
                    continue;
                }
                // A wrong second byte stops parsing for now and sets a 2-second limit; the bytes
                // stay in buffer.
                if (buffer[1] != 0x18) {
                    Logger.debug("TjmCmdBase-receive", "----------包头第二个字节出错");
                    if (timerInvalidPackage == null) {
                        timerInvalidPackage = new Timer();
                    }
                    timerInvalidPackage.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            receiving = false;
                        }
                    }, 2000L);
                    break;
                }

                // The frame length is stored little-endian in bytes 3 and 4 and excludes the five
                // header bytes. For example, 0x0E 0x00 gives 14, which makes a 19-byte frame like
                // the cache-clear command.
                int packageLen = (buffer[3] & 0xFF) + (buffer[4] & 0xFF) * 256;

                // A frame whose sequence byte is neither the current sequence nor 0xFF is skipped
                // whole, that is, its length plus five bytes.
                if ((buffer[2] & 0xff) != sequence && buffer[2] != (byte) 0xFF) {
                    // a packet with another sequence number is discarded
                    int skipLen = packageLen + 5;
                    if (receivedCount >= skipLen) {
                        for (int i = 0; i < skipLen; i++) {
                            buffer[i] = 0;
                        }
                    }
                    buffer = ByteArrayUtils.copyRange(buffer, skipLen, receivedCount - 1);
                    if (buffer == null)
                        buffer = new byte[1024];
                    receivedCount -= skipLen;
                    if (receivedCount < 0) receivedCount = 0;
                    // If more than five bytes remain, the next frame is parsed. Otherwise the call
                    // waits 4 seconds, and scans for a header again only if nothing is left.
                    if (receivedCount > 5) {
                        continue;
                    }
                    if (receivedCount == 0) {
                        if (timerInvalidPackage == null) {
                            timerInvalidPackage = new Timer();
                        }
                        timerInvalidPackage.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                receiving = false;
                            }
                        }, 4000L);
                        invalidPackage = true;
                    } else {
                        if (timerWaitData == null) {
                            timerWaitData = new Timer();
                        }
                        timerWaitData.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                receiving = false;
                            }
                        }, 4000L);
                        invalidPackage = false;
                    }
                } else {
                    // remainingBytes is what follows the header. If it equals packageLen, the
                    // buffer holds exactly this frame; if it is larger, more data follows the
                    // frame; if it is smaller, the frame is still incomplete.
                    int remainingBytes = receivedCount - 5;
                    if (packageLen == remainingBytes) {
                        PrinterResponse response = PacketUtils.parsePacket(
                                ByteArrayUtils.copyRange(buffer, 0, packageLen + 4), sequence);
                        if (response != null) {
                            // During writeData, type-32 frames are consumed but neither kept nor
                            // counted, so the call keeps waiting for the acknowledgement.
                            if (!bufferedMode || response.type != 32) {
                                // containsPacket keeps a duplicate out of the list, but the
                                // duplicate still counts toward maxCount.
                                if (!PacketUtils.containsPacket(packets, response)) {
                                    packets.add(response);
                                }
                                packetCount++;
                                if (!limited || packetCount >= maxCount) {
                                    receiving = false;
                                    invalidPackage = true;
                                    break;
                                }
                            }
                            // Removes the consumed frame, its length field plus the five header
                            // bytes, from the front of buffer.
                            packageLen += 5;
                            buffer = ByteArrayUtils.copyRange(buffer, packageLen, receivedCount - 1);
                            if (buffer == null) {
                                buffer = new byte[1024];
                                if (timerInvalidPackage == null) {
                                    timerInvalidPackage = new Timer();
                                }
                                timerInvalidPackage.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        receiving = false;
                                    }
                                }, 4000L);
                                invalidPackage = true;
                                receivedCount = 0;
                                break;
                            }
                            receivedCount -= packageLen;
                            invalidPackage = true;
                            continue;
                        }
                        // If parsePacket returns null, the call ends with whatever was collected.
                        receiving = false;
                        invalidPackage = true;
                    } else if (packageLen < remainingBytes) {
                        PrinterResponse response = PacketUtils.parsePacket(
                                ByteArrayUtils.copyRange(buffer, 0, packageLen + 4), sequence);
                        if (response != null) {
                            if (!bufferedMode || response.type != 32) {
                                if (!PacketUtils.containsPacket(packets, response)) {
                                    packets.add(response);
                                }
                                packetCount++;
                                if (!limited || packetCount >= maxCount) {
                                    receiving = false;
                                    break;
                                }
                            }
                            packageLen += 5;
                            buffer = ByteArrayUtils.copyRange(buffer, packageLen, receivedCount - 1);
                            if (buffer == null) {
                                buffer = new byte[1024];
                                receivedCount = 0;
                                continue;
                            }
                            receivedCount -= packageLen;
                            continue;
                        }
                        receiving = false;
                    } else {
                        if (timerWaitData == null) {
                            timerWaitData = new Timer();
                        }
                        timerWaitData.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                receiving = false;
                            }
                        }, 1000L);
                        invalidPackage = false;
                    }
                }
                break;
            }
        }
        return packets;
    }

    /**
     * Accepts results 0x11 and 0x16, which are 17 and 22 in the decimal form used elsewhere.
     * Results 0x12 to 0x15 set a specific error and are rejected; any other value is rejected
     * without touching the error state.
     */
    private boolean checkResponse(PrinterResponse response) {
        if (response.result == 0x12) {
            PrinterErrors.setErrorMessage("数据包错误");
            PrinterErrors.setErrorCode(0x4051);
            return false;
        } else if (response.result == 0x13) {
            PrinterErrors.setErrorMessage("数据校验错误");
            PrinterErrors.setErrorCode(0x4052);
            return false;
        } else if (response.result == 0x14) {
            PrinterErrors.setErrorMessage("打印机接收缓冲区满");
            PrinterErrors.setErrorCode(0x4053);
            return false;
        } else if (response.result == 0x15) {
            PrinterErrors.setErrorMessage("打印机接收数据超时");
            PrinterErrors.setErrorCode(0x4054);
            return false;
        } else if (response.result == 0x16) {
            return true;
        } else {
            return response.result == 0x11;
        }
    }

    /**
     * Records where resumeSend must continue. index can equal packets.size() when the last packet
     * was accepted but reported a fault.
     */
    private synchronized void savePending(List packets, int index) {
        pendingPackets = packets;
        pendingIndex = index;
    }

    /**
     * Checks the fault flags of a reply in a fixed order: offline, drawer, cover, paper, cutter,
     * heat. Only the first fault found is reported; returns false when no flag is set.
     */
    private boolean reportStatusError(PrinterResponse response) {
        if (!response.online) {
            PrinterErrors.setErrorCode(0x6001);
            PrinterErrors.setErrorMessage("打印机未联机");
            return true;
        } else if (response.drawerOpen) {
            PrinterErrors.setErrorCode(0x6002);
            PrinterErrors.setErrorMessage("钱箱打开");
            return true;
        } else if (response.coverOpen) {
            PrinterErrors.setErrorCode(0x6003);
            PrinterErrors.setErrorMessage("上盖打开");
            return true;
        } else if (response.paperOut) {
            PrinterErrors.setErrorCode(0x6004);
            PrinterErrors.setErrorMessage("纸尽");
            return true;
        } else if (response.cutterError) {
            PrinterErrors.setErrorCode(0x6005);
            PrinterErrors.setErrorMessage("切刀故障");
            return true;
        } else if (response.overheated) {
            PrinterErrors.setErrorCode(0x6006);
            PrinterErrors.setErrorMessage("打印机过热");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Opens the transport. A missing transport and a failed open both give code 0x0001.
     */
    private boolean openSocket() {
        boolean result = false;
        if (transport != null) {
            result = transport.open();
            Logger.info("TJmCmdBase-openSocket", "打开socket连接：" + result);
        }
        if (!result) {
            PrinterErrors.setErrorCode(0x0001);
            PrinterErrors.setErrorMessage("打印机连接失败");
        }
        return result;
    }

    /**
     * Sends a 9-byte type-0x17 frame with sequence 0xFF, length 4 and no payload. A type-25 reply
     * with result 17 and no device fault sets sequence to 0, so the next data frame uses 0.
     */
    private boolean resetSequence() {
        byte[] buffer = new byte[9];
        buffer[0] = 0x1A;
        buffer[1] = 0x17;
        buffer[2] = (byte) 0xFF;
        buffer[3] = 0x04;
        buffer[4] = 0x00;

        // The CRC32 covers every byte before the four-byte trailer and is stored little-endian in
        // that trailer; every hand-built frame below uses the same layout.
        CRC32 crc32 = new CRC32();
        try {
            crc32.update(buffer, 0, buffer.length - 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long crc = crc32.getValue();
        buffer[5] = (byte) (crc & 0xFF);
        buffer[6] = (byte) ((crc >> 8) & 0xFF);
        buffer[7] = (byte) ((crc >> 16) & 0xFF);
        buffer[8] = (byte) ((crc >> 24) & 0xFF);

        int sent = transport.write(buffer);
        Logger.info("TJmCmdBase-openTrans", "发送重置包序号指令长度：" + sent);

        boolean success = false;
        if (sent == buffer.length) {
            List responses = receivePackets(false, 1);
            if (responses == null || responses.isEmpty()) {
                PrinterErrors.setErrorMessage("打印机无响应");
            } else {
                for (PrinterResponse response : (List<PrinterResponse>) responses) {
                    if (response.type == 25) {
                        boolean hasError = reportStatusError(response);
                        if (hasError) {
                            return false;
                        }
                        if (response.result == 17) {
                            Logger.info("TJmCmdBase-reset", "接收到应答重置序号成功");
                            sequence = 0;
                            success = true;
                        }
                    } else {
                        Logger.debug("resetPackage", "包类型不对");
                    }
                }
            }
        } else {
            PrinterErrors.setErrorMessage("发送错误");
        }

        // Any path without a successful reset, including no reply, sets code 0x0407.
        if (!success)
            PrinterErrors.setErrorCode(0x0407);
        Logger.info("TJmCmdBase-openTrans", "重置操作完成结果：" + success);
        return success;
    }

    /**
     * Sends the start command as one acknowledged data packet. Success requires all 8 payload
     * bytes to be counted, so an acknowledged packet that reports a device fault still returns
     * false.
     */
    private synchronized boolean sendStartCommand() {
        List packets = new ArrayList();
        packets.add(buildStartCommand());
        return sendPackets(packets, 0) == buildStartCommand().length;
    }

    /**
     * Works like sendStartCommand. The end command differs from the start command only in its
     * fifth byte, 7 instead of 6.
     */
    private synchronized boolean sendEndCommand() {
        List packets = new ArrayList();
        packets.add(buildEndCommand());
        return sendPackets(packets, 0) == buildEndCommand().length;
    }

    private byte[] buildStartCommand() {
        return new byte[]{0x1B, 0x1D, 0x1E, 5, 6, 0x1B, 0x1D, 0x1F};
    }

    private byte[] buildEndCommand() {
        return new byte[]{0x1B, 0x1D, 0x1E, 5, 7, 0x1B, 0x1D, 0x1F};
    }

    /**
     * Advances within 1..0xFD and wraps from 0xFD to 1. So 0 is reached only through
     * resetSequence, and 0xFE and 0xFF never occur.
     */
    private void nextSequence() {
        if (sequence < 0xFD)
            sequence++;
        else
            sequence = 1;
    }

    /**
     * Reverses nextSequence: 5 gives 4, while 1 and 0 both give 0xFD.
     */
    private int previousSequence() {
        return sequence > 1 ? sequence - 1 : 0xFD;
    }

    /**
     * Raw write with no framing or acknowledgement; returns 0 when there is no transport.
     */
    public synchronized int write(byte[] data) {
        int result = 0;
        if (transport != null) {
            result = transport.write(data);
        }
        return result;
    }

    /**
     * Without anti-loss mode, data goes out in one raw write of up to 10240 bytes; larger input
     * fails with code 3 and returns -1. In anti-loss mode, data is sent as acknowledged packets of
     * chunkSize bytes, with 0 meaning a single packet, and delay ms between packets. dataSent
     * becomes true only when every payload byte was acknowledged without a fault.
     */
    public synchronized int writeData(byte[] data, int chunkSize, int delay) {
        if (!antiLossEnabled) {
            if (data.length > 10 * 1024) {
                PrinterErrors.setErrorMessage("数据太大，在10K以内");
                PrinterErrors.setErrorCode(3);
                return -1;
            }
            return write(data);
        }

        sendDelay = delay;

        List packets;
        if (chunkSize == 0) {
            packets = new ArrayList();
            packets.add(data);
        } else {
            packets = ByteArrayUtils.splitBytes(data, chunkSize);
        }

        dataSent = false;
        // bufferedMode makes receivePackets ignore type-32 replies during this transfer;
        // sendPackets clears it again.
        bufferedMode = true;
        int sent = sendPackets(packets, 0);
        if (sent == data.length)
            dataSent = true;
        return sent;
    }

    public void setTransport(Transport transport) {
        this.transport = transport;
    }

    /**
     * Returns false when no transport is set.
     */
    public boolean close() {
        if (transport != null) {
            return transport.close();
        }
        return false;
    }

    /**
     * Opens the connection and, when enableAntiLoss is true, switches the printer to two-way mode,
     * which sets antiLossEnabled; a failed switch gives code 0x0701. If the socket fails to open,
     * the switch is skipped and antiLossEnabled keeps its value.
     */
    public boolean open(boolean enableAntiLoss) {
        boolean result = openSocket();
        if (enableAntiLoss) {
            if (result) {
                result = switchToTwoWay();
                if (!result) {
                    PrinterErrors.setErrorCode(0x0701);
                }
                Logger.info("TJmCmdBase-openTrans", "切换结果：" + result);
            }
        } else {
            antiLossEnabled = false;
        }

        Logger.info("TJmCmdBase-openTrans", "打开连接结果（socket和切换操作都完成）：" + result);
        return result;
    }

    /**
     * Only a BufferedTransport can answer; any other transport gives null.
     */
    public byte[] readBlock(int length) {
        if (transport instanceof BufferedTransport) {
            return ((BufferedTransport) transport).queryStatus(length);
        }
        return null;
    }

    public byte[] printBitmap(Bitmap bitmap) {
        return null;
    }

    /**
     * Tries up to 11 reads, with i from 0 to 10, 500 ms apart, and returns the first positive
     * count. An interrupted sleep does not count as an attempt. If no read succeeds, it returns
     * the last read's result, or 0 when there is no transport.
     */
    public int readWithRetry(byte[] buffer) {
        int readLen = 0;
        if (transport != null) {
            int i = 0;
            while (i <= 10) {
                readLen = transport.read(buffer, true);
                if (readLen > 0) {
                    return readLen;
                }
                try {
                    Thread.sleep(500L);
                    i++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return readLen;
    }

    public boolean isConnected() {
        if (transport != null) {
            return transport.isConnected();
        }
        return false;
    }

    /**
     * Sends a 10-byte type-0x15 frame with payload 0x01 under a random sequence, and succeeds on a
     * type-25 reply with result 17. Result 22 restores the sequence and sends again with a new
     * random one. A failed send or no reply closes the transport. The caller's sequence is
     * restored, and antiLossEnabled takes the outcome.
     */
    public boolean switchToTwoWay() {
        Random random = new Random();
        savedSequence = sequence;
        // nextInt(0xFE) yields 0 to 0xFD, the same range that data frames use.
        sequence = random.nextInt(0xFE);
        byte[] building = new byte[10];

        building[0] = 0x1A;
        building[1] = 0x15;
        building[2] = (byte) (sequence & 0xFF);
        building[3] = 0x05;
        building[4] = 0x00;
        building[5] = 0x01;

        CRC32 crc32 = new CRC32();
        try {
            crc32.update(building, 0, building.length - 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long crc = crc32.getValue();
        building[6] = (byte) (crc & 0xFF);
        building[7] = (byte) ((crc >> 8) & 0xFF);
        building[8] = (byte) ((crc >> 16) & 0xFF);
        building[9] = (byte) ((crc >> 24) & 0xFF);

        boolean success = false;
        if (transport.write(building) == building.length) {
            List responses = receivePackets(false, 1);
            if (responses == null || responses.isEmpty()) {
                PrinterErrors.setErrorMessage("打印机无响应");
                transport.close();
            } else {
                for (int i = 0; i < responses.size(); i++) {
                    PrinterResponse response = (PrinterResponse) responses.get(i);
                    if (response.type == 25) {
                        if (response.result == 17 || response.result == 22) {
                            if (response.result == 22) {
                                sequence = savedSequence;
                                success = switchToTwoWay();
                            } else {
                                Logger.info("TJmCmdBase-openTrans", "切换双向成功");
                                success = true;
                            }
                        }
                    }
                }
            }
        } else {
            PrinterErrors.setErrorMessage("发送错误");
            transport.close();
        }
        sequence = savedSequence;
        antiLossEnabled = success;
        return success;
    }

    /**
     * Sends a 19-byte type-0x14 frame with a 10-byte command under a random sequence; a type-32
     * reply means the cache was cleared. For a type-25 reply, result 22 sends again at once, and
     * results 18 to 21 send again while the shared retryCount is below 3. Result 17 with a
     * reported fault returns false. A failure that reaches the end gets code 0x0702 and the
     * caller's sequence back.
     */
    public boolean clearCache() {
        if (!antiLossEnabled) {
            PrinterErrors.setErrorMessage("未开启防丢单功能，无法使用");
            PrinterErrors.setErrorCode(0xFFFE);
            return false;
        }

        clearDone = false;
        Random random = new Random();
        savedSequence = sequence;
        sequence = random.nextInt(0xFE);

        byte[] buffer = new byte[19];
        buffer[0] = 0x1A;
        buffer[1] = 0x14;
        buffer[2] = (byte) (sequence & 0xFF);
        // Length 0xE is 14: ten command bytes plus four CRC bytes, so the frame is 5 + 14 = 19
        // bytes.
        buffer[3] = 0xE;
        buffer[4] = 0x0;

        byte[] cmdBytes = {0x10, 0x14, 0x08, 0x01, 0x03, 0x14, 0x01, 0x06, 0x02, 0x08};
        for (int i = 0; i < cmdBytes.length; i++) {
            buffer[i + 5] = cmdBytes[i];
        }

        CRC32 crc32 = new CRC32();
        try {
            crc32.update(buffer, 0, buffer.length - 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long crc = crc32.getValue();
        buffer[15] = (byte) (crc & 0xFF);
        buffer[16] = (byte) ((crc >> 8) & 0xFF);
        buffer[17] = (byte) ((crc >> 16) & 0xFF);
        buffer[18] = (byte) ((crc >> 24) & 0xFF);

        boolean success = false;
        if (transport.write(buffer) == buffer.length) {
            List responses = receivePackets(false, 1);
            if (responses == null || responses.isEmpty()) {
                PrinterErrors.setErrorMessage("打印机无响应");
            } else {
                for (int i = 0; i < responses.size(); i++) {
                    PrinterResponse response = (PrinterResponse) responses.get(i);
                    if (response.type == 32) {
                        Logger.debug("缓存", "清除缓存成功");
                        success = true;
                        clearDone = true;
                    } else if (response.type == 25) {
                        if (response.result == 22) {
                            sequence = savedSequence;
                            success = clearCache();
                            return success;
                        }
                        // Results 18 to 21 each send again while the shared retryCount is below 3.
                        // For example, starting from 0, the fourth rejection breaks out with the
                        // matching message.
                        if (response.result == 18) {
                            if (retryCount < 3) {
                                retryCount++;
                                Logger.debug("TjmCmdBase-sendData", "----------再次发送传输错误的数据包：" + retryCount + "次");
                                sequence = savedSequence;
                                success = clearCache();
                                return success;
                            }
                            Logger.debug("TjmCmdBase-sendData", "-------------- 3次失败,包序号：" + sequence);
                            PrinterErrors.setErrorMessage("数据包错误");
                            break;
                        }
                        if (response.result == 19) {
                            if (retryCount < 3) {
                                retryCount++;
                                Logger.debug("TjmCmdBase-sendData", "----------再次发送传输错误的数据包：" + retryCount + "次");
                                sequence = savedSequence;
                                success = clearCache();
                                return success;
                            }
                            Logger.debug("TjmCmdBase-sendData", "-------------- 3次失败,包序号：" + sequence);
                            PrinterErrors.setErrorMessage("数据校验错误");
                            break;
                        }
                        if (response.result == 20) {
                            if (retryCount < 3) {
                                retryCount++;
                                Logger.debug("TjmCmdBase-sendData", "----------再次发送传输错误的数据包：" + retryCount + "次");
                                sequence = savedSequence;
                                success = clearCache();
                                return success;
                            }
                            Logger.debug("TjmCmdBase-sendData", "-------------- 3次失败,包序号：" + sequence);
                            PrinterErrors.setErrorMessage("接收缓冲区满");
                            break;
                        }
                        if (response.result == 21) {
                            if (retryCount < 3) {
                                retryCount++;
                                Logger.debug("TjmCmdBase-sendData", "----------再次发送传输错误的数据包：" + retryCount + "次");
                                sequence = savedSequence;
                                success = clearCache();
                                return success;
                            }
                            Logger.debug("TjmCmdBase-sendData", "-------------- 3次失败,包序号：" + sequence);
                            PrinterErrors.setErrorMessage("数据接收超时");
                            break;
                        }
                        if (response.result != 17 || !reportStatusError(response)) {
                            continue;
                        }
                        return false;
                    }
                }
            }
        } else {
            PrinterErrors.setErrorMessage("发送错误");
        }

        if (!success)
            PrinterErrors.setErrorCode(0x0702);
        sequence = savedSequence;
        return success;
    }

    /**
     * Prepares a job in this order: checks the printer state, clears the cache, resets the
     * sequence, then sends the start command, stopping at the first failure. The flag of the
     * failed step and of every later step stays false, and resumeSend reads these flags to
     * continue. Returns true only when the start command went through.
     */
    public synchronized boolean preSendData() {
        if (!antiLossEnabled) {
            PrinterErrors.setErrorMessage("未开启防丢单功能，无法使用");
            PrinterErrors.setErrorCode(0xFFFE);
            return false;
        }

        dataPrepared = false;
        prepared = false;
        resetDone = false;
        clearDone = false;
        startDone = false;

        byte[] response = queryStatus();
        if (response == null) {
            return false;
        }

        // Only the first status byte is decoded. A print still in progress blocks the new job with
        // code 0x0705, which resumeSend reads as a sign that the old job must be ended first.
        PrinterStatus status = PacketUtils.parseStatus(response[0]);
        if (status.coverOpen) {
            PrinterErrors.setErrorMessage("上盖打开");
            PrinterErrors.setErrorCode(0x6003);
            return false;
        } else if (status.paperOut) {
            PrinterErrors.setErrorMessage("纸尽");
            PrinterErrors.setErrorCode(0x6004);
            return false;
        } else if (status.cutterError) {
            PrinterErrors.setErrorMessage("切刀故障");
            PrinterErrors.setErrorCode(0x6005);
            return false;
        } else if (status.printing) {
            PrinterErrors.setErrorMessage("有未完成的打印任务");
            PrinterErrors.setErrorCode(0x0705);
            return false;
        }

        prepared = true;
        clearDone = clearCache();

        if (!clearDone) {
            Logger.debug("preSendData", "清除不成功");
            return false;
        }

        resetDone = resetSequence();

        if (!resetDone) {
            Logger.debug("preSendData", "重置不成功");
            return false;
        }

        startDone = sendStartCommand();
        if (!startDone) {
            Logger.debug("preSendData", "发送开始指令不成功");
        }

        dataPrepared = startDone;
        return dataPrepared;
    }

    /**
     * Sends the end command, reconnecting first if needed, then polls the status once a second for
     * up to 61 polls. Returns true when printing has stopped without printError. Returns false on
     * a failed query or on a device fault reported while printing. Also returns true after the
     * last poll even if the printer still reports printing.
     */
    public synchronized boolean waitPrintFinish() {
        boolean result = false;
        if (!antiLossEnabled) {
            PrinterErrors.setErrorMessage("未开启防丢单功能，无法使用");
            PrinterErrors.setErrorCode(0xFFFE);
            return false;
        }

        finished = false;
        endSent = false;
        prepared = false;

        // Reconnects only when the transport reports no connection.
        if (!isConnected() && !openSocket()) {
            PrinterErrors.setErrorMessage("打印机连接失败");
            return false;
        }

        result = sendEndCommand();
        endSent = result;

        // If the end command was accepted but a fault was then reported, sendPackets had already
        // advanced the sequence. Saving the previous sequence makes a resume send the end command
        // again under the same sequence.
        if (!endSent) {
            if (lastFailed) {
                savedSequence = previousSequence();
            } else {
                savedSequence = sequence;
            }
            return false;
        }

        int retryQuery = 0;
        // retryQuery runs from 1 to 61. The one-second sleep comes before each query, so the first
        // status is read a second after the end command.
        while (retryQuery <= 60) {
            retryQuery++;
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            byte[] response = queryStatus();
            if (response == null) {
                prepared = false;
                finished = false;
                return false;
            }

            PrinterStatus status = PacketUtils.parseStatus(response[0]);
            // Fault flags are checked only while the printer still reports printing; once it
            // stops, only printError decides the result.
            if (status.printing) {
                if (status.paperOut) {
                    PrinterErrors.setErrorMessage("纸尽");
                    PrinterErrors.setErrorCode(0x6004);
                    return false;
                } else if (status.coverOpen) {
                    PrinterErrors.setErrorMessage("上盖打开");
                    PrinterErrors.setErrorCode(0x6003);
                    return false;
                } else if (status.cutterError) {
                    PrinterErrors.setErrorMessage("切刀故障");
                    PrinterErrors.setErrorCode(0x6005);
                    return false;
                } else if (status.overheated) {
                    PrinterErrors.setErrorMessage("打印机过热");
                    PrinterErrors.setErrorCode(0x6006);
                    return false;
                }
            } else {
                prepared = true;
                finished = true;
                if (status.printError) {
                    PrinterErrors.setErrorMessage("打印途中出现错误");
                    PrinterErrors.setErrorCode(0x0801);
                    return false;
                }
                return true;
            }
        }
        Logger.debug("finishSendData", "正在打印");
        return true;
    }

    /**
     * Clears the transport and buffer references; the transport itself is not closed here.
     */
    @Override
    protected void finalize() throws Throwable {
        transport = null;
        buffer = null;
        super.finalize();
    }

    /**
     * Continues a failed job from its first unfinished stage and returns after that stage. The
     * stages are preparation (status check, cache clear, reset, start command), then sending
     * pendingPackets again from pendingIndex, then the end command and status polling. A true
     * result after the preparation or data stage only means that stage finished, so another call
     * is needed to go on. Wi-Fi is always closed and reopened after 500 ms; Bluetooth is reopened
     * only when disconnected.
     */
    public synchronized boolean resumeSend() {
        boolean result = false;
        if (!antiLossEnabled) {
            PrinterErrors.setErrorMessage("未开启防丢单功能，无法使用");
            PrinterErrors.setErrorCode(0xFFFE);
            return false;
        }

        if (transport instanceof WifiTransport) {
            transport.close();
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            result = openSocket();
            if (!result) {
                PrinterErrors.setErrorMessage("打印机连接失败");
                return false;
            }
        } else if (transport instanceof BluetoothTransport) {
            boolean ready = isConnected();
            if (!ready) {
                result = openSocket();
                if (!result) {
                    PrinterErrors.setErrorMessage("打印机连接失败");
                    return false;
                }
            }
        }

        if (!dataPrepared) {
            if (!prepared) {
                // Code 0x0705, as left by preSendData, means a job was still running. This branch
                // clears the cache if that was not done, sends the end command, and waits a second
                // before checking the state again.
                if (PrinterErrors.getErrorCode() == 0x0705) {
                    if (!clearDone) {
                        clearDone = clearCache();
                        if (!clearDone) {
                            return false;
                        }
                    }
                    endSent = sendEndCommand();
                    if (!endSent) {
                        return false;
                    }
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // A failed status query is reported here as 0x7041, replacing the code that
                // queryStatus set.
                byte[] response = queryStatus();
                if (response == null) {
                    PrinterErrors.setErrorCode(0x7041);
                    prepared = false;
                    return false;
                }

                PrinterStatus status = PacketUtils.parseStatus(response[0]);
                if (status.coverOpen) {
                    PrinterErrors.setErrorMessage("上盖打开");
                    PrinterErrors.setErrorCode(0x6003);
                    prepared = false;
                    return false;
                } else if (status.paperOut) {
                    PrinterErrors.setErrorMessage("纸尽");
                    PrinterErrors.setErrorCode(0x6004);
                    prepared = false;
                    return false;
                } else if (status.cutterError) {
                    PrinterErrors.setErrorMessage("切刀故障");
                    PrinterErrors.setErrorCode(0x6005);
                    return false;
                } else if (status.printing) {
                    PrinterErrors.setErrorMessage("有未完成的打印任务");
                    PrinterErrors.setErrorCode(0x0705);
                    prepared = false;
                    return false;
                }

                prepared = true;
            }

            // Each later preparation step is redone only while its flag is false, with its own
            // code on failure: 0x0703 for the cache and 0x4071 for the reset. A failed start
            // command keeps the code set by sendPackets.
            if (!clearDone) {
                clearDone = clearCache();
                if (!clearDone) {
                    PrinterErrors.setErrorCode(0x0703);
                    return false;
                }
            }
            if (!resetDone) {
                resetDone = resetSequence();
                if (!resetDone) {
                    PrinterErrors.setErrorCode(0x4071);
                    return false;
                }
            }
            if (!startDone) {
                startDone = sendStartCommand();
                if (!startDone) {
                    return false;
                }
            }
            dataPrepared = true;
            return dataPrepared;
        }

        // Sends the remaining packets again. For example, chunks of 1024, 1024 and 512 bytes with
        // pendingIndex 1 expect 1536 payload bytes. When the last packet was accepted with a
        // fault, pendingIndex equals the list size, expected is 0, and the stage succeeds at once.
        if (!dataSent) {
            if (pendingPackets != null) {
                int expected = 0;
                for (int i = pendingIndex; i < pendingPackets.size(); i++) {
                    expected += ((byte[]) pendingPackets.get(i)).length;
                }
                int sent = sendPackets(pendingPackets, pendingIndex);
                if (sent == expected) {
                    dataSent = true;
                    return true;
                }
                dataSent = false;
                return false;
            }
            dataSent = false;
            return false;
        }

        if (!finished) {
            if (!endSent) {
                // Restores the sequence recorded when the end command last failed, then sends it
                // again; a new failure records that sequence the same way.
                sequence = savedSequence;
                result = sendEndCommand();
                endSent = result;

                if (!endSent) {
                    if (lastFailed) {
                        savedSequence = previousSequence();
                    } else {
                        savedSequence = sequence;
                    }
                    return false;
                }
            }

            // Polling runs only while prepared is false. waitPrintFinish clears it at the start,
            // and a finished poll sets it again. If preSendData or the preparation stage set it,
            // this stage returns true right after the end command.
            if (!prepared) {
                int retryQuery = 0;
                while (retryQuery <= 60) {
                    retryQuery++;
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    byte[] response = queryStatus();
                    if (response == null) {
                        prepared = false;
                        finished = false;
                        return false;
                    }

                    PrinterStatus status = PacketUtils.parseStatus(response[0]);
                    if (status.printing) {
                        if (status.paperOut) {
                            PrinterErrors.setErrorMessage("纸尽");
                            PrinterErrors.setErrorCode(0x6004);
                            return false;
                        } else if (status.coverOpen) {
                            PrinterErrors.setErrorMessage("上盖打开");
                            PrinterErrors.setErrorCode(0x6003);
                            return false;
                        } else if (status.cutterError) {
                            PrinterErrors.setErrorMessage("切刀故障");
                            PrinterErrors.setErrorCode(0x6005);
                            return false;
                        } else if (status.overheated) {
                            PrinterErrors.setErrorMessage("打印机过热");
                            PrinterErrors.setErrorCode(0x6006);
                            return false;
                        }
                    } else {
                        prepared = true;
                        finished = true;
                        if (status.printError) {
                            PrinterErrors.setErrorMessage("打印途中出现错误");
                            PrinterErrors.setErrorCode(0x0801);
                            return false;
                        }
                        return true;
                    }
                }
                Logger.debug("finishSendData", "正在打印");
                return true;
            }
        }
        return true;
    }

    /**
     * Sends a 12-byte type-0x13 frame with a three-byte status command under a random sequence,
     * and returns the data of a type-32 reply, or null. Type-25 results are handled as in
     * clearCache: 22 sends again at once, and 18 to 21 send again while the shared retryCount is
     * below 3. The caller's sequence is restored, and a null result gets code 0x0704.
     */
    public byte[] queryStatus() {
        if (!antiLossEnabled) {
            PrinterErrors.setErrorMessage("未开启防丢单功能，无法使用");
            PrinterErrors.setErrorCode(0xFFFE);
            return null;
        }

        byte[] result = null;
        Random random = new Random();
        savedSequence = sequence;
        sequence = random.nextInt(0xFE);

        byte[] cmdBytes = {0x10, 4, 0x10};
        byte[] sendData = new byte[12];
        sendData[0] = 0x1A;
        sendData[1] = 0x13;
        sendData[2] = (byte) (sequence & 0xFF);
        // + binds tighter than & and >>, so byte 3 holds 3 + 4 = 7 and byte 4 holds 0: three
        // command bytes plus the CRC.
        sendData[3] = (byte) (cmdBytes.length + 4 & 0xFF);
        sendData[4] = (byte) ((cmdBytes.length + 4) >> 8 & 0xFF);

        for (int i = 0; i < cmdBytes.length; i++) {
            sendData[i + 5] = cmdBytes[i];
        }

        CRC32 crc32 = new CRC32();
        try {
            crc32.update(sendData, 0, sendData.length - 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long crc = crc32.getValue();
        sendData[8] = (byte) (crc & 0xFF);
        sendData[9] = (byte) ((crc >> 8) & 0xFF);
        sendData[10] = (byte) ((crc >> 16) & 0xFF);
        sendData[11] = (byte) ((crc >> 24) & 0xFF);

        if (transport.write(sendData) == sendData.length) {
            int attempt = 0;
            // The loop body runs once: attempt becomes 1, then the next test at 2 fails.
            while (++attempt <= 1) {
                List responses = receivePackets(false, 1);
                if (responses != null && !responses.isEmpty()) {
                    for (PrinterResponse response : (List<PrinterResponse>) responses) {
                        if (response.type == 32) {
                            result = response.data;
                            // A data reply zeroes the shared retryCount, so the next query starts
                            // with all three resends available.
                            retryCount = 0;
                        } else if (response.type == 25) {
                            if (response.result == 22) {
                                sequence = savedSequence;
                                return queryStatus();
                            }

                            if (response.result == 18) {
                                if (retryCount < 3) {
                                    retryCount++;
                                    sequence = savedSequence;
                                    return queryStatus();
                                }
                                PrinterErrors.setErrorMessage("数据包错误");
                                break;
                            } else if (response.result == 19) {
                                if (retryCount < 3) {
                                    retryCount++;
                                    sequence = savedSequence;
                                    return queryStatus();
                                }
                                PrinterErrors.setErrorMessage("数据校验错误");
                                break;
                            } else if (response.result == 20) {
                                if (retryCount < 3) {
                                    retryCount++;
                                    sequence = savedSequence;
                                    return queryStatus();
                                }
                                PrinterErrors.setErrorMessage("接收缓冲区满");
                                break;
                            } else if (response.result == 21) {
                                if (retryCount < 3) {
                                    retryCount++;
                                    sequence = savedSequence;
                                    return queryStatus();
                                }
                                PrinterErrors.setErrorMessage("数据接收超时");
                                break;
                            }
                        }
                    }
                } else {
                    PrinterErrors.setErrorMessage("打印机无响应");
                }
            }
        } else {
            PrinterErrors.setErrorMessage("发送错误");
        }

        if (result == null) {
            PrinterErrors.setErrorCode(0x0704);
        }
        sequence = savedSequence;
        return result;
    }

    /**
     * Raw, unframed device query. Four random bytes go out inside a 13-byte command, and the
     * reply, read through readWithRetry after 800 ms, must echo their CRC32. Byte 0 of the reply
     * is returned as the status and byte 1 must be at least 4. Bytes 2 to 5 hold the CRC
     * little-endian, and the bytes from 9 on are stored in deviceInfo using the default charset.
     * Failures return -1 with code 0x0405, 0x0501 or 0x0502, and anti-loss mode is not required.
     */
    public int queryDeviceInfo() {
        Random random = new Random();
        int retryCount = 0;

        byte[] opcode = new byte[4];
        while (retryCount <= 3) {
            // Each byte is currentTimeMillis times a random value from 0 to 254, reduced mod 256
            // before the cast. For example, a product of 1000 gives 1000 % 256 = 232, stored as
            // the byte -24.
            byte num = (byte) (System.currentTimeMillis() * Math.abs(random.nextInt(255)) % 256L);
            opcode[retryCount] = num;
            retryCount++;
        }

        byte[] commandPacket = new byte[13];
        commandPacket[0] = 0x1B;
        commandPacket[1] = 0x1D;
        commandPacket[2] = 0x1E;
        commandPacket[3] = 0x04;
        commandPacket[4] = 0x0F;
        commandPacket[5] = 0x04;
        commandPacket[6] = opcode[0];
        commandPacket[7] = opcode[1];
        commandPacket[8] = opcode[2];
        commandPacket[9] = opcode[3];
        commandPacket[10] = 0x1B;
        commandPacket[11] = 0x1D;
        commandPacket[12] = 0x1F;

        CRC32 crc32 = new CRC32();
        try {
            // The expected CRC covers only the four random bytes, not the whole command.
            crc32.update(opcode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long crcValue = crc32.getValue();

        int sent = write(commandPacket);
        try {
            Thread.sleep(800L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Any write that reports more than one byte counts as sent.
        if (sent > 1) {
            byte[] readBuffer = new byte[128];
            int bytesRead = readWithRetry(readBuffer);

            if (bytesRead >= 2) {
                // status is a byte, so values of 0x80 and above come back as negative ints.
                byte status = readBuffer[0];
                byte dataLen = readBuffer[1];

                if (dataLen < 4) {
                    PrinterErrors.setErrorCode(0x0405);
                    return -1;
                } else if (bytesRead >= 6) {
                    // Rebuilds the echoed CRC from bytes 2 to 5, lowest byte first.
                    long receivedCrc = (readBuffer[2] & 0xFF)
                            + ((long) (readBuffer[3] & 0xFF) << 8)
                            + ((long) (readBuffer[4] & 0xFF) << 16)
                            + ((long) (readBuffer[5] & 0xFF) << 24);

                    if (receivedCrc == crcValue) {
                        // Bytes 6 to 8 are skipped, and deviceInfo changes only when more than
                        // nine bytes arrived.
                        if (bytesRead > 9) {
                            int deviceInfoLen = bytesRead - 9;
                            byte[] deviceData = new byte[deviceInfoLen];
                            for (int i = 0; i < deviceInfoLen; i++) {
                                deviceData[i] = readBuffer[i + 9];
                            }
                            deviceInfo = new String(deviceData);
                        }
                        return status;
                    } else {
                        PrinterErrors.setErrorCode(0x0502);
                        return -1;
                    }
                } else {
                    PrinterErrors.setErrorCode(0x0502);
                    return -1;
                }
            } else {
                PrinterErrors.setErrorCode(0x0501);
                return -1;
            }
        } else {
            PrinterErrors.setErrorCode(0x0501);
            return -1;
        }
    }

    /**
     * Framed version of queryDeviceInfo: a 13-byte type-0x16 frame carries four random bytes under
     * a random sequence, and the reply data must echo their CRC32. A type-32 reply with result
     * 0x16 restores the sequence and sends again with new random values; result 0x11 is accepted.
     * After success, the caller's sequence is restored and advanced by one. Returns the first data
     * byte, or -1 with code 0x0405, 0x0501 or 0x0502.
     */
    public int queryStatusCode() {
        Random random = new Random();
        byte[] opcode = new byte[4];
        int i = 0;

        while (i <= 3) {
            int randomNum = random.nextInt(255);
            long timeMs = System.currentTimeMillis();
            byte byteValue = (byte) (timeMs * Math.abs(randomNum) % 256L);
            opcode[i] = byteValue;
            i++;
        }

        savedSequence = sequence;
        int randomSequence = random.nextInt(0xFE);
        sequence = randomSequence;

        byte[] commandPacket = new byte[13];
        commandPacket[0] = 0x1A;
        commandPacket[1] = 0x16;
        commandPacket[2] = (byte) (sequence & 0xFF);
        // Length 8 covers four opcode bytes plus the CRC, so the frame is 5 + 8 = 13 bytes. The
        // CRC of the first nine bytes fills bytes 9 to 12.
        commandPacket[3] = 0x08;
        commandPacket[4] = 0x00;
        commandPacket[5] = opcode[0];
        commandPacket[6] = opcode[1];
        commandPacket[7] = opcode[2];
        commandPacket[8] = opcode[3];

        CRC32 crc32 = new CRC32();
        try {
            crc32.update(commandPacket, 0, commandPacket.length - 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long crcValue = crc32.getValue();

        // the printer answers with the CRC of the random opcode bytes
        CRC32 crc32Opcode = new CRC32();
        try {
            crc32Opcode.update(commandPacket, 5, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long correctCrc = crc32Opcode.getValue();

        commandPacket[9] = (byte) (crcValue & 0xFF);
        commandPacket[10] = (byte) ((crcValue >> 8) & 0xFF);
        commandPacket[11] = (byte) ((crcValue >> 16) & 0xFF);
        commandPacket[12] = (byte) ((crcValue >> 24) & 0xFF);

        if (transport == null) {
            return -1;
        }

        boolean success = false;
        PrinterResponse statusResponse = null;
        int retry = 0;

        if (transport.write(commandPacket) == commandPacket.length) {
            while (++retry <= 1) {
                // receivePackets returns at most one reply here, and a reply of another type
                // leaves success unchanged.
                for (PrinterResponse response : (List<PrinterResponse>) receivePackets(false, 1)) {
                    if (response.type == 32) {
                        if (response.result == 0x16) {
                            sequence = savedSequence;
                            return queryStatusCode();
                        }
                        if (response.result == 0x11) {
                            success = true;
                            statusResponse = response;
                            continue;
                        }
                        success = false;
                    }
                }

                if (success) {
                    break;
                }
            }

            // Advancing after a successful query makes the next data frame use the following
            // sequence number.
            sequence = savedSequence;
            if (success) {
                nextSequence();
            }

            if (statusResponse != null) {
                if (statusResponse.result == 0x11) {
                    byte[] responseData = statusResponse.data;
                    if (responseData != null) {
                        int dataLength = responseData.length;

                        // Same checks as queryDeviceInfo: at least six data bytes, a length byte
                        // of 4 or more, and the little-endian CRC in bytes 2 to 5 equal to
                        // correctCrc. + binds tighter than ==, so the whole sum is compared.
                        if (dataLength >= 6 && responseData[1] >= 4
                                && (responseData[2] & 0xFF)
                                + ((long) (responseData[3] & 0xFF) << 8)
                                + ((long) (responseData[4] & 0xFF) << 16)
                                + ((long) (responseData[5] & 0xFF) << 24) == correctCrc) {
                            if (dataLength > 9) {
                                int deviceInfoLength = dataLength - 9;
                                byte[] deviceInfoBytes = new byte[deviceInfoLength];
                                for (int j = 0; j < deviceInfoLength; j++) {
                                    deviceInfoBytes[j] = responseData[j + 9];
                                }
                                deviceInfo = new String(deviceInfoBytes);
                            }
                            // Data byte 0 is the status. As a byte it is sign-extended, so values
                            // of 0x80 and above are returned as negative numbers.
                            return responseData[0];
                        }
                        PrinterErrors.setErrorCode(0x0502);
                    } else {
                        PrinterErrors.setErrorCode(0x0405);
                    }
                } else {
                    PrinterErrors.setErrorCode(0x0405);
                }
            } else {
                PrinterErrors.setErrorCode(0x0501);
            }
        } else {
            PrinterErrors.setErrorCode(0x0405);
        }

        return -1;
    }

    public interface Callback {
    }
}
