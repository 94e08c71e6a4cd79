/*
 * Holds the response for a hospital list. getData overrides the base response's accessor and
 * returns an MKHosData, whose hospital_list holds MKHos entries. Each entry pairs an hsp_id with
 * its display content.
 */
package com.evvolin.Bussiness;

import com.evvolin.Bussiness.Base.MKBaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MKHosResponse extends MKBaseResponse {
    /**
     * Null until setData is called or the response is filled in by deserialization, so callers of
     * getData must handle null.
     */
    private MKHosData data;

    @Override
    public MKHosData getData() {
        return data;
    }

    public void setData(MKHosData data) {
        this.data = data;
    }

    /**
     * This is an inner, non-static class, so every instance is tied to an enclosing MKHosResponse.
     */
    public class MKHos implements Serializable {
        private String content;
        private String hsp_id;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getHsp_id() {
            return hsp_id;
        }

        public void setHsp_id(String hsp_id) {
            this.hsp_id = hsp_id;
        }
    }

    public class MKHosData implements Serializable {
        /**
         * Starts as an empty list, so reading it gives no entries rather than null unless a setter
         * stores null.
         */
        List<MKHos> hospital_list = new ArrayList<>();

        public List<MKHos> getHospital_list() {
            return hospital_list;
        }

        public void setHospital_list(List<MKHos> hospital_list) {
            this.hospital_list = hospital_list;
        }
    }


}
