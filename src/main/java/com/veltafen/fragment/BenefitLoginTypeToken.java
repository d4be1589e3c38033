/*
 * Gson TypeToken that captures the LoginEntity type for deserialization, holding the
 * BenefitFragment that created it.
 */
package com.veltafen.fragment;

import com.google.gson.reflect.TypeToken;

import ys.mb.com.entity.LoginEntity;

/**
 * 福利界面
 */
class BenefitLoginTypeToken extends TypeToken<LoginEntity>{
    final BenefitFragment benefitFragment;

    BenefitLoginTypeToken(BenefitFragment fragment) {
        this.benefitFragment = fragment;
    }
}
