/*
 * Static helpers that start an asynchronous Glide load of a URL string or resource id into an
 * ImageView. Every method first builds a RequestOptions with DiskCacheStrategy.ALL, which caches
 * both the fetched source and the transformed result. The methods differ only in what they add to
 * that: center crop, a placeholder and error drawable, a fixed override size, or a
 * GlideRoundTransform. The two Local methods decode to a Bitmap before display.
 * Glide.with(context) ties each load to that context's lifecycle, so a load started from a
 * finished context is not shown.
 */
package com.beltevik.sdk.usercenter.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.widget.GlideRoundTransform;

public class GlideUtils {
    /**
     * Center crop fills the whole view and trims the overflow; placeholderId is drawn until the
     * image arrives.
     */
    public static void LoadImage(Context context, String strurl, ImageView imageView, int placeholderId) {
        RequestOptions options = new RequestOptions().centerCrop().placeholder(placeholderId).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(strurl).apply(options).into(imageView);
    }

    public static void LoadImageWithInternet(Context context, String strurl, ImageView imageView) {
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);//设置缓存
        Glide.with(context).load(strurl).apply(options).into(imageView);
    }
    /**
     * The Integer is passed to Glide as the load model, so it should be a drawable or raw resource
     * id of this app.
     */
    public static void LoadImageWithLocation(Context context, Integer resid, ImageView imageView) {
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);//设置缓存
        Glide.with(context).load(resid).apply(options).into(imageView);
    }

    /**
     * override makes Glide resize to exactly width by height pixels instead of waiting to measure
     * the ImageView.
     */
    public static void LoadImageWithSize(Context context, String strurl, int width, int height,ImageView imageView) {
        RequestOptions options = new RequestOptions().override(width, height).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(strurl).apply(options).into(imageView);
    }

    public static void LoadDefaultOpinionImage(Context context, String strurl, ImageView imageView) {
        // The same default drawable serves as the placeholder while loading and as the error image
        // when the load fails.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(R.drawable.ilong_center_default_img).error(R.drawable.ilong_center_default_img);
        Glide.with(context).load(strurl).apply(options).into(imageView);
    }
    public static void LoadDefaultOpinionCircleCornerImage(Context context, String strurl, ImageView imageView) {
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ilong_center_default_img).error(R.drawable.ilong_center_default_img);
        // Unlike LoadDefaultOpinionImage there is no centerCrop here; the only transformation
        // applied is GlideRoundTransform built with 10.
        options = options.transform(new GlideRoundTransform(10));
        Glide.with(context).load(strurl).apply(options).into(imageView);
    }

    public static void LoadDefaultOpinionLocalImage(Context context, String strurl, ImageView imageView) {
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(R.drawable.ilong_center_default_img).error(R.drawable.ilong_center_default_img);

        // asBitmap makes Glide decode the source into a single Bitmap, so an animated image shows
        // as one still frame.
        RequestBuilder<Bitmap> request =  Glide.with(context).asBitmap();
        request.load(strurl);
        request.apply(options).into(imageView);
    }

    public static void LoadDefaultOpinionLocalCircleCornerImage(Context context, String strurl, ImageView imageView) {
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ilong_center_default_img).error(R.drawable.ilong_center_default_img);
        // The options are reassigned because transform returns the options that carry the
        // transformation.
        options = options.transform(new GlideRoundTransform(10));
        RequestBuilder<Bitmap> request =  Glide.with(context).asBitmap();
        request.load(strurl);
        request.apply(options).into(imageView);
    }


}
