package com.mivorio.dev674155.app807223;

import com.bumptech.glide.f_2;

public class GlideConfiguration implements com.bumptech.glide.d.a_2 {
     @Override
     public final void a(f_2 builder) {
         // PREFER_ARGB_8888 takes 4 bytes per pixel, e.g. 4,000,000 bytes for 1000 by 1000.
         builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
     }
}
