// Stand-in for the resource RPC facade: asks the gateway for the latest versions of the given resources.
package com.alipay.mobileappcommon.biz.rpc.dynamic;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceRequest;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceResult;

public interface UnionResourceFacade {
    @OperationType("mpaas.dynamic.union.resource")
    UnionResourceResult getUnionResource(UnionResourceRequest request);
}
