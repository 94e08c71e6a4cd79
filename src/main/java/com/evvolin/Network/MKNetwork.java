/*
 * Sends GET and POST requests through one shared Volley queue and turns each reply into a
 * JSONObject for a NetworkListener. GET packs the parameters into the url's query, and POST packs
 * them into a form body. Both share the same success and error adapters, so a reply that is not a
 * JSON object reaches onError just as a failed request does.
 */
package com.evvolin.Network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON over HTTP on Volley; results are delivered on the main thread.
 */
public class MKNetwork {
    public interface NetworkListener {
        void onSuccess(JSONObject jsonObject);

        void onError();
    }

    private static MKNetwork instance;
    /**
     * Responses are never cached (NoCache), so every call goes to the server.
     */
    private final RequestQueue queue;

    private MKNetwork() {
        queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        // Without start, the dispatch threads never run and queued requests are never sent.
        queue.start();
    }

    public static synchronized MKNetwork getInstance() {
        if (instance == null) {
            instance = new MKNetwork();
        }
        return instance;
    }

    /**
     * Package-private so that MKImage can add its requests to the same queue.
     */
    RequestQueue getQueue() {
        return queue;
    }

    /**
     * Appends the parameters to the url as a query; a url ending in '?' takes them directly.
     */
    public void get(String url, Map<String, String> params, NetworkListener listener) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                // A null value is sent as an empty one, so {a=null} becomes a=.
                String value = entry.getValue() == null ? "" : entry.getValue();
                // URLEncoder form-encodes, so a blank becomes '+'. Pairs follow the map's own
                // iteration order.
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        String fullUrl = url;
        if (query.length() > 0) {
            // For params {a=1}, "/p" gives "/p?a=1", "/p?x=2" gives "/p?x=2&a=1", and "/p?" gives
            // "/p?a=1".
            fullUrl = url.endsWith("?") ? url + query : url + (url.contains("?") ? "&" : "?") + query;
        }
        queue.add(new StringRequest(Request.Method.GET, fullUrl, success(listener), error(listener)));
    }

    /**
     * Sends the parameters as a form body.
     */
    public void post(String url, final Map<String, String> params, NetworkListener listener) {
        queue.add(new StringRequest(Request.Method.POST, url, success(listener), error(listener)) {
            @Override
            protected Map<String, String> getParams() {
                // Volley encodes this map as the form body when it builds the request body, so the
                // caller's map is read at send time rather than when the request is queued.
                return params;
            }
        });
    }

    private static Response.Listener<String> success(final NetworkListener listener) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject;
                try {
                    // Only a top-level JSON object is accepted; an array or plain text throws here
                    // and ends in onError.
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    listener.onError();
                    return;
                }
                listener.onSuccess(jsonObject);
            }
        };
    }

    private static Response.ErrorListener error(final NetworkListener listener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError();
            }
        };
    }
}
