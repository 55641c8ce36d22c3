package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/**
 * Server side of IDynamicRequestProcessor, with a single transaction, code 1.
 */
public abstract class IDynamicRequestProcessor$Stub extends Binder implements IDynamicRequestProcessor {
	static final int TRANSACTION_trigDynamicRelease = 1;

	public IDynamicRequestProcessor$Stub() {
		attachInterface(this, "com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicRequestProcessor");
	}

	/**
	 * Same-process binders return the local object directly. Remote ones get a proxy. A null
	 * binder gives null.
	 */
	public static IDynamicRequestProcessor asInterface(IBinder iBinder) {
		if (iBinder == null) {
			return null;
		}
		IInterface queryLocalInterface = iBinder.queryLocalInterface("com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicRequestProcessor");
		return (queryLocalInterface == null || !(queryLocalInterface instanceof IDynamicRequestProcessor))
				? new IDynamicRequestProcessor$Stub$Proxy(iBinder) : (IDynamicRequestProcessor) queryLocalInterface;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
		try {
			switch (code) {
			case TRANSACTION_trigDynamicRelease /*1*/:
				data.enforceInterface("com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicRequestProcessor");
				// Java evaluates arguments left to right, so the reads follow the proxy's write
				// order: two booleans, source, resId, then the callback binder.
				trigDynamicRelease(data.readInt() != 0, data.readInt() != 0, data.readInt(), data.readString(), IDynamicReleaseCallback$Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			// Answers a descriptor query with the interface name.
			case 1598968902:
				reply.writeString("com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicRequestProcessor");
				return true;
			default:
				return super.onTransact(code, data, reply, flags);
			}
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	// Rethrows checked exceptions such as RemoteException without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
