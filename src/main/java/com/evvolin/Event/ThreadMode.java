/*
 * Choices for which thread an event subscriber's handler runs on.
 */
package com.evvolin.Event;

public enum ThreadMode {
    PostThread,

    MainThread,
    /**
     * 如果是非主线程，则直接处理；如果是主线程，则进入后台消费队列的线程池，以便稍后处理；
     */
    BackgroundThread,

    Async;
}
