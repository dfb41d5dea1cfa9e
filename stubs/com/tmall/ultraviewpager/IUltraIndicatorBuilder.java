// Stand-in for the UltraViewPager library (com.tmall.ultraviewpager), written for this project
// from its callers.
package com.tmall.ultraviewpager;

/**
 * Settings of the page dots over an UltraViewPager. build() applies them and shows the dots.
 */
public interface IUltraIndicatorBuilder {

    IUltraIndicatorBuilder setGravity(int gravity);

    IUltraIndicatorBuilder setOrientation(UltraViewPager.Orientation orientation);

    IUltraIndicatorBuilder setFocusColor(int focusColor);

    IUltraIndicatorBuilder setNormalColor(int normalColor);

    /**
     * A drawable for the current page's dot, used instead of the focus colour.
     */
    IUltraIndicatorBuilder setFocusResId(int focusResId);

    /**
     * A drawable for the other dots, used instead of the normal colour.
     */
    IUltraIndicatorBuilder setNormalResId(int normalResId);

    IUltraIndicatorBuilder setMargin(int left, int top, int right, int bottom);

    IUltraIndicatorBuilder setRadius(int radius);

    /**
     * The gap between two dots.
     */
    IUltraIndicatorBuilder setIndicatorPadding(int indicatorPadding);

    void build();
}
