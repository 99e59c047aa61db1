/*
 * Finds a USB device with one of a fixed set of vendor/product IDs, opens a connection on its
 * interrupt IN and OUT endpoints, and runs a background thread that reads 14-byte reports. Each
 * report is posted to a Handler and parsed as two 6-byte records: two 16-bit lengths become an (x,
 * y) point through CalcOperation, and a state bit drives a down/move/up/hover state machine. The
 * resulting events go as Messages to m_SocketHandler. Callers set the UsbManager first, then use
 * either findDeviceList/setDevice/connectDevice or findPenInterface/setPenInterface; start and
 * stop control the reader through a shared stop flag.
 */
package com.nortenix.usb.lib;

import android.app.PendingIntent;
import android.graphics.Point;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.os.Handler;
import android.util.Log;

import java.nio.ByteBuffer;

public class XAUsbFreeCore {
    private static final String TAG = "XAUsbFreeCore";
    /**
     * Shared instance, created lazily by getInstance; every caller of getInstance works on this
     * same object and its connection state.
     */
    static XAUsbFreeCore obj = null;
    private UsbManager mManager;

    public UsbDevice mDevice;
    private UsbDeviceConnection mDeviceConnection;

    private UsbDeviceConnection connectionRead;
    private UsbDeviceConnection connectionWrite;
    private UsbEndpoint usbEndpointRead;
    private UsbEndpoint usbEndpointWrite;
    private UsbInterface mInterface;
    private WaiterThread mWaiterThread;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so parsed
     * packets run on that thread, not on the reader thread.
     */
    private Handler mUSBHandler = new Handler();

    /**
     * Must be assigned before packets arrive, because PNFEventHandler dereferences it for every
     * event without a null check.
     */
    public Handler m_SocketHandler = null;
    public boolean m_connectedDevice = false;

    final int SENSOR_DISTANCE = 1040;
    /**
     * With SENSOR_DISTANCE 1040, sd_sqr is 1081600 and sd2 is 2080; CalcOperation uses both.
     */
    final int sd_sqr = SENSOR_DISTANCE * SENSOR_DISTANCE;
    final int sd2 = SENSOR_DISTANCE * 2;
    /**
     * Jump threshold, in output units, above which PNFEventHandler relabels a move event as 800.
     */
    final int rmd_const = 600;

    Point lastRawPoint = new Point();

    public byte[] My_buffer = new byte[12];

    private int nPreX = 0;
    private int nPreY = 0;
    private int nPrevState = 0;

    private final int STATE_INIT = 100;
    private final int STATE_STARTED = 200;

    /**
     * findDeviceList does nothing while this holds STATE_STARTED; the value changes only through
     * setStatecode.
     */
    private int m_statecode = STATE_INIT;

    public static XAUsbFreeCore getInstance(){
        if(obj == null){
            obj = new XAUsbFreeCore();
            obj.mDevice = null;
            obj.m_connectedDevice = false;
        }
        return  obj;
    }

    public void setUsbManager(UsbManager usbManager) {
        mManager = usbManager;
    }

    public UsbManager getUsbManager() {
        return mManager;
    }

    /**
     * Takes the first device whose interface lookup succeeds and hands it to setDevice. A
     * permission request made during the lookup is asynchronous, so a device that lacks permission
     * is matched but not connected by this call.
     */
    public void findDeviceList(PendingIntent permissionIntent) {
        if (m_statecode == STATE_STARTED) {
            return;
        }

        for (UsbDevice device : mManager.getDeviceList().values()) {
            //determine interface.
            UsbInterface intf = findDeviceInterface(device, permissionIntent);

            // output.
            Log.i(TAG, "-------------------------------------");
            Log.i(TAG, "Model:" + device.getDeviceName());
            Log.i(TAG, "Id:" + device.getDeviceId());
            Log.i(TAG, "Class:" + device.getDeviceClass());
            Log.i(TAG, "Protocol:" + device.getDeviceProtocol());
            Log.i(TAG, "VendorId:" + device.getVendorId());
            Log.i(TAG, "ProductId:" + device.getProductId());
            Log.i(TAG, "-------------------------------------");

            if (intf != null) {
                setDevice(device, intf);
                break;
            }

        }
    }

