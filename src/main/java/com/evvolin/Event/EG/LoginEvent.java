/*
 * Event object that carries a login context string to subscribers and is publicly mutable.
 */
package com.evvolin.Event.EG;

public class LoginEvent {
    public String loginContext;

    public LoginEvent(String loginContext) {
        this.loginContext = loginContext;
    }
}
