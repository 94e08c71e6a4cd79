package com.evvolin.Network.Volley;

import java.util.Collections;
import java.util.Map;

public interface Cache {
    /**
     * 根据key 获取缓存的结果
     * @param key URL of the request to make
     * @return The entry identified by 'key', if it exists.
     */
    public Entry get(String key);

    /**
     * put缓存结果
     * @param key Cache key
     * @param entry The data to store.
     */
    public void put(String key, Entry entry);

    /**
     * 初始化缓存
     */
    public void initialize();

    /**
     * 以过时缓存的实体
     * @param key Cache key
     * @param fullExpire True to fully expire the entry, false to soft expire
     */
    public void invalidate(String key, boolean fullExpire);

    /**
     * 删除一个决定的实体
     * @param key Cache key
     */
    public void remove(String key);

    /**
     * 清空cache.
     */
    public void clear();

    /**
     * 缓存的数据实体类
     */
    public static class Entry {
        public byte[] data;
        public String etag;
        public long serverDate;
        public long lastModified;
        public long ttl;
        public long softTtl;
        public Map<String, String> responseHeaders = Collections.emptyMap();

        /** True if the entry is expired. */
        public boolean isExpired() {
            return this.ttl < System.currentTimeMillis();
        }

        /** True if a refresh is needed from the original data source. */
        public boolean refreshNeeded() {
            return this.softTtl < System.currentTimeMillis();
        }
    }

}
