/*
 * Gson TypeToken that captures the LoginEntity type for deserialization, holding the
 * DiscoverFragment that created it.
 */
package com.veltafen.fragment;

import com.google.gson.reflect.TypeToken;

import ys.mb.com.entity.LoginEntity;

/**
 * 发现界面
 */
class DiscoverLoginTypeToken extends TypeToken<LoginEntity> {
    final DiscoverFragment discoverFragment;

    DiscoverLoginTypeToken(DiscoverFragment fragment) {
        this.discoverFragment = fragment;
    }
}
