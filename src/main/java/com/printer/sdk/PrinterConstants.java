/*
 * Holds the enums that select a command family and a transport. PrinterSession indexes PrinterType
 * by ordinal, so the order of its constants matters.
 */
package com.printer.sdk;

public class PrinterConstants {
    public PrinterConstants() {
    }

    public static enum PrinterType {
        PT_DOT24,
        PT_DOT9,
        PT_THERMAL,
        PT_INK;

        private PrinterType() {
        }
    }

    public static enum TransportType {
        TRANS_WIFI,
        TRANS_BT,
        TRANS_USB;

        private TransportType() {
        }
    }
}
