/*
 * Keeps one process-wide list of Channel objects. getInstance creates the manager and its empty
 * list together on the first call, so the other methods act only after that call. setDatas swaps
 * in the caller's list, which then becomes the shared list that addChannel and clearDatas change.
 */
package com.global.toa.fbp12b.domain;

import java.util.ArrayList;

/**
 *  存放Channel实例 单例模式
 */
public class ChannelManager {
    private static ChannelManager manager;
    private static ArrayList<Channel> datas;

    private ChannelManager() {
    }

    public static ChannelManager getInstance() {
        if (manager == null) {
            manager = new ChannelManager();
            datas = new ArrayList<>();
        }
        return manager;
    }

    public void addChannel(Channel channel) {
        if (datas != null) {
            datas.add(channel);
        }
    }

    public ArrayList<Channel> getDatas() {
        if (datas != null)
            return datas;
        else return null;
    }

    public void setDatas(ArrayList<Channel> data){
        if (datas != null)
            datas = data;
    }

    public void clearDatas() {
        if (datas != null && datas.size() > 0) {
            datas.clear();
        }
    }
}
