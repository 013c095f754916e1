/*
 * Registers an app-level Glide module whose applyOptions leaves the GlideBuilder untouched, so
 * Glide runs with its default options.
 */
package com.elterel.modules.component;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

//这个类用于对Glide的一些附加配置, 能设置默认加载的图片,错误图片之类
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

    }
}
