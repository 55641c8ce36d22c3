// Stand-in for the AndFix hot-fix library's manager (one patch manager per process).
package com.alipay.euler.andfix;

import com.alipay.euler.andfix.patch.PatchManager;

public class AlipayAndfixManager {
    private static final AlipayAndfixManager INSTANCE = new AlipayAndfixManager();
    private final PatchManager patchManager = new PatchManager();

    public static AlipayAndfixManager getInstance() {
        return INSTANCE;
    }

    public PatchManager getPatchManager() {
        return patchManager;
    }
}
