/*
 * Loads a bitmap by url through one lazily made shared instance and passes the decoded image to a
 * listener. It adds its requests to the queue that MKNetwork creates and starts.
 */
package com.evvolin.Network;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

/**
 * Fetches images through MKNetwork's request queue.
 */
public class MKImage {
    public interface ImageResultListener {
        void getBitmap(Bitmap bitmap);
    }

    private static MKImage instance;

    public static synchronized MKImage getInstance() {
        if (instance == null) {
            instance = new MKImage();
        }
        return instance;
    }

    /**
     * Hands the decoded image to the listener; nothing is called when the fetch fails.
     */
    public void getImage(String url, final ImageResultListener listener) {
        // A maximum width and height of 0 tell Volley not to scale the image, and ARGB_8888
        // decodes it at full colour depth. Volley calls the listener on the main thread.
        MKNetwork.getInstance().getQueue().add(new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                listener.getBitmap(bitmap);
            }
        }, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }));
    }
}
