/*
 * Shows a Bluetooth printer picker that lists bonded devices and devices found by discovery, then
 * connects the shared printer manager to the chosen one. Clicking a list row stops discovery,
 * takes the MAC from the row text and starts a connect on a worker thread behind a progress
 * dialog. The connection outcome returns as an IntCounter on the event bus, and onEventMainThread
 * updates the status line. One broadcast receiver fills the discovery list, and the static
 * btdAddress_all keeps the last clicked row text so a later instance can show it in the status
 * line.
 */
package com.solraren.saasyzjg.view.activity;

import event.bus.core.EventBusHolder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.printer.sdk.PrinterConstants.TransportType;
import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.base.BaseApplication;
import com.solraren.saasyzjg.printer.IntCounter;
import com.solraren.saasyzjg.printer.PrinterManager;
import com.solraren.saasyzjg.printer.ToastUtil;

import java.util.Set;

/**
 * 打印机连接设置界面
 */
public class PrintSettingActivity extends Activity implements View.OnClickListener {

    private ListView lv_paired_devices;
    private ListView lv_new_devices;
    private BluetoothAdapter btAdapter;
    /**
     * Rows are "Name：…\nMac：…" strings, so the click handler can take the MAC from the end of the
     * text. Hint rows are plain resource strings.
     */
    private ArrayAdapter<String> newDevicesArrayAdapters;
    private ArrayAdapter<String> pairedDevicesArrayAdapters;
    private TextView tv_connected_dev;
    private Button btn_bluetooth_search;

    private ImageView iv_setting_usb_topline;       //顶部返回按钮


    /**
     * 获取蓝牙地址用来连接的
     */
    private String btdAddress = null;
    /**
     * Static, so it outlives this activity. initView reads it to label the current connection even
     * when nothing was clicked in this instance, in which case it is still null.
     */
    private static String btdAddress_all;
    /**
     * 打印控制类
     */
    private PrinterManager printerManager = null;

    private static final int REQUEST_CONNECT_DEVICE = 290;
    private static final int REQUEST_ENABLE_BT = 292;
    private static final int ACCESS_COARSE_LOCATION_REQUEST_CODE = 256;
    private BaseApplication myapplication;

