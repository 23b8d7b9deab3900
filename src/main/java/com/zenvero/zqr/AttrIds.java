package com.zenvero.zqr;

/**
 * Holds three int arrays of attribute ids; the last comes from
 * android.R.attr.galleryItemBackground.
 */
public final class AttrIds {
    public static final int[] customStyleAttrs = {2130772018, 2130772019, 2130772020};
    public static final int[] sizeAttrs = {16842900};
    public static final int[] galleryItemBackgroundAttrs = {android.R.attr.galleryItemBackground};
}