    // Search Interface
    public UsbInterface findDeviceInterface(UsbDevice device, PendingIntent permissionIntent) {
        UsbInterface ui = null;

        int vid = device.getVendorId();
        int pid = device.getProductId();

        int count = device.getInterfaceCount();
        for (int i = 0; i < count; i++) {
            ui = device.getInterface(i);

            if (vid == 0x1B38 && pid == 0x4617)
            {
                if (!mManager.hasPermission(device)) {
                    mManager.requestPermission(device, permissionIntent);
                }

                break;
            }

            if (vid == 0x1B38 && pid == 0x469B)
            {
                if (!mManager.hasPermission(device)) {
                    mManager.requestPermission(device, permissionIntent);
                }

                break;
            }

            if (vid == 0x1b38 && pid == 0x461A)
            {
                if (!mManager.hasPermission(device)) {
                    mManager.requestPermission(device, permissionIntent);
                }

                break;
            }

            if (vid == 0x1b38 && pid == 0x461C)
            {
                if (!mManager.hasPermission(device)) {
                    mManager.requestPermission(device, permissionIntent);
                }

                break;
            }

            ui = null;
        }
        return ui;
    }

    // Input Device into object.
    public void setDevice(UsbDevice device, UsbInterface intf) {
        // Connection goes ahead only for a device with exactly one interface whose first endpoint
        // uses interrupt transfers, and only if permission is already granted.
        if (device.getInterfaceCount() != 1) {
            Log.e(TAG, "could not find interface");
            return;
        }

        if (intf.getEndpointCount() != 2) {
            Log.e(TAG, "could not find endpoint");
            return;
        }

        UsbEndpoint ep = intf.getEndpoint(0);
        if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_INT) {
            Log.e(TAG, "endpoint is not interrupt type");
            return;
        }

