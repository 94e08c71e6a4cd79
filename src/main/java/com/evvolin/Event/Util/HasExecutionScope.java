/*
 * Lets an object expose and replace an arbitrary execution scope object.
 */
package com.evvolin.Event.Util;

public interface HasExecutionScope {
    public Object getExecutionScope();

    void setExecutionScope(Object object);
}
