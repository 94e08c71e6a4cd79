package com.evvolin.Event.EG;

public class LoginEvent {
    public String loginCotext;

    public LoginEvent(String eg) {
        loginCotext = eg;
    }
}