        if (mManager.hasPermission(device)) {

            this.connectDevice(device);
        }
    }


    public void connectDevice(UsbDevice device) {
        if (device == null)
            return;

        // The reader thread is started before mDevice is assigned, so for a short time it can run
        // while mDevice is still null.
        if (communicateDevice(device)) {
            this.start();

            mDevice = device;
            m_connectedDevice = true;
        } else {
            mDevice = null;
            m_connectedDevice = false;
        }
    }

    private boolean communicateDevice(UsbDevice device) {
        UsbEndpoint epIN = null;
        UsbEndpoint epOUT = null;
        UsbInterface usbInterfaceRead = null;
        UsbInterface usbInterfaceWrite = null;

        boolean UsingSingleInterface = true;

        // The flag is a constant true, so the read and write sides always share interface 0 and
        // its endpoints 0 and 1.
        if (UsingSingleInterface) {
            usbInterfaceRead = device.getInterface(0);
            usbInterfaceWrite = usbInterfaceRead;

            if (usbInterfaceRead.getEndpointCount() == 2) {
                epIN = usbInterfaceRead.getEndpoint(0);
                epOUT = usbInterfaceRead.getEndpoint(1);
            }
        } else {
            usbInterfaceRead = device.getInterface(0);
            usbInterfaceWrite = device.getInterface(1);

            if (usbInterfaceRead.getEndpointCount() == 1 && usbInterfaceWrite.getEndpointCount() == 1) {
                epIN = usbInterfaceRead.getEndpoint(0);
                epOUT = usbInterfaceWrite.getEndpoint(0);
            }
        }
        if (epIN == null || epOUT == null) {
            return false;
        }

        // Each endpoint is assigned by its reported direction, not by its index, so a device that
        // lists OUT first still works. Only interrupt endpoints are taken.
        if (epIN.getType() == UsbConstants.USB_ENDPOINT_XFER_INT) {
            if (epIN.getDirection() == UsbConstants.USB_DIR_IN) {
                usbEndpointRead = epIN;
            } else if (epIN.getDirection() == UsbConstants.USB_DIR_OUT) {
                usbEndpointWrite = epIN;
            }
        }

        if (epOUT.getType() == UsbConstants.USB_ENDPOINT_XFER_INT) {
            if (epOUT.getDirection() == UsbConstants.USB_DIR_IN) {
                usbEndpointRead = epOUT;
            } else if (epOUT.getDirection() == UsbConstants.USB_DIR_OUT) {
                usbEndpointWrite = epOUT;
            }
        }

        if (usbEndpointRead == null || usbEndpointWrite == null) {
            return false;
        }

        // A read connection left from an earlier connect is closed, which releases its interface.
        if (connectionRead != null) {
            connectionRead.close();
        }
        connectionRead = mManager.openDevice(device);

        // The claim result is only logged; the method returns true whether or not the claim
        // succeeded.
        boolean claimed = connectionRead.claimInterface(usbInterfaceRead, true);
        if (claimed == true) {
            Log.i(TAG, " claimInterface == true");
        } else {
            Log.i(TAG, " claimInterface == false");
        }

        if (UsingSingleInterface) {
            // In the single-interface case both directions share one connection, so closing
            // connectionRead also ends the write side.
            connectionWrite = connectionRead;
        } else {
            connectionWrite = mManager.openDevice(device);
            connectionWrite.claimInterface(usbInterfaceWrite, true);
        }

        return true;
    }

    public int getStatecode() {
        return m_statecode;
    }

    public void setStatecode(int state) {
        m_statecode = state;
    }

    public boolean isHasPermmistion() {
        boolean hasPermission = false;
        if (mDevice != null) {
            hasPermission = mManager.hasPermission(mDevice);
            if (hasPermission == true) {
                Log.i(TAG, " hasPermission === true");
            } else {
                Log.i(TAG, " hasPermission === false");
            }
        }
        return hasPermission;
    }

    public String toHexString(byte[] buf) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            // Adding 0x100 always yields three hex digits, and dropping the first keeps two; for
            // example, 0x0A becomes "10a", then "0a". Each byte is followed by a space.
            sb.append(Integer.toHexString((buf[i] & 0xff) + 0x100).substring(1));
            sb.append(" ");
        }
        return sb.toString();
    }

    public String asHexString(byte hexbyte[]) {
        StringBuffer sb = new StringBuffer(hexbyte.length * 2);
        for (int x = 0; x < hexbyte.length; x++) {
            // Prefixing "0" and keeping the last two characters pads single digits; 0x0A gives
            // "0a" and 0xFF gives "0ff", which becomes "ff".
            String hexaDecimal = "0" + Integer.toHexString(hexbyte[x] & 0xff);
            sb.append(hexaDecimal.substring(hexaDecimal.length() - 2));
        }
        return sb.toString();
    }

    public short byteToShort(byte bytelow, byte bytehi) {
        short nRet = 0;
        // The compound += narrows the result to short; low 0x34 with high 0x12 gives 0x1234 =
        // 4660, while high 0xFF with low 0xFF wraps to -1.
        nRet += (bytehi & 0xff) << 8;
        nRet += bytelow & 0xff;
        return nRet;
    }

    /**
     * Treats the two offset lengths as radii from two points sd apart and computes x = (sd² + l² −
     * h²) / 2sd and y = sqrt(|l² − x²|). For example, with both lengths 3295, each offset is 1040,
     * x = 1081600 / 2080 = 520, and y = sqrt(811200) ≈ 900.7, so the result is (3520, 1100).
     */
    public Point CalcOperation(int Len_L, int Len_R) {
        // l_sqr
        double dbuf = Len_R - 2255;
        double l_sqr = dbuf * dbuf;

        // h_sqr
        dbuf = Len_L - 2255;
        double h_sqr = dbuf * dbuf;

        //x
        double xbuf = (sd_sqr + l_sqr - h_sqr) / sd2;

        //y
        dbuf = xbuf * xbuf;
        double ybuf = Math.abs(l_sqr - dbuf);
        ybuf = Math.sqrt(ybuf);

        int x = (int) (xbuf + (3000));
        int y = (int) (ybuf + (200));

        return new Point(x, y);
    }

    public void PNFEventHandler(int ev, int RawX, int RawY, int temperature) {
        PenDataClass penData = new PenDataClass();
        penData.Pen_Temperature = temperature;

    /// Remove Mouse Move
        int rmdX = Math.abs(lastRawPoint.x - RawX);
        int rmdY = Math.abs(lastRawPoint.y - RawY);
        // STATE_STARTED has the value 200, the same as the move event code, so only moves are
        // checked. For example, a move from (1000,1000) to (1700,1000) gives rmdX 700 > 600 and is
        // sent as 800.
        if (ev == STATE_STARTED) {
            if (rmdX > rmd_const || rmdY > rmd_const)
                ev = 800;
        }

        this.m_SocketHandler.obtainMessage(ev, RawX, RawY, penData).sendToTarget();
        // Updated after every event, including hover and up, so the jump check always compares
        // against the last point sent.
        lastRawPoint = new Point(RawX, RawY);
    }

    public void parse_packet(byte[] bArray, int offset) {
        // The gate tests byte 0 of the whole array even when offset is 6, so both records in a
        // report are skipped whenever that byte is zero.
        if (bArray[0] != 0) //IE 0x00 Packet
        {
            int Len_R = byteToShort(bArray[offset + 1], bArray[offset + 2]);
            int Len_L = byteToShort(bArray[offset + 3], bArray[offset + 4]);

            Point pos = CalcOperation(Len_L, Len_R);

            int x = pos.x;
            int y = pos.y;

            int state = bArray[offset + 5] & 0x01;
            // Temperature is always read from byte 13, the last byte of the 14-byte report, and
            // keeps only its low six bits (0–63).
            int temperature = bArray[13] & 0x3F;

            // nPrevState only ever holds 0 or 1, so these four branches cover every transition. A
            // move is sent only when the point changed, and nPreX/nPreY are updated only in the
            // move branch.
            if (nPrevState != 1 && state == 1) //down
            {
                PNFEventHandler(100, x, y, temperature);
                nPrevState = state;
            } else if (nPrevState == 1 && state == 0) //up
            {
                PNFEventHandler(300, x, y, temperature);
                nPrevState = state;
            } else if (nPrevState == 0 && state == 0) //hover
            {
                PNFEventHandler(400, x, y, temperature);
                nPrevState = state;
            } else if (nPrevState == 1 && state == 1) //move
            {
                if (nPreX != x || nPreY != y) {
                    PNFEventHandler(200, x, y, temperature);
                }

                nPreX = x;
                nPreY = y;
                nPrevState = state;
            }

        }
    }

    /**
     * Matches only two of the four product IDs accepted by findDeviceInterface and, unlike it,
     * requests no permission; for a match it returns interface 0.
     */
    public UsbInterface findPenInterface(UsbDevice device) {
        UsbInterface ui = null;

        int vid = device.getVendorId();
        int pid = device.getProductId();

        int count = device.getInterfaceCount();
        for (int i = 0; i < count; i++) {
            ui = device.getInterface(i);

            if (vid == 0x1B38 && pid == 0x461A)
            {
                return ui;
            } else if (vid == 0x1B38 && pid == 0x461C)
            {
                return ui;
            }

            ui = null;
        }

        return ui;
    }

    public boolean setPenInterface(UsbDevice device, UsbInterface intf) {
        // Any earlier pen connection is released and closed first, which also clears mDevice.
        if (mDeviceConnection != null) {
            if (mInterface != null) {
                mDeviceConnection.releaseInterface(mInterface);
                mInterface = null;
            }
            mDeviceConnection.close();
            mDevice = null;
            mDeviceConnection = null;
        }

        if (device != null && intf != null) {
            UsbDeviceConnection connection = mManager.openDevice(device);
            if (connection != null) {
                boolean open = connection.claimInterface(intf, true);

                if (open == true) {
                    mDevice = device;
                    mDeviceConnection = connection;
                    mInterface = intf;

                    // communicateDevice opens its own read connection, separate from the one
                    // claimed just above; its return value is not checked here.
                    communicateDevice(device);

                    this.start();
                    m_connectedDevice = true;

                    return true;
                } else {
                    connection.close();
                }
            }
        }

        // Reached only on failure; with no connection left, the reader thread is flagged to stop
        // and its read connection closed.
        if (mDeviceConnection == null) {
            if (mWaiterThread != null) {
                this.stop();
                connectionRead.close();
                mWaiterThread = null;
                m_connectedDevice = false;
            }
        }
        return false;

    }


    /**
     * An earlier reader is only flagged to stop, not joined, so it can still be blocked in
     * requestWait while the new thread starts.
     */
    public void start() {
        if (mWaiterThread != null) {
            this.stop();

            mWaiterThread = null;
        }

        mWaiterThread = new WaiterThread();
        mWaiterThread.start();
    }

    public void stop() {
        // Locks the same monitor that WaiterThread.run holds while it reads mStop, so the flag set
        // here is seen on its next loop pass.
        synchronized (mWaiterThread) {
            mWaiterThread.mStop = true;
        }
    }


    private class WaiterThread extends Thread {
        public boolean mStop;

        @Override
        public void run() {
            UsbRequest request = new UsbRequest();

            int bufferDataLength = usbEndpointRead.getMaxPacketSize();

            Log.i(TAG, "bufferDataLength==>" + bufferDataLength);
            // The buffer size is fixed at 14 bytes whatever the endpoint reports, matching the two
            // 6-byte records plus the temperature byte that parse_packet reads.
            bufferDataLength = 14;

            final ByteBuffer buffer = ByteBuffer.allocate(bufferDataLength);
            request.initialize(connectionRead, usbEndpointRead);

            while (true) {
                synchronized (this) {
                    if (mStop) {
                        break;
                    }
                }

                request.setClientData(this);
                request.queue(buffer, bufferDataLength);

                // The loop also ends when requestWait returns some other request or none, for
                // example after the connection closes.
                if (connectionRead.requestWait() != request) {
                    break;
                }

                // The copy is needed because the posted Runnable runs later, while the next queued
                // read is already refilling the shared buffer.
                final byte[] byteBuffer = buffer.array().clone();

                mUSBHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        parse_packet(byteBuffer, 0);
                        parse_packet(byteBuffer, 6);

                    }
                });

                buffer.clear();
            }
            request.close();
        }
    }

}
