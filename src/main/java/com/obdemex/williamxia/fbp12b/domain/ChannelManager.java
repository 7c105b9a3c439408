/*
 * Keeps one shared list of Channel objects behind a lazily created singleton; until getInstance
 * has run the list is null, so add, set and clear do nothing.
 */
package com.obdemex.williamxia.fbp12b.domain;

import java.util.ArrayList;

/**
 * 管理个个类
 */
public class ChannelManager {

	private static ArrayList<Channel> datas;
	private static ChannelManager manager;

	private ChannelManager() {
	}

	public static ChannelManager getInstance() {
		if (manager == null) {
			manager = new ChannelManager();
			datas = new ArrayList<Channel>();
		}
		return manager;
	}

	public void addChannel(Channel channel) {
		if (datas != null) {
			datas.add(channel);
		}
	}

	public ArrayList<Channel> getDatas() {
		if (datas != null) {
			return datas;
		} else {
			return null;
		}
	}

	/**
	 * ch replaces the list only after getInstance has created one.
	 */
	public void setDatas(ArrayList<Channel> ch) {
		if (datas != null) {
			datas = ch;
		}
	}

	public void clearDatas() {
		if (datas != null && datas.size() > 0) {
			datas.clear();
		}
	}

}
