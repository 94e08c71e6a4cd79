package com.evvolin.Network.Volley;

import com.android.volley.VolleyError;

public interface RetryPolicy {

    /**
     * 返回当前超时时间（用于记录日志）
     */
    public int getCurrentTimeout();


    /**
     * 返回当前重试次数（用于记录日志）
     */
    public int getCurrentRetryCount();

    /**
     * 准备重试，如果重试已经达到强制终止，则在回调函数中抛出一个错误
     * @param error The error from the most recent attempt
     */
    public void retry(VolleyError error) throws VolleyError;
}
