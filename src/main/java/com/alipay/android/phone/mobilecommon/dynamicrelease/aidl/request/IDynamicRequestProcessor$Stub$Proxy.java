package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request;

import android.os.IBinder;
import android.os.Parcel;

/**
 * Client side of IDynamicRequestProcessor. The argument write order must match the reads in the
 * stub's onTransact.
 */
class IDynamicRequestProcessor$Stub$Proxy implements IDynamicRequestProcessor {
	private IBinder binder;

	IDynamicRequestProcessor$Stub$Proxy(IBinder iBinder) {
		this.binder = iBinder;
	}

	@Override
	public IBinder asBinder() {
		return this.binder;
	}

	public String getInterfaceDescriptor() {
		return "com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicRequestProcessor";
	}

	@Override
	public void trigDynamicRelease(boolean forceDownladNewVersion, boolean taskTriggler, int source, String resId, IDynamicReleaseCallback callbackHandle) {
		try {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken("com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicRequestProcessor");
				// Booleans travel as ints: 1 for true, 0 for false.
				data.writeInt(forceDownladNewVersion ? 1 : 0);
				data.writeInt(taskTriggler ? 1 : 0);
				data.writeInt(source);
				data.writeString(resId);
				// A null callback is sent as a null binder. The stub's asInterface then passes
				// null on to the implementation.
				data.writeStrongBinder(callbackHandle != null ? callbackHandle.asBinder() : null);
				this.binder.transact(1, data, reply, 0);
				reply.readException();
			} finally {
				reply.recycle();
				data.recycle();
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
