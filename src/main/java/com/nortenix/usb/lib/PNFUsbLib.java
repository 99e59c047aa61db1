/*
 * Connects a USB pen and maps its raw points onto the screen. ConnectUsb stores the caller's
 * Handler on the XAUsbFreeCore and, unless a pen is already attached, calls connect. connect has
 * the core search the device list with a permission PendingIntent, and a granted permission comes
 * back through mPermissionReceiver and runs connect again. setDevicePosition turns four
 * calibration pairs into a 3x3 perspective matrix, which GetCoordinatePostionXY4Cal applies to
 * each raw point.
 */
package com.nortenix.usb.lib;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.hardware.usb.UsbManager;
import android.os.Handler;

public class PNFUsbLib {
    private static final String ACTION_USB_PERMISSION = "com.nortenix.usb.lib.USB_PERMISSION";

    private static final int PNF_USB_EVENT_CONNECTED = 600;
    private static final int PNF_USB_EVENT_NO_PEN = 700;

    /**
     * Holds the handler, the connection flag and the device that connect and isPenMode read.
     */
    private XAUsbFreeCore mCore = new XAUsbFreeCore();
    private UsbManager mManager;
    private PendingIntent mPermissionIntent;

    // Raw pen point -> screen point, row major: (x, y, 1) times this, divided by the third row.
    private double[] mMatrix = {1, 0, 0, 0, 1, 0, 0, 0, 1};

    public PNFUsbLib(Activity activity, Context context) {
        mManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        mCore.setUsbManager(mManager);

        // The permission answer comes back as this broadcast; the system adds the granted extra,
        // so the intent must stay mutable.
        Intent intent = new Intent(ACTION_USB_PERMISSION);
        // setPackage directs the broadcast to this app only, where mPermissionReceiver receives
        // it.
        intent.setPackage(context.getPackageName());
        mPermissionIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE);
        context.registerReceiver(mPermissionReceiver, new IntentFilter(ACTION_USB_PERMISSION));
    }

    /**
     * Field initializers run before the constructor body, so this field is already set when
     * registerReceiver uses it.
     */
    private final BroadcastReceiver mPermissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A refused permission does nothing: no connect happens and no event is sent.
            if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                connect();
            }
        }
    };

    /**
     * Sends the pen's events to handler from now on, and connects the pen unless it is connected
     * already. Reports 600 when a connection is made and 700 when none is.
     */
    public void ConnectUsb(Handler handler) {
        // The handler is replaced even when a pen is already connected, so later events go to the
        // newest handler.
        mCore.m_SocketHandler = handler;

        // When a pen is already attached, there is no new connect and no 600 event.
        if (isPenMode()) {
            return;
        }
        connect();
    }

    private void connect() {
        // Connects a pen whose permission is held; for one without, asks and waits for the answer.
        mCore.findDeviceList(mPermissionIntent);

        // Decided only after findDeviceList returns. While permission is still pending this
        // reports 700, and the receiver's later connect can then report 600.
        int ev = isPenMode() ? PNF_USB_EVENT_CONNECTED : PNF_USB_EVENT_NO_PEN;
        // arg1 and arg2 are 0, and the payload is a new PenDataClass.
        mCore.m_SocketHandler.obtainMessage(ev, 0, 0, new PenDataClass()).sendToTarget();
    }

    /**
     * True while a pen is connected and still attached.
     */
    public boolean isPenMode() {
        // Checked against the live device list, so an unplugged pen makes this false even before
        // the core clears its flag.
        return mCore.m_connectedDevice && mCore.mDevice != null
                && mManager.getDeviceList().containsKey(mCore.mDevice.getDeviceName());
    }

    /**
     * Sets the mapping that takes each raw[i] to screen[i], and the quadrilateral between them by
     * perspective.
     */
    public void setDevicePosition(PointF[] raw, PointF[] screen) {
        // raw and screen each need four points in matching order. squareToQuad(raw) maps the
        // square to raw, its adjoint maps raw back to the square, and multiplying by
        // squareToQuad(screen) gives raw to screen. The scale that the adjoint leaves behind
        // cancels in the division by w.
        double[] rawToSquare = adjoint(squareToQuad(raw));
        mMatrix = multiply(squareToQuad(screen), rawToSquare);
    }

    public PointF GetCoordinatePostionXY4Cal(int rawX, int rawY) {
        double[] m = mMatrix;
        // Example: the identity matrix gives w = 1 and returns (rawX, rawY) unchanged, which is
        // also the result before setDevicePosition is ever called.
        double w = m[6] * rawX + m[7] * rawY + m[8];
        double x = (m[0] * rawX + m[1] * rawY + m[2]) / w;
        double y = (m[3] * rawX + m[4] * rawY + m[5]) / w;
        return new PointF((float) x, (float) y);
    }

    /**
     * Maps the unit square (0,0) (1,0) (1,1) (0,1) onto q[0] q[1] q[2] q[3].
     */
    private static double[] squareToQuad(PointF[] q) {
        // When dx3 and dy3 are both 0, the quad is a parallelogram, g = h = 0, and the map is
        // affine.
        double dx1 = q[1].x - q[2].x, dx2 = q[3].x - q[2].x, dx3 = q[0].x - q[1].x + q[2].x - q[3].x;
        double dy1 = q[1].y - q[2].y, dy2 = q[3].y - q[2].y, dy3 = q[0].y - q[1].y + q[2].y - q[3].y;

        double den = dx1 * dy2 - dx2 * dy1;
        double g = (dx3 * dy2 - dx2 * dy3) / den;
        double h = (dx1 * dy3 - dx3 * dy1) / den;

        // Example: the unit square (0,0) (1,0) (1,1) (0,1) gives dx1 = 0, dx2 = -1, dy1 = -1, dy2
        // = 0, den = -1 and g = h = 0, which produces the identity matrix.
        return new double[] {
                q[1].x - q[0].x + g * q[1].x, q[3].x - q[0].x + h * q[3].x, q[0].x,
                q[1].y - q[0].y + g * q[1].y, q[3].y - q[0].y + h * q[3].y, q[0].y,
                g, h, 1};
    }

    // The adjoint is the inverse times the determinant, which a perspective mapping ignores.
    private static double[] adjoint(double[] m) {
        return new double[] {
                m[4] * m[8] - m[5] * m[7], m[2] * m[7] - m[1] * m[8], m[1] * m[5] - m[2] * m[4],
                m[5] * m[6] - m[3] * m[8], m[0] * m[8] - m[2] * m[6], m[2] * m[3] - m[0] * m[5],
                m[3] * m[7] - m[4] * m[6], m[1] * m[6] - m[0] * m[7], m[0] * m[4] - m[1] * m[3]};
    }

    private static double[] multiply(double[] a, double[] b) {
        double[] r = new double[9];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                // Row i of a times column j of b, both row major. The result applies b first and a
                // second, so the order of the arguments matters.
                r[i * 3 + j] = a[i * 3] * b[j] + a[i * 3 + 1] * b[3 + j] + a[i * 3 + 2] * b[6 + j];
            }
        }
        return r;
    }
}
