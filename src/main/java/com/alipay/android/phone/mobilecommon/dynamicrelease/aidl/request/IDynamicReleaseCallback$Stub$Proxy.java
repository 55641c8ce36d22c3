package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request;

import android.os.IBinder;
import android.os.Parcel;

class IDynamicReleaseCallback$Stub$Proxy implements IDynamicReleaseCallback {
	private final IBinder binder;

	IDynamicReleaseCallback$Stub$Proxy(IBinder iBinder) {
		this.binder = iBinder;
	}

	@Override
	public IBinder asBinder() {
		return binder;
	}

	private void call(int code, Double progress, Integer errCode, String errDesc) {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(IDynamicReleaseCallback$Stub.DESCRIPTOR);
			if (progress != null) data.writeDouble(progress);
			if (errCode != null) {
				data.writeInt(errCode);
				data.writeString(errDesc);
			}
			binder.transact(code, data, reply, 0);
			reply.readException();
		} catch (android.os.RemoteException e) {
			throw new IllegalStateException(e);
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override public void onPreExecute() { call(1, null, null, null); }
	@Override public void onPostExecute() { call(2, null, null, null); }
	@Override public void onCancelled() { call(3, null, null, null); }
	@Override public void onProgressUpdate(double progress) { call(4, progress, null, null); }
	@Override public void onFailed(int errCode, String errDesc) { call(5, null, errCode, errDesc); }
}