    private ProgressDialog m_pDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printsetting);
        myapplication = (BaseApplication) getApplication();
        // The printer manager comes from the application object, so connection state and
        // parameters are shared with other screens rather than owned by this activity.
        printerManager = myapplication.getHelper();

        // Registration must come before a connect can be started so the IntCounter results reach
        // onEventMainThread. onDestroy undoes it.
        EventBusHolder.getInstance().register(this);


        lv_paired_devices = (ListView) findViewById(R.id.lv_paired_devices);
        lv_new_devices = (ListView) findViewById(R.id.lv_new_devices);
        tv_connected_dev = (TextView) findViewById(R.id.tv_connected_dev);
        btn_bluetooth_search = (Button) findViewById(R.id.btn_bluetooth_search);

        //顶部
        iv_setting_usb_topline = (ImageView) findViewById(R.id.iv_printsetting_back);
        iv_setting_usb_topline.setOnClickListener(this);


        initView();

    }


    /**
     * 初始化视图
     */
    private void initView() {
        // Created once and reused. btConnect shows it and onEventMainThread dismisses it on any
        // result code.
        m_pDialog = new ProgressDialog(this);
        m_pDialog.setMessage(this.getResources().getString(R.string.connecting));
        m_pDialog.setIndeterminate(false);
        m_pDialog.setCanceledOnTouchOutside(false);

        btn_bluetooth_search.setOnClickListener(this);
        //第一步，准备好两个ArrayAdaptet来做Listview的Adapter
        pairedDevicesArrayAdapters = new ArrayAdapter<String>(this, R.layout.item_device);
        newDevicesArrayAdapters = new ArrayAdapter<String>(this, R.layout.item_device);

        //第二步，把两个Adapter赋给相应的Listview
        lv_paired_devices.setAdapter(pairedDevicesArrayAdapters);
        lv_paired_devices.setOnItemClickListener(mDeviceClickListener);
        lv_new_devices.setAdapter(newDevicesArrayAdapters);
        lv_new_devices.setOnItemClickListener(mDeviceClickListener);
        //第三步，准备并注册一个广播（接收搜索到的设备，剔除已配对的，把结果add到newDevicesArrayAdapters中去），并注册一个广播：搜索结束后的广播
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // The same receiver is registered under two filters. The single unregisterReceiver call in
        // onDestroy removes both.
        registerReceiver(mReceiver, filter);
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(mReceiver, filter);

        //第四步，拿到蓝牙适配器
        btAdapter = BluetoothAdapter.getDefaultAdapter();
        //第五步，如果没有适配器，提示后返回
        if (btAdapter == null) {
            ToastUtil.show(this, R.string.bt_not_available);
            // Without an adapter the method stops here, so the status line for an existing
            // Bluetooth printer is never filled in.
            return;
        } else if (!btAdapter.isEnabled()) {
            //第六步，如果有蓝牙适配器，并且未打开，启动intent让用户打开蓝牙
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The bonded list is filled later in onActivityResult, and only if the user accepts.
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        } else {
            //第七步，如果蓝牙已经打开了，列出已配对的设备
            Bt_ReadyForScan();
        }

        //如果当前连接的模式就是BT
        if (printerManager.isPrinterSet() && printerManager.getTransportType() == TransportType.TRANS_BT) {
            // The state is refreshed before isConnected is read so the label reflects the link
            // now, not a cached value.
            printerManager.refreshState();
            if (printerManager.isConnected()) {
                tv_connected_dev.setText(getString(R.string.bt_connected_device) + btdAddress_all);
            } else {
                tv_connected_dev.setText(getString(R.string.bt_prepared_but_no_connected)+btdAddress_all);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_printsetting_back:           //顶部返回键点击事件
                finish();
                break;
            case R.id.btn_bluetooth_search:
                if (btAdapter != null && btAdapter.isEnabled()) {
                    // An ongoing scan is cancelled first so that startDiscovery begins a fresh
                    // one.
                    if (btAdapter.isDiscovering()) {
                        btAdapter.cancelDiscovery();
                    }
                    // Clearing also removes a previous "none found" hint, so the finished
                    // broadcast can add it again if this scan finds nothing.
                    newDevicesArrayAdapters.clear();
                    btAdapter.startDiscovery();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the enable prompt leaves the bonded list empty.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_OK) {
            Bt_ReadyForScan();
        }
    }

    /**
     * 将已配对的设备填入列表，没有已配对的设备时填入提示
     */
    private void Bt_ReadyForScan() {
        Set<BluetoothDevice> pairedDevices = btAdapter.getBondedDevices();
        // When nothing is bonded, a hint row is added instead. The click handler recognises it and
        // ignores it.
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                // Rows are appended without clearing first. This runs once per instance, from
                // either initView or onActivityResult.
                pairedDevicesArrayAdapters.add("Name：" + device.getName() + '\n' + "Mac：" + device.getAddress());
            }
        } else {
            String noDevices = getResources().getString(R.string.bt_no_prepare);
            pairedDevicesArrayAdapters.add(noDevices);
        }
    }

    /**
     * 连接打印机
     *
     * @param btAddress 打印机蓝牙地址
     */
    private void btConnect(final String btAddress) {
        // The dialog appears before the parameters are set. connect runs on a new thread, so the
        // UI is not blocked, and completion arrives through the event bus.
        m_pDialog.show();
        printerManager.setConnectionParams(TransportType.TRANS_BT, btAddress);

        new Thread() {
            @Override
            public void run() {
                printerManager.connect();
            }
        }.start();
    }

    /**
     * Listview的点击监听，连接蓝牙设备
     */
    private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> av, View v, int arg2, long arg3) {
            // Discovery is stopped before connecting, including when a hint row was clicked.
            btAdapter.cancelDiscovery();
            // Get the device MAC address, which is the last 17 chars in the View
            btdAddress_all = ((TextView) v).getText().toString();

            // Both hint strings carry no MAC, so clicking them does nothing.
            if (btdAddress_all.equals(getResources().getString(R.string.no_found_bt))) {
                return;
            } else if (btdAddress_all.equals(getResources().getString(R.string.bt_no_prepare))) {
                return;
            } else {
                //对话框浮出
                btdAddress = btdAddress_all.substring(btdAddress_all.length() - 17);
                // Auto-reconnect is turned off before a manual connect to the newly chosen device.
                printerManager.setAutoReconnect(false);
                btConnect(btdAddress);
            }
        }
    };
    /**
     * The BroadcastReceiver that listens for discovered devices
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // 如果不是已配对的,将新扫描到的显示在列表中
                if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    newDevicesArrayAdapters.add("Name：" + device.getName() + '\n' + "Mac：" + device.getAddress());
                }
                // When discovery is finished and nothing was found, show a hint
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // A count of 0 means no unbonded device was found since the last clear, so a hint
                // row is shown instead.
                if (newDevicesArrayAdapters.getCount() == 0) {
                    String noDevices = getResources().getString(R.string.no_found_bt);
                    newDevicesArrayAdapters.add(noDevices);
                }
            }
        }
    };


    @Override
    public void onDestroy() {
        EventBusHolder.getInstance().unregister(this);
        // Unregister broadcast listeners
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }


    /**
     * 打印机信息交互返回信息
     *
     * @param index 291：连接成功，292：连接失败，293：已存在连接，294：未配置打印机
     */
    public void onEventMainThread(IntCounter index) {
        // Dismissed first, so the dialog closes even for unknown codes, which fall to default.
        m_pDialog.dismiss();
        switch (index.value) {
            case 291:
                Log.d("tag", "-------------------------连接成功");
                tv_connected_dev.setText(getString(R.string.bt_connected_device) + btdAddress_all);
                ToastUtil.show(this, R.string.connect_success);
                // Listening starts only after a successful connect. On failure, closeConnection is
                // called instead.
                printerManager.startListening();
                break;
            case 292:
                Log.d("tag", "-------------------------连接失败");
                tv_connected_dev.setText(getString(R.string.bt_no_connected_device));
                ToastUtil.show(this, R.string.connect_faile);
                printerManager.closeConnection();
                break;
            case 293:
                Log.d("tag", "-------------------------已连接");
                ToastUtil.show(this, R.string.connect_exist);
                break;
            case 294:
                Log.d("tag", "-------------------------空");
                ToastUtil.show(this, R.string.config_null);
                break;
            default:
                break;
        }
    }

}
