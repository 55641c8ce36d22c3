/*
 * Implements the H5 patch provider by passing the folder paths, patch path and both MD5 strings to
 * BasePatcher.patcherDir and returning its boolean result.
 */
package com.mpaas.nebula.adapter.api;

import android.content.Context;

import com.alipay.mobile.common.patch.BasePatcher;
import com.alipay.mobile.nebula.provider.H5PatchProvider;

public class H5PatchProviderImpl implements H5PatchProvider {

    @Override
    public boolean patcherDir(Context context,String newFileFolder,String oldFileFolder,String patchFilePath,String oldFileMD5,String patchFileMD5){
        return BasePatcher.patcherDir(context, newFileFolder, oldFileFolder, patchFilePath, oldFileMD5, patchFileMD5);

    }
}
