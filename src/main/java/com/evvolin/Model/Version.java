/*
 * Holds the offered version string, its download url and its notes, which UpdateVersion reads.
 */
package com.evvolin.Model;

import com.evvolin.Bussiness.Base.MKBaseObject;

/**
 * The newest Android version that the server offers.
 */
public class Version extends MKBaseObject {
    private String version;
    private String url;
    private String notes;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getNotes() {
        return notes;
    }

    /**
     * Returns itself because these fields sit at the top level of the answer rather than under a
     * data field.
     */
    @Override
    public Object getData() {
        return this;
    }
}
