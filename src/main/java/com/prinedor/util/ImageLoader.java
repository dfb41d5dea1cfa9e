/*
 * A singleton built with the holder idiom. Each method starts a Glide request bound to the given
 * view, or to a context, so the request follows that view's or context's lifecycle. The
 * detail-header, activity-list and subject-list loaders all share one center-crop load. The rank
 * and day-recommend loaders also load the same url a second time through GlideBlurformation as the
 * background of a separate view.
 */
package com.prinedor.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 列表、详情页图片加载
 */
public class ImageLoader {
    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return ImageLoaderHolder.INSTANCE;
    }

    /**
     * The nested class is loaded, and INSTANCE built, only on the first getInstance call. Class
     * initialization runs once.
     */
    private static class ImageLoaderHolder {
        private static final ImageLoader INSTANCE = new ImageLoader();
    }

    public void loadImage(String url, @DrawableRes int placeholder, @DrawableRes int error, ImageView imageView) {
        // The placeholder shows while loading and the error drawable on failure. No transformation
        // is applied, so the ImageView's scale type decides the fit.
        Glide.with(imageView).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(error))
                .into(imageView);
    }

    /**
     * context为空时使用imageView的context
     */
    public void loadClassifyImage(Context context, String url, ImageView imageView) {
        // When a context is given, the request follows that context's lifecycle instead of the
        // view's.
        Glide.with(context != null ? context : imageView.getContext()).load(url)
                .apply(RequestOptions.centerCropTransform())
                .into(imageView);
    }

    public void loadDetailHeaderImage(String url, ImageView imageView) {
        loadCenterCrop(url, imageView);
    }

    public void loadActivityListImage(String url, ImageView imageView) {
        loadCenterCrop(url, imageView);
    }

    public void loadSubjectListImage(String url, ImageView imageView) {
        loadCenterCrop(url, imageView);
    }

    /**
     * 封面图，同时把模糊后的封面设为卡片背景
     */
    public void loadRankListImage(String url, ImageView imageView, View background) {
        loadCenterCrop(url, imageView);
        loadBlurBackground(url, background);
    }

    public void loadDayRecommendListImage(String url, ImageView imageView, View background) {
        loadCenterCrop(url, imageView);
        loadBlurBackground(url, background);
    }

    private void loadCenterCrop(String url, ImageView imageView) {
        Glide.with(imageView).load(url)
                .apply(RequestOptions.centerCropTransform())
                .into(imageView);
    }

    private void loadBlurBackground(String url, View background) {
        // This is a second request, independent of the cover load, and either may finish first.
        Glide.with(background).load(url)
                .apply(RequestOptions.bitmapTransform(new GlideBlurformation(background.getContext())))
                .into(new CustomViewTarget<View, Drawable>(background) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        view.setBackground(resource);
                    }

                    // On failure the background keeps whatever it had before.
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    }

                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {
                        // When Glide clears the request, the background is replaced with the
                        // placeholder. No placeholder is set here, so the view stops holding the
                        // bitmap Glide may reuse.
                        view.setBackground(placeholder);
                    }
                });
    }
}
