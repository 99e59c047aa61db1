/*
 * Holds one public int field, Pen_Temperature, which starts at 0.
 */
package com.nortenix.usb.lib;

/**
 * Payload of every pen event sent to the handler given to PNFUsbLib.ConnectUsb.
 */
public class PenDataClass {
    public int Pen_Temperature = 0;
}
