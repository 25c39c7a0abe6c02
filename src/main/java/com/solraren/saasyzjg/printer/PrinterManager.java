package com.solraren.saasyzjg.printer;

import android.content.Context;
import android.util.Log;

import com.printer.sdk.PrinterConstants.PrinterType;
import com.printer.sdk.PrinterConstants.TransportType;
import com.printer.sdk.PrinterSession;

import java.util.Arrays;

import event.bus.core.EventBusHolder;

/**
 * 打印控制类. One shared instance holds the printer chosen in PrintSettingActivity and drives it
 * through a PrinterSession in raw mode (open(false): identify challenge, then unframed data).
 * Results go out as IntCounter codes on EventBusHolder's bus, which greenrobot delivers to the
 * screens' onEventMainThread. The printer stays chosen for the life of the process.
 */
public class PrinterManager {

	/**
	 * The screens tell results apart by these numbers alone, so a value must not change unless the
	 * screens' handlers change with it.
	 */
	private static final String TAG = "PrinterManager";

	private static final int CONNECTING = 290;
	private static final int CONNECT_SUCCESS = 291;
	private static final int CONNECT_FAILED = 292;
	private static final int CONNECT_EXIST = 293;
	private static final int CONFIG_NULL = 294;
	private static final int SEND_SUCCESS = 295;
	private static final int SEND_FAILED = 296;
	private static final int DATA_EMPTY = 324;
	private static final int PRINTING = 326;

	/** PrinterCommand.writeData refuses a raw write above 10 KB, so a receipt goes out in slices. */
	private static final int MAX_RAW_SEND = 10 * 1024;

	private static PrinterManager instance;

	/**
	 * Volatile because isPrinterSet and refreshState read it on the UI thread without the lock
	 * that connect and printJob hold.
	 */
	private volatile PrinterSession session = null;
	private TransportType transportType = null;
	private String address = null;
	private volatile PrinterType printType = PrinterType.PT_THERMAL;
	private volatile boolean connected = false;
	/** Only recorded: print() opens the link whenever it is down, as the screens close it after each print. */
	private boolean autoReconnect = true;

	private PrinterManager() {
	}

	public static synchronized PrinterManager getInstance() {
		if (instance == null) {
			instance = new PrinterManager();
		}
		return instance;
	}

	public boolean isPrinterSet() {
		return session != null;
	}

	public TransportType getTransportType() {
		return transportType;
	}

	/**
	 * The type the printer reported when last opened; PT_THERMAL until then.
	 */
	public PrinterType getPrintType() {
		return printType;
	}

	/**
	 * The state cached by connect, print, close and refreshState, so it is cheap on the UI thread.
	 */
	public boolean isConnected() {
		return connected;
	}

	public boolean isAutoClose() {
		return true;
	}

	public void setAutoReconnect(boolean autoReconnect) {
		this.autoReconnect = autoReconnect;
	}

	/**
	 * address is a MAC for TRANS_BT and "host:port" for TRANS_WIFI. Opens nothing. The same printer
	 * again keeps its session and link; another one gets a new session, whose open closes the old
	 * link (the transports share one static socket).
	 */
	public void setConnectionParams(TransportType transportType, String address) {
		// address must not be null, as it is compared with equals. Picking the same printer again
		// keeps the session, so a working link is not torn down.
		if (session != null && transportType == this.transportType && address.equals(this.address)) {
			return;
		}
		this.transportType = transportType;
		this.address = address;
		connected = false;
		session = new PrinterSession(transportType, address);
	}

	/**
	 * Blocks (Bluetooth connect plus the identify exchange), so callers run it off the UI thread.
	 * Posts 294 with no printer set, 293 when already connected, else 291 or 292.
	 */
	public synchronized void connect() {
		// Read once, so a setConnectionParams running meanwhile cannot swap the session between
		// the check and the open.
		PrinterSession session = this.session;
		if (session == null) {
			post(CONFIG_NULL);
		} else if (connected) {
			post(CONNECT_EXIST);
		} else {
			post(open(session) ? CONNECT_SUCCESS : CONNECT_FAILED);
		}
	}

	/**
	 * Re-reads the link state from the transport's isConnected(): on Bluetooth it only reads the
	 * socket state (on WiFi it sends a byte, so not for the UI thread; PrintSettingActivity calls
	 * this for TRANS_BT only).
	 */
	public void refreshState() {
		PrinterSession session = this.session;
		connected = session != null && session.isConnected();
	}

	/**
	 * Raw mode has no status channel to watch: print() checks the link when it starts.
	 */
	public void startListening() {
	}

	/**
	 * Closes the link.
	 */
	public synchronized void closeConnection() {
		PrinterSession session = this.session;
		if (session != null) {
			session.close();
		}
		connected = false;
	}

	/**
	 * Called on the UI thread: the job runs on its own thread and always ends in 295 (sent) or 296
	 * (failed), which close the screens' spinner. Before that it may post 324 (no data), 294 (no
	 * printer set), 290 and 292 (reconnecting, reconnect failed) and 326 (printing).
	 */
	public void print(final byte[] data, Context context) {
		new Thread() {
			@Override
			public void run() {
				post(printJob(data) ? SEND_SUCCESS : SEND_FAILED);
			}
		}.start();
	}

	/**
	 * Synchronized like connect and closeConnection, so two print threads never interleave their
	 * slices on the one link.
	 */
	private synchronized boolean printJob(byte[] data) {
		PrinterSession session = this.session;
		if (data == null || data.length == 0) {
			post(DATA_EMPTY);
			return false;
		}
		if (session == null) {
			post(CONFIG_NULL);
			return false;
		}
		try {
			// The cached flag alone can be stale after the printer drops the link, so the
			// transport is asked as well.
			if (!connected || !session.isConnected()) {
				post(CONNECTING);
				if (!open(session)) {
					post(CONNECT_FAILED);
					return false;
				}
			}
			post(PRINTING);
			if (sendRaw(session, data)) {
				return true;
			}
			Log.w(TAG, "print failed, error " + session.getErrorCode());
		} catch (RuntimeException e) {
			Log.e(TAG, "print failed", e);
		}
		// After a failed send the link state is unknown, so the next print opens it anew.
		closeConnection();
		return false;
	}

	/**
	 * Opens the transport and runs the identify exchange, which also gives the printer type.
	 */
	private boolean open(PrinterSession session) {
		try {
			connected = session.open(false);
		} catch (RuntimeException e) {
			// BluetoothAdapter.getRemoteDevice throws on an address that is not a MAC.
			Log.e(TAG, "open failed", e);
			connected = false;
		}
		if (connected) {
			// printType changes only on a successful open; a failed open keeps the last reported
			// type.
			printType = session.getPrinterType();
		} else {
			Log.w(TAG, "open failed, error " + session.getErrorCode());
		}
		return connected;
	}

	private boolean sendRaw(PrinterSession session, byte[] data) {
		// A 25,000-byte receipt goes out as 10,240 + 10,240 + 4,520 bytes.
		for (int from = 0; from < data.length; from += MAX_RAW_SEND) {
			byte[] slice = Arrays.copyOfRange(data, from, Math.min(from + MAX_RAW_SEND, data.length));
			// A short write counts as a failure, and the remaining slices are not sent.
			if (session.sendData(slice) != slice.length) {
				return false;
			}
		}
		return true;
	}

	private void post(int code) {
		EventBusHolder.getInstance().post(new IntCounter(code));
	}

}
