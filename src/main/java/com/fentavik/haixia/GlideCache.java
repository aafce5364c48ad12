/*
 * Points Glide's disk cache at a glide subfolder of the directory from CachePaths and logs the
 * chosen path. registerComponents adds nothing.
 */
package com.fentavik.haixia;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.fentavik.utils.CachePaths;
import com.fentavik.utils.Logger;

public class GlideCache implements GlideModule {
    @Override
    public void registerComponents(Context context, Glide glide) {

    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        String cacheDirectory = CachePaths.getCacheDir() + "/glide";

        Logger.log("GlideCache", "cacheDirectory = " + cacheDirectory);

        // The LRU disk cache is capped at 100 * 1024 * 1024 = 104,857,600 bytes. Past that size,
        // least recently used entries are evicted.
        builder.setDiskCache(new DiskLruCacheFactory(cacheDirectory, 100 * 1024 * 1024));
    }
}
