package com.evvolin.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ApiUtils {
    /**
     * The parameters that every call shares.
     */
    public static Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("platform", "android");
        return params;
    }

    /**
     * @return the digest of the parameters, sorted by name, as name=value pairs joined by '&'
     */
    public static String getApiSign(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return HexUtil.getEncryptedPwd(text.toString());
    }
}
