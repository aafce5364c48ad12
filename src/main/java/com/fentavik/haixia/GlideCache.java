package com.fentavik.haixia;

import android.content.Context;

import com.bumptech.glide.d.a;
import com.bumptech.glide.e_2;
import com.bumptech.glide.f_2;
import com.bumptech.glide.load.engine.b.d;
import com.fentavik.utils.CachePaths;
import com.fentavik.utils.Logger;

public class GlideCache implements a {
    @Override
    public void a(Context context, e_2 r) {

    }

    @Override
    public void a(Context context, f_2 builder) {
        String cacheDirectory = CachePaths.getCacheDir() + "/glide";

        Logger.log("GlideCache", "cacheDirectory = " + cacheDirectory);

        builder.a(new d(cacheDirectory, 100 * 1024 * 1024));
    }
}
