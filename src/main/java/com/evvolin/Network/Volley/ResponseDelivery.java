package com.evvolin.Network.Volley;

import com.android.volley.Request;
import com.android.volley.VolleyError;

public interface ResponseDelivery {
    /**
     * 在主线程中解析Response
     *
     * @param request  parsed Request
     * @param response Parsed response from the network
     */
    public void postResponse(Request<?> request, Response<?> response);

    /**
     * 在主线程中解析Response并附上一个Runnable继续向后执行
     */
    public void postResponse(Request<?> request, Response<?> response, Runnable runnable);

    /**
     * 在主线程中提交错误结果
     */
    public void postError(Request<?> request, VolleyError error);
}
