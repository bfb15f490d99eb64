/*
 * Loads network images into ImageViews with Glide, either as given or as bitmaps drawn through a
 * RoundedBitmapDrawable for circles and rounded corners. The round variants share one target that
 * swaps the decoded bitmap for the rounded drawable before it is shown.
 */
package cn.lanletor.purchaseproject.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import cn.lanletor.purchaseproject.R;

/**
 * Image loading through Glide 3.
 */
public class GlideUtils {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /** Shows the default picture while loading and when the load fails. */
    public static void loadImageWithError(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .into(imageView);
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        // A circular drawable ignores the corner radius, so 0 is passed.
        loadRounded(context, url, imageView, true, 0);
    }

    /** A user's head picture: round, the default user photo while loading or on failure. */
    public static void loadheadImage(Context context, String url, ImageView imageView) {
        // asBitmap is needed because the rounding target takes a Bitmap, not a Drawable.
        Glide.with(context).load(url).asBitmap().centerCrop()
                .placeholder(R.drawable.user_photo)
                .error(R.drawable.user_photo)
                .into(roundTarget(context, imageView, true, 0));
    }

    /** Centre-cropped with rounded corners of the given radius in pixels. */
    public static void loadRoundedRectangle(Context context, String url, ImageView imageView, float radius) {
        loadRounded(context, url, imageView, false, radius);
    }

    private static void loadRounded(Context context, String url, ImageView imageView, boolean circular, float radius) {
        // centerCrop runs before the rounding, so the corners or circle are cut from a bitmap
        // already cropped to the view.
        Glide.with(context).load(url).asBitmap().centerCrop().into(roundTarget(context, imageView, circular, radius));
    }

    private static BitmapImageViewTarget roundTarget(final Context context, ImageView imageView,
                                                     final boolean circular, final float radius) {
        return new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                // The target's own setResource is not called, so the plain square bitmap is never
                // shown; only the rounded drawable reaches the view.
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                if (circular) {
                    drawable.setCircular(true);
                } else {
                    // radius is in pixels, for example 10f rounds each corner by 10 pixels.
                    drawable.setCornerRadius(radius);
                }
                view.setImageDrawable(drawable);
            }
        };
    }
}
