package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class IDynamicReleaseCallback$Stub extends Binder implements IDynamicReleaseCallback {
	static final String DESCRIPTOR = "com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback";

	public IDynamicReleaseCallback$Stub() {
		attachInterface(this, DESCRIPTOR);
	}

	public static IDynamicReleaseCallback asInterface(IBinder iBinder) {
		if (iBinder == null) {
			return null;
		}
		IInterface local = iBinder.queryLocalInterface(DESCRIPTOR);
		return (local instanceof IDynamicReleaseCallback) ? (IDynamicReleaseCallback) local
				: new IDynamicReleaseCallback$Stub$Proxy(iBinder);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
		if (code == 1598968902) {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		if (code < 1 || code > 5) {
			return super.onTransact(code, data, reply, flags);
		}
		data.enforceInterface(DESCRIPTOR);
		switch (code) {
		case 1: onPreExecute(); break;
		case 2: onPostExecute(); break;
		case 3: onCancelled(); break;
		case 4: onProgressUpdate(data.readDouble()); break;
		default: onFailed(data.readInt(), data.readString()); break;
		}
		reply.writeNoException();
		return true;
	}
}
