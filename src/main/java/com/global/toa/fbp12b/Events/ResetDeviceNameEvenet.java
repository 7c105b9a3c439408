/*
 * Carries one device name string, set by the constructor and read through the public field.
 */
package com.global.toa.fbp12b.Events;

public class ResetDeviceNameEvenet {

    public String mDeviceName;

    public ResetDeviceNameEvenet(String mDeviceName) {
        this.mDeviceName = mDeviceName;
    }

}
