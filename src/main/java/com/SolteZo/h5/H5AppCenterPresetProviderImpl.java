package com.SolteZo.h5;

import com.SolteZo.config.Page;
import com.alipay.mobile.nebula.provider.H5AppCenterPresetProvider;

import java.util.Collections;
import java.util.Set;

/**
 * Preset apps of the H5 container: the common-resource package (shared by every other page) is
 * installed first.
 */
public class H5AppCenterPresetProviderImpl implements H5AppCenterPresetProvider {

    @Override
    public Set<String> getCommonResourceAppList() {
        return Collections.singleton(Page.PAGE_COMMON_RESOURCES.appId);
    }
}
