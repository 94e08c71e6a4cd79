package com.evvolin.Network.Volley.Toolbox;

import com.android.volley.AuthFailureError;

public interface Authenticator {
    /**
     * 同步获取令牌
     *
     * @return 返回认证令牌
     * @throws AuthFailureError if the attempt to authenticate was denied
     */
    public String getAuthToken() throws AuthFailureError;

    /**
     * 使令牌失效
     *
     * @param authToken Credential to be invalidated
     */
    public void invalidateAuthToken(String authToken);

}
