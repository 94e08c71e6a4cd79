/*
 * Network error for a missing connection, optionally wrapping the underlying cause.
 */
package com.evvolin.Network.Volley;

import com.android.volley.NetworkError;

public class NoConnectionError extends NetworkError {
    public NoConnectionError() {
        super();
    }

    public NoConnectionError(Throwable reason) {
        super(reason);
    }
}
