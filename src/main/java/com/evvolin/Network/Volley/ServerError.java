/*
 * Volley error for a server failure, optionally carrying the received network response.
 */
package com.evvolin.Network.Volley;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public class ServerError extends VolleyError {
    public ServerError(NetworkResponse reponse) { super(reponse); }

    public ServerError() {
        super();
    }
}
