package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl;

import android.os.IBinder;
import android.os.Parcel;

import java.util.List;

/**
 * Client side of IDynamicReleaseProcessor. Each call is written into a Parcel and sent through the
 * binder. The write order must match what the stub reads for the same transaction code.
 */
class IDynamicReleaseProcessor$Stub$Proxy implements IDynamicReleaseProcessor {
	private IBinder binder;

	IDynamicReleaseProcessor$Stub$Proxy(IBinder iBinder) {
		this.binder = iBinder;
	}

	@Override
	public IBinder asBinder() {
		return this.binder;
	}

	public String getInterfaceDescriptor() {
		return "com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.IDynamicReleaseProcessor";
	}

	@Override
	public DynamicReleaseProcessResult processDynamicRelease(String bizcode, List<DynamicReleaseEntity> rollbackList, List<DynamicReleaseEntity> entityList) {
		try {
			DynamicReleaseProcessResult dynamicReleaseProcessResult;
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			// Both parcels are recycled in finally, so they go back even when transact or
			// readException throws.
			try {
				data.writeInterfaceToken("com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.IDynamicReleaseProcessor");
				data.writeString(bizcode);
				data.writeTypedList(rollbackList);
				data.writeTypedList(entityList);
				// Code 1 matches TRANSACTION_processDynamicRelease in the stub. Flags 0 make this
				// a blocking two-way call.
				this.binder.transact(1, data, reply, 0);
				// Rethrows an exception the remote side wrote in place of a result.
				reply.readException();
				// A leading int of 0 marks a null result. Any other value means a parcelled result
				// follows.
				dynamicReleaseProcessResult = reply.readInt() != 0 ? DynamicReleaseProcessResult.CREATOR.createFromParcel(reply) : null;
			} finally {
				reply.recycle();
				data.recycle();
			}
			return dynamicReleaseProcessResult;
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	@Override
	public void processRpcLimit(long totalLength) {
		try {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken("com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.IDynamicReleaseProcessor");
				data.writeLong(totalLength);
				this.binder.transact(2, data, reply, 0);
				reply.readException();
			} finally {
				reply.recycle();
				data.recycle();
			}
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	@Override
	public boolean unzip(String zipfile, String desDir) {
		try {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			boolean flag = false;
			try {
				data.writeInterfaceToken("com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.IDynamicReleaseProcessor");
				data.writeString(zipfile);
				data.writeString(desDir);
				this.binder.transact(3, data, reply, 0);
				reply.readException();
				// Any non-zero int reads as true.
				if (0 != reply.readInt()) {
					flag = true;
				}
			} finally {
				reply.recycle();
				data.recycle();
			}
			return flag;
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
