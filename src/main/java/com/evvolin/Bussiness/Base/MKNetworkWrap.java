/*
 * Hands business GET and POST calls, unchanged, to the shared MKNetwork instance, through one
 * lazily made instance of its own.
 */
package com.evvolin.Bussiness.Base;

import com.evvolin.Network.MKNetwork;

import java.util.Map;

/**
 * The business calls' way to the network.
 */
public class MKNetworkWrap {
    private static MKNetworkWrap instance;

    /**
     * Synchronized so that two threads cannot each make an instance on first use.
     */
    public static synchronized MKNetworkWrap getInstance() {
        if (instance == null) {
            instance = new MKNetworkWrap();
        }
        return instance;
    }

    public void get(String url, Map<String, String> params, MKNetwork.NetworkListener listener) {
        MKNetwork.getInstance().get(url, params, listener);
    }

    public void post(String url, Map<String, String> params, MKNetwork.NetworkListener listener) {
        MKNetwork.getInstance().post(url, params, listener);
    }
}
