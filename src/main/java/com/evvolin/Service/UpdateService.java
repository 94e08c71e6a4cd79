/*
 * Asks the server for the latest app version and passes the parsed Version to the listener. The
 * request sends the current version name plus fixed type and ver values, and adds the stored
 * access token only when one exists.
 */
package com.evvolin.Service;

import android.content.Context;
import android.text.TextUtils;

import com.evvolin.Bussiness.Base.MKResponseCode;
import com.evvolin.Model.Version;
import com.evvolin.Network.MKNetwork;
import com.evvolin.Utils.MKStorage;

import java.util.HashMap;

import org.json.JSONObject;

public class UpdateService {
    public interface VersionListener {
        public void getVersion(Version version);
    }

    public static void updateVersion(Context context, String versionName, final VersionListener listener) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("v",versionName);
        param.put("type","1");
        param.put("ver","1.0.0");
        if(!TextUtils.isEmpty(MKStorage.getStringValue("access_token",null))){
            param.put("access_token",MKStorage.getStringValue("access_token",null));
        }
        // The reply arrives through MKNetwork's callback. Only code '10000' (SUCCESS) leads to a
        // listener call, and onError is empty, so failures and other codes produce no callback.
        MKNetwork.getInstance().get("https://backend.sample.example/index.php/interface/work/appVersion?", param, new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if(TextUtils.equals(MKResponseCode.SUCCESS,jsonObject.optString("code"))){
                    // The 'android' field under 'data' is a string that Version.parseModel turns
                    // into the model.
                    Version model =  Version.parseModel(jsonObject.optJSONObject("data").optString("android"), Version.class);
                    if (listener != null) {
                        listener.getVersion(model);
                    }

                }
            }

            @Override
            public void onError() {
            }
        });
    }
}
