/*
 * Bridges Java and native pen code. The native methods carry pen input and the results of
 * Java-side pickers, calibration and settings, while the static Java methods turn requests into
 * empty messages on the Sketchbook activity's handler. Each posting method casts
 * Sketchbook.mActivity to Sketchbook, so that field must already hold a Sketchbook before any of
 * them runs. Device position and calibration scale changes skip the handler and call Sketchbook's
 * static methods directly, on the caller's thread.
 */
package com.beldator.lib;

import android.util.Log;

import com.beldator.Sketchbook;
import com.beldator.calibration.CalibActivity;

public class Pen {

	/**
	 * These are implemented in a native library that must be loaded before any of them is called;
	 * otherwise they throw UnsatisfiedLinkError.
	 */
	public static native void onPenEvent(int state, float x, float y, int pressure);
	public static native void setIsMenuKey(int isMenuKey);

	public static native void receiveSendImageResult(int result);
	public static native void passPhotoPath(String path);
	public static native void colorPickerResult(float r, float g, float b);
	public static native void manualCalibrationResult(int success,float lx, float ly, float rx, float ry, float cx, float cy, float ux, float uy, int width, int height);
	public static native void devicePostionResult(int position, float dotx, float doty,float lx, float ly, float rx, float ry, float ux, float uy);
    public static native void closeSetting(int hoveringflag, int autolockflag, int alwaysshowcalibrationflag, int alwaysshowpencaliflag);
    
    public static void loadPhoto() {
    	Log.i("pen.java", "loadPhoto");
    	((Sketchbook)Sketchbook.mActivity).mHandler.sendEmptyMessage(Sketchbook.CALLED_FROM_LOADPHOTO);
    }
    
    public static void sendImage(final String path) {
    	Log.i("sendImage", path);
    	// The path is parked in a static field before the message is posted, so the handler reads
    	// it later; a second call before the message is handled overwrites it.
    	Sketchbook.sendImagePath = path;
    	((Sketchbook)Sketchbook.mActivity).mHandler.sendEmptyMessage(Sketchbook.CALLED_FROM_SEND_PHOTO);
    }
    
    public static void setCalibration() {
    	Log.i("pen.java", "setCalibration");
    	((Sketchbook)Sketchbook.mActivity).mHandler.sendEmptyMessage(Sketchbook.CALLED_FROM_CALIBRATION);
    }

    public static void manualCalibration() {
    	Log.i("pen.java", "manualCalibration");
    	((Sketchbook)Sketchbook.mActivity).mHandler.sendEmptyMessage(Sketchbook.CALLED_FROM_MANUAL_CALIBRATION);
    }

    public static void openColorPicker() {
    	Log.i("pen.java", "openColorPicker");
    	((Sketchbook)Sketchbook.mActivity).mHandler.sendEmptyMessage(Sketchbook.CALLED_FROM_COLOR_PICKER);
    }

    public static void openSetting() {
    	Log.i("pen.java", "openSetting");
    	((Sketchbook)Sketchbook.mActivity).mHandler.sendEmptyMessage(Sketchbook.CALLED_FROM_SETTING);

    }

    public static void changeDevicePosition(int position) {
    	Log.i("pen.java", String.format("changeDevicePosition left = %d", position));


        // Only 1 sets leftDevice true; any other value, such as 0 or 2, sets it false.
        if(position == 1){
        	CalibActivity.leftDevice = true;
        }else{
        	CalibActivity.leftDevice = false;
        }
        Log.d("test","CalibActivity.leftDevice : " + CalibActivity.leftDevice);
        
        // The calibration position is recomputed before the sensor orientation is set from the new
        // flag.
        Sketchbook.setCalibrationPosition();
        Sketchbook.setSensorOrientation(CalibActivity.leftDevice);

    }

    public static void changeCaliScale(float x, float y, float newScale) {
    	Log.i("pen.java", String.format("changeCaliScale pos(%.2f, %.2f) newScale = %f", x, y, newScale));
        
    	Sketchbook.setCalibrationScale(x, y, newScale);
    }    
}
