/*
 * Models a login answer whose data carries the access token, user name and user id as strings,
 * read through getters only.
 */
package com.evvolin.Bussiness;

import com.evvolin.Bussiness.Base.MKBaseResponse;

import java.io.Serializable;

public class MKUserResponse extends MKBaseResponse {
    private MKUser data;

    /**
     * Narrows getData to MKUser so that callers need no cast.
     */
    @Override
    public MKUser getData() {
        return data;
    }

    public class MKUser implements Serializable {
        private String access_token;
        private String username;
        private String userid;

        public String getAccess_token() {
            return access_token;
        }

        public String getUsername() {
            return username;
        }

        public String getUserid() {
            return userid;
        }
    }
}
