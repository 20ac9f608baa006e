package com.norsavo.shayari.all_in_one_shayari;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class Constants {

    // Every image from the server is cached on disk, both the original and the resized one.
    public static final DiskCacheStrategy DISK_CACHE_STRATEGY = DiskCacheStrategy.ALL;
}
