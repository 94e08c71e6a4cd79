package com.evvolin.Network.Volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;

public interface Network {
    /**
     * 同步使用网络通过给定的Request进行网络请求
     * @return 返回NetworkResponse with data and caching metadata; will never be null
     * @throws VolleyError on errors
     */
    public NetworkResponse performRequest(Request<?> request) throws VolleyError;

}
