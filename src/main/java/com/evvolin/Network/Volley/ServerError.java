package com.evvolin.Network.Volley;

public class ServerError extends VolleyError {
    public ServerError(NetworkResponse reponse) { super(reponse); }

    public ServerError() {
        super();
    }
}
