/*
 * Carries one device name, set through the constructor into a public field.
 */
package com.obdemex.williamxia.fbp12b.Events;

/**
 * 用于更新DeviceName的Event类
 */
public class ResetDeviceNameEvenet {
    public String mDeviceName;
    public ResetDeviceNameEvenet(String DeviceName) {
        this.mDeviceName = DeviceName;
    }
}
