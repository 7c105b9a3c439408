/*
 * Collects the addresses of devices found on the network in static collections shared through one
 * lazily created instance. IPs and MACs go into separate ordered lists that drop repeats, and a
 * map links each IP to a name string. getInstance must run first because it allocates all three
 * collections, and clearDatas empties them so that a new round of discovery can start.
 */
package com.global.toa.fbp12b.domain;

import java.util.ArrayList;
import java.util.HashMap;

public class IpManager {
    private static IpManager manager;
    private static ArrayList<String> ipDatas;
    private static ArrayList<String> macDatas;
    private static HashMap deviceDatas;
    private boolean isExist;

    private IpManager() {
    }

    public static IpManager getInstance() {
        if (manager == null) {
            manager = new IpManager();
            ipDatas = new ArrayList<>();
            macDatas = new ArrayList<>();
            deviceDatas = new HashMap();
        }
        return manager;
    }

    /**
     * 添加IP，去重
     * @param ipAddress
     */
    public void addIP(String ipAddress) {
        // Linear scan for an equal string: isExist is reset on each mismatch and set on a match,
        // which ends the loop. For example, with [a, b], adding b passes a (false) and then hits b
        // (true), so nothing is added.
        if (ipDatas.size() != 0) {
            for (int i=0; i<ipDatas.size(); i++) {
                if(ipDatas.get(i).equals(ipAddress)) {
                    isExist = true;
                    break;
                } else isExist = false;
            }
            if (!isExist) ipDatas.add(ipAddress);
        } else ipDatas.add(ipAddress);
    }

    public ArrayList<String> getIpAddress() {
        if (ipDatas != null)
            return ipDatas;
        else return null;
    }

    /**
     * Repeats are dropped as in addIP, so that both detectors' replies leave one MAC per IP, in
     * the same order as ipDatas.
     */
    public void addMac(String macAddress) {
        if (macDatas != null && !macDatas.contains(macAddress)) {
            macDatas.add(macAddress);
        }
    }
    public ArrayList<String> getMacAddress() {
        if (macDatas != null)
            return macDatas;
        else return null;
    }

    public void addDeviceName(String Ip, String className) {
        if (deviceDatas != null) {
            // put replaces any name stored earlier for the same IP.
            deviceDatas.put(Ip, className);
        }
    }
    public HashMap<String, String> getDeviceDatas() {
        if (deviceDatas != null)
            return deviceDatas;
        else return null;
    }

    public void clearDatas() {
        if (ipDatas != null) {
            ipDatas.clear();
        }
        if (macDatas != null) {
            macDatas.clear();
        }
        if (deviceDatas != null) {
            deviceDatas.clear();
        }
    }

}
