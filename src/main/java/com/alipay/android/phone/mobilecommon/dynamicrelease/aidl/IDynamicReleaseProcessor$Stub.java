package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/**
 * Server side of IDynamicReleaseProcessor. Subclasses implement the three methods. onTransact
 * reads arguments in the order the proxy writes them and writes the reply.
 */
public abstract class IDynamicReleaseProcessor$Stub extends Binder implements IDynamicReleaseProcessor {
	static final int TRANSACTION_processDynamicRelease = 1;
	static final int TRANSACTION_processRpcLimit = 2;
	static final int TRANSACTION_unzip = 3;

	public IDynamicReleaseProcessor$Stub() {
		attachInterface(this, "com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.IDynamicReleaseProcessor");
	}

	/**
	 * Returns the object itself when the binder lives in this process. Otherwise it wraps the
	 * binder in a proxy. A null binder gives null.
	 */
	public static IDynamicReleaseProcessor asInterface(IBinder iBinder) {
		if (iBinder == null) {
			return null;
		}
		IInterface queryLocalInterface = iBinder.queryLocalInterface("com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.IDynamicReleaseProcessor");
		return (queryLocalInterface == null || !(queryLocalInterface instanceof IDynamicReleaseProcessor))
				? new IDynamicReleaseProcessor$Stub$Proxy(iBinder) : (IDynamicReleaseProcessor) queryLocalInterface;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
		try {
			DynamicReleaseProcessResult result;
			switch (code) {
			case TRANSACTION_processDynamicRelease /*1*/:
				// Rejects the call if the caller's interface token does not match this descriptor.
				data.enforceInterface("com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.IDynamicReleaseProcessor");
				result = processDynamicRelease(data.readString(), data.createTypedArrayList(DynamicReleaseEntity.CREATOR),
						data.createTypedArrayList(DynamicReleaseEntity.CREATOR));
				reply.writeNoException();
				// A 1/0 presence flag goes ahead of the result so the proxy can tell a null result
				// apart. Flag value 1 marks the write as a return value.
				if (result != null) {
					reply.writeInt(1);
					result.writeToParcel(reply, 1);
				} else {
					reply.writeInt(0);
				}
				return true;
			case TRANSACTION_processRpcLimit /*2*/:
				data.enforceInterface("com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.IDynamicReleaseProcessor");
				processRpcLimit(data.readLong());
				reply.writeNoException();
				return true;
			case TRANSACTION_unzip /*3*/:
				data.enforceInterface("com.alipay.android.phone.mobilecommon.dynamicrelease.aidl."
						+ "IDynamicReleaseProcessor");
				String zipfile = data.readString();
				String desDir = data.readString();
				boolean result_unzip = unzip(zipfile, desDir);
				reply.writeNoException();
				reply.writeInt(result_unzip ? 1 : 0);
				return true;
			// Answers a descriptor query with the interface name, without checking a token.
			case 1598968902:
				reply.writeString("com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.IDynamicReleaseProcessor");
				return true;
			default:
				// Unknown codes go to Binder's default handling.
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
