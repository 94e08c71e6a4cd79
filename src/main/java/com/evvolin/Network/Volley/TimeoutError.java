package com.evvolin.Network.Volley;

public class TimeoutError extends VolleyError {}
