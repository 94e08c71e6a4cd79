/*
 * Builds a share link for one of four targets after fetching the share image. When the image
 * address looks like an http(s) URL, MKImage loads it asynchronously. Its callback saves the
 * bitmap to a fixed file, splits off any '#' fragment and adds a utm_medium tag for each target,
 * re-encoding query values for SINA. It then calls startShare with the saved file path. If
 * imageUrl is empty or does not match, nothing is fetched and result gets no callback from here.
 */
package com.evvolin.Service;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.evvolin.Network.MKImage;
import com.evvolin.Utils.BitmapUtil;
import com.evvolin.Utils.URLEncodedUtils;

import java.nio.charset.Charset;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShareService {
    public enum Type {
        QQ, WEIXIN, SINA, WXMOMENT
    }
    public interface ShareResult {
        public void onComplete();
        public void onError();
        public void onCancel();
    }
    public static void gotoShare(final Context context, final Type type, final String content, final String url, final String title, final String imageUrl,final ShareResult result) {

        if (!TextUtils.isEmpty(imageUrl)) {
            String regex = "https?://(([a-zA-z0-9]|-){1,}\\.){1,}[a-zA-z0-9]{1,}-*";
            Pattern patt = Pattern.compile(regex);
            Matcher matcher = patt.matcher(imageUrl);
            if(matcher.find()){
                MKImage.getInstance().getImage(imageUrl, new MKImage.ImageResultListener() {

                    @Override
                    public void getBitmap(Bitmap bitmap) {
                        // Every share overwrites the same share.jpg at quality 100, and startShare
                        // receives that path, not imageUrl.
                        BitmapUtil.saveBitmap(bitmap, "/sdcard/vecn/share/", "share.jpg", 100);

                            // A null url becomes empty, so the contains and substring calls below
                            // cannot throw.
                            String newUrl = url == null ? "" : url;
                            String anchorUrl = "";
                            String mainUrl = content;

                            // Example: 'p?x=1#top' gives anchorUrl '#top' and newUrl 'p?x=1', so
                            // the tag is inserted before the fragment and the fragment is added
                            // back last.
                            if (newUrl.contains("#")) {
                                anchorUrl = newUrl.substring(newUrl.indexOf("#"));
                                newUrl = newUrl.substring(0, newUrl.indexOf("#"));
                            }
                            switch (type) {
                                case QQ:
                                    startShare(context, type, mainUrl, newUrl + anchorUrl, title, "/sdcard/vecn/share/share.jpg", result);
                                    break;
                                case WEIXIN:
                                    // Example: 'p?x=1' becomes 'p?x=1&utm_medium=weixin', and 'p'
                                    // becomes 'p?&utm_medium=weixin', keeping an empty pair before
                                    // the tag.
                                    if (newUrl.contains("?")) {
                                        newUrl = newUrl + "&utm_medium=weixin";
                                    } else {
                                        newUrl = newUrl + "?&utm_medium=weixin";
                                    }
                                    newUrl += anchorUrl;
                                    startShare(context, type, mainUrl, newUrl, title, "/sdcard/vecn/share/share.jpg", result);
                                    break;
                                case SINA:
                                    if (newUrl.contains("?")) {
                                        newUrl = newUrl + "&utm_medium=weibo";
                                    } else {
                                        newUrl = newUrl + "?utm_medium=weibo";
                                    }
                                    // 重新拼接查询参数，对参数值做URL编码
                                    Uri uPath = Uri.parse(newUrl);
                                    // Keeps everything up to and including '?', which always
                                    // exists after the tag step above, then rebuilds the query
                                    // from the parsed pairs.
                                    String newPath = newUrl.substring(0, newUrl.indexOf("?") + 1);
                                    // Android's Uri returns names in the order they first appear,
                                    // and getQueryParameter returns the decoded first value, so a
                                    // repeated key keeps only its first value before it is encoded
                                    // again as UTF-8.
                                    Set<String> keys = uPath.getQueryParameterNames();
                                    for (String key : keys) {
                                        String value = uPath.getQueryParameter(key);
                                        newPath = newPath + key + "=" + URLEncodedUtils.urlencode(value, Charset.forName("UTF-8"), URLEncodedUtils.UNRESERVED, false) + "&";
                                    }
                                    // Drops the trailing '&' left by the loop; the set is never
                                    // empty because utm_medium was just added.
                                    newUrl = newPath.substring(0, newPath.length() - 1);
                                    newUrl = newUrl + anchorUrl;
                                    startShare(context, type, mainUrl, newUrl, title, "/sdcard/vecn/share/share.jpg", result);
                                    break;
                                case WXMOMENT:
                                    // Moments follow the same rule as WEIXIN, using the
                                    // pengyouquan tag.
                                    if (newUrl.contains("?")) {
                                        newUrl = newUrl + "&utm_medium=pengyouquan";
                                    } else {
                                        newUrl = newUrl + "?&utm_medium=pengyouquan";
                                    }
                                    newUrl += anchorUrl;
                                    startShare(context, type, mainUrl, newUrl, title, "/sdcard/vecn/share/share.jpg", result);
                                    break;
                                default:
                                    break;
                            }
                    }
                });
            }
        }


    }

    /**
     * Receives the tagged link and the saved image file path for every type handled above.
     */
    public static void startShare(Context context, Type type, String content, String newUrl, String title, String imageUrl, ShareResult result) {
    }
}
