package com.evvolin.Bussiness.Base;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * The fields every answer carries, and parsing of answers into models.
 */
public abstract class MKBaseObject implements Serializable {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public abstract Object getData();

    public static <T> T parseModel(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }
}
