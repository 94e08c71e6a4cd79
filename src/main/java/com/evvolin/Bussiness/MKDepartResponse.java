/*
 * Holds the response for a department list. getData overrides the base response's accessor and
 * returns an MKDepartData, whose department_list holds MKDepart entries. Each entry pairs a dpt_id
 * with its display content.
 */
package com.evvolin.Bussiness;

import com.evvolin.Bussiness.Base.MKBaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MKDepartResponse extends MKBaseResponse {
    /**
     * Null until setData is called or the response is filled in by deserialization, so callers of
     * getData must handle null.
     */
    private MKDepartData data;

    @Override
    public MKDepartData getData() {
        return data;
    }

    public void setData(MKDepartData data) {
        this.data = data;
    }

    /**
     * This is an inner, non-static class, so every instance is tied to an enclosing
     * MKDepartResponse.
     */
    public class MKDepart implements Serializable {
        private String content;
        private String dpt_id;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDpt_id() {
            return dpt_id;
        }

        public void setDpt_id(String dpt_id) {
            this.dpt_id = dpt_id;
        }
    }

    public class MKDepartData implements Serializable {
        /**
         * Starts as an empty list, so reading it gives no entries rather than null unless a setter
         * stores null.
         */
        List<MKDepart> department_list = new ArrayList<>();

        public List<MKDepart> getDepartment_list() {
            return department_list;
        }

        public void setDepartment_list(List<MKDepart> department_list) {
            this.department_list = department_list;
        }
    }
}
