package com.norsavo.shayari.all_in_one_shayari;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class Constants {

    // No image is cached on disk: a picture that changes under the same address, as each crop does
    // in the editor's one crop file, is read anew every time.
    public static final DiskCacheStrategy DISK_CACHE_STRATEGY = DiskCacheStrategy.NONE;
}
