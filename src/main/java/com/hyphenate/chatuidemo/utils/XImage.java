/*
 * Static helpers that load an image into an ImageView with Glide through the application context,
 * showing the default avatar while loading and on failure. Any url that does not start with "http"
 * is treated as relative and prefixed with the server address.
 */
package com.hyphenate.chatuidemo.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.chatuidemo.DemoApplication;
import com.hyphenate.chatuidemo.R;

public class XImage {

    /**
     * 加载图片，相对路径会补全服务器地址
     * @param imageView
     * @param url
     */
    public static void loadImage(ImageView imageView, String url){
        // Concatenating with "" turns a null url into the text "null" before startsWith is called,
        // so the request goes to the server address followed by "null".
        String myUrl = "" + url;
        if (!myUrl.startsWith("http")) {
            myUrl = "http://server.example/" + url;
        }

        Glide.with(DemoApplication.applicationContext).load(myUrl)
                .dontAnimate().error(R.drawable.defaultavatar)
                .placeholder(R.drawable.defaultavatar)
                .centerCrop()
                .into(imageView);
    }

    /**
     * Unlike loadImage, this one keeps Glide's animation, skips centerCrop and caches the source
     * image on disk.
     */
    public static void headImage(ImageView imageView,String url){
        String myurl = url;
        if (!myurl.startsWith("http")) {
            myurl = "http://server.example/" + url;
        }
        Glide.with(DemoApplication.applicationContext)
                .load(myurl).placeholder(R.drawable.defaultavatar)
                .error(R.drawable.defaultavatar)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }
}
