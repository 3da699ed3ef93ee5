/*
 * Configures Glide through its module hook: applyOptions asks for images to be decoded as
 * ARGB_8888, with full colour and alpha, and registerComponents adds nothing.
 */
package com.mivorio.dev674155.app807223;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
     @Override
     public final void applyOptions(Context context, GlideBuilder builder) {
         builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
     }

     @Override
     public final void registerComponents(Context context, Glide glide) {
     }
}
