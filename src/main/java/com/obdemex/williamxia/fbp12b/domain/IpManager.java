/*
 * Collects discovered device IPs, MACs and an IP-to-name map in static collections behind one
 * lazily created instance. getInstance must run first, since addIP uses the list without a null
 * check. Getters return the live collections, so callers see later additions and clearDatas.
 */
package com.obdemex.williamxia.fbp12b.domain;

import java.util.ArrayList;
import java.util.HashMap;

public class IpManager {

	private boolean isExist;
	private static ArrayList<String> ipDatas;
	private static ArrayList<String> macDatas;
	private static HashMap deviceDatas;
	private static IpManager manager;

	private IpManager() {
	}

	public static IpManager getInstance() {
		if (manager == null) {
			manager = new IpManager();
			ipDatas = new ArrayList<String>();
			macDatas = new ArrayList<String>();
			deviceDatas = new HashMap();
		}
		return manager;
	}

	/**
	 * A linear scan sets isExist when ip is already listed; new values are appended, keeping
	 * first-seen order without repeats.
	 */
	public void addIP(String ip) {
		if (ipDatas.size() != 0) {
			for (int i = 0; i < ipDatas.size(); i++) {
				if (ipDatas.get(i).equals(ip)) {
					isExist = true;
					break;
				} else {
					isExist = false;
				}
			}
			if (!isExist) {
				ipDatas.add(ip);
			}
		} else {
			ipDatas.add(ip);
		}
	}

	public ArrayList<String> getIpAddress() {
		if (ipDatas != null) {
			return ipDatas;
		} else {
			return null;
		}
	}

	/**
	 * Repeats are dropped as addIP drops them, so that both detectors' replies leave one MAC per
	 * IP, in the same order as the IP list.
	 */
	public void addMac(String mac) {
		if (macDatas != null && !macDatas.contains(mac)) {
			macDatas.add(mac);
		}

	}

	public ArrayList<String> getMacAddress() {
		if (macDatas != null) {
			return macDatas;
		} else {
			return null;
		}
	}

	/**
	 * A repeated ip overwrites the earlier name.
	 */
	public void addDeviceName(String ip, String name) {
		if (deviceDatas != null) {
			deviceDatas.put(ip, name);
		}
	}
	
	public HashMap<String, String> getDeviceDatas() {
		if (deviceDatas != null) {
			return deviceDatas;
		} else {
			return null;
		}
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
