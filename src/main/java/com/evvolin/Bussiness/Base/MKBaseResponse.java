/*
 * Base for parsed API responses; getData here always returns null.
 */
package com.evvolin.Bussiness.Base;

/**
 * 接口数据解析出的response,如果需要在Callback中额外获得信息，继承此类
 */
public class MKBaseResponse extends MKBaseObject {

    @Override
    public Object getData() {
        return null;
    }
}
