/*
 * Wraps Glide to load files, URLs and drawable resources into ImageViews with optional centre
 * cropping, fixed sizes, circle or rounded transforms and thumbnails. It also converts resource
 * ids to URIs, encodes bitmaps as Base64 JPEG, and reads fields by reflection. Instance methods
 * are reached through a lazily held singleton and static ones need no instance; every load starts
 * from Glide.with(context), so each request is tied to that context's lifecycle.
 */
package com.prinedor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;

public class GlideUtils {
    private GlideUtils() {

    }

    /**
     * The holder class loads only on the first call, so the instance is created lazily without
     * explicit locking.
     */
    public final static GlideUtils getInstance() {
       return ImageLoaderHolder.INSTANCE;
    }

    private static class ImageLoaderHolder {
        private final static GlideUtils INSTANCE=new GlideUtils();
    }

    public final static String ANDROID_RESOURCE = "android.resource://";
    public final static String FOREWARD_SLASH = "/";

    public void displayImageThumbnail(Context context, File file, ImageView target) {
        RequestOptions requestOptions = new RequestOptions() ;
        requestOptions.centerCrop() ;
        // thumbnail(0.5f) shows the same file at half the target size while the full image loads.
        Glide.with(context).load(file).thumbnail(0.5f).apply(requestOptions).into(target);

    }

    public static void displayImage(Context context, String URL, ImageView target) {
        RequestOptions requestOptions = new RequestOptions() ;
        requestOptions.centerCrop() ;
        Glide.with(context).load(URL).apply(requestOptions).into(target);
    }


    public void displayImage(Context context, File imageFile, ImageView target) {
        Glide.with(context).load(imageFile).into(target);
    }

    public void displayImage(Context context, File imageFile, ImageView target , int w ,int h){
        RequestOptions requestOptions = new RequestOptions() ;
        // override decodes at w by h pixels instead of the ImageView's measured size.
        requestOptions.override(w,h) ;
        Glide . with ( context ) . load ( imageFile ) . apply ( requestOptions ) . into ( target );
    }

    public void displayImage(Context context, String URL, ImageView target,int w ,int h) {
        RequestOptions requestOptions = new RequestOptions() ;
        requestOptions.override(w,h) ;
        Glide.with(context).load(URL).apply(requestOptions).into(target);
        }

    public void displayImage(Context context, @DrawableRes int resID, ImageView target) {
        // The id is loaded as an android.resource URI built by resourceIdToUri, not as a bare
        // resource id.
        Glide.with(context).load(resourceIdToUri(context, resID)).into(target);
    }

    public static void displayCricleImage(Context context, @DrawableRes int resID, ImageView target) {
        RequestOptions requestOptions = new RequestOptions() ;
        requestOptions.transform(new GlideCircleTransform(context)) ;
        Glide.with(context).load(resourceIdToUri(context, resID)).apply(requestOptions).into(target) ;
    }

    public static void displayCricleImage(Context context, String URL, ImageView target) {
        // Only this overload checks for a null context; it then does nothing.
        if (context!= null) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.transform(new CircleCrop());
            Glide.with(context).load(URL).apply(requestOptions).into(target);
        }
    }

    public static void displayRadiusImage(Context context, String URL, ImageView target,int defaultDrawable) {
        RequestOptions requestOptions = new RequestOptions();
        // RESOURCE caches only the transformed result on disk; the placeholder and the thumbnail
        // both use defaultDrawable, the thumbnail rounded to the same radius 8 as the final image.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(new GlideRoundTransform(context, 8)).placeholder(defaultDrawable);
        Glide.with(context)
                .load(URL)
                .thumbnail(loadTransform(context,defaultDrawable,8))
                .apply(requestOptions)
                .into(target);
    }

    public static  void displayCricleImage(Context context, File file, ImageView targetHeaderView) {
        RequestOptions requestOptions = new RequestOptions() ;
        requestOptions.transform(new GlideCircleTransform(context)) ;
        Glide.with(context).load(file).apply(requestOptions).into(targetHeaderView);
    }

    public static Uri resourceIdToUri(Context context, int resourceID) {
        return Uri.parse(ANDROID_RESOURCE + context.getPackageName() + FOREWARD_SLASH + resourceID);
    }

    /**
     * 将Bitmap转换为Base64字符串
     */
    public static String Bitmap2StrByBase64(Bitmap bitmap) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // JPEG at quality 40 shrinks the data but drops any transparency; any exception here
            // returns null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bos);//压缩质量40
            byte[] bytes = bos.toByteArray();
            // The DEFAULT flag wraps the output with line breaks every 76 characters.
            return Base64.encodeToString(bytes, android.util.Base64.DEFAULT);
        }catch (Exception e){
            return null ;
        }
    }

    /**
     * 根据一个对象属性名 获取该属性
     * @param target 目标对象
     * @param attrName 属性名
     * @throws Exception
     */
    public static Object getValue(Object target, String attrName) throws Exception{
        if( target == null )
            return null;
        if(TextUtils.isEmpty(attrName)){
            return null;
        }
        Class<?> clazz = target.getClass();
        // Walks up from the runtime class, so a private field declared in a superclass is found as
        // well; the nearest declaring class wins, and a name not found below Object gives null.
        while (clazz != Object.class) {
            try {
                Field field = clazz.getDeclaredField(attrName);
                field.setAccessible(true);
                return field.get( target );
            } catch (Exception e) {
                clazz = clazz.getSuperclass();
            }
        }
        return null;
    }

    public static RequestBuilder<Drawable> loadTransform(Context context, @DrawableRes int defaultDrawable, int radius){
        // Loads the drawable centre-cropped and rounded by radius; displayRadiusImage uses this
        // request as its thumbnail.
        return Glide.with(context).load(defaultDrawable).apply(new RequestOptions()
                .centerCrop().transform(new GlideRoundTransform(context,radius)));
    }
}
