/*
 * Volley error type that carries no extra data and signals a request timeout.
 */
package com.evvolin.Network.Volley;

import com.android.volley.VolleyError;

public class TimeoutError extends VolleyError {}
