package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public interface IDynamicReleaseProcessor extends IInterface {
    DynamicReleaseProcessResult processDynamicRelease(String bizType, List<DynamicReleaseEntity> rollbacks, List<DynamicReleaseEntity> applies);

    void processRpcLimit(long waitMillis);

    boolean unzip(String zipFile, String desDir);

	/**
	 * Server side of IDynamicReleaseProcessor. Subclasses implement the three methods. onTransact
	 * reads arguments in the order the proxy writes them and writes the reply.
	 */
	public abstract class Stub extends Binder implements IDynamicReleaseProcessor {
		static final int TRANSACTION_processDynamicRelease = 1;
		static final int TRANSACTION_processRpcLimit = 2;
		static final int TRANSACTION_unzip = 3;

		public Stub() {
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
					? new IDynamicReleaseProcessor.Stub.Proxy(iBinder) : (IDynamicReleaseProcessor) queryLocalInterface;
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
				case TRANSACTION_processDynamicRelease:
					// Rejects the call if the caller's interface token does not match this descriptor.
					data.enforceInterface("com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.IDynamicReleaseProcessor");
					result = processDynamicRelease(data.readString(), data.createTypedArrayList(DynamicReleaseEntity.CREATOR),
							data.createTypedArrayList(DynamicReleaseEntity.CREATOR));
					reply.writeNoException();
					// A 1/0 presence flag goes ahead of the result so the proxy can tell a null result
					// apart. Flag value 1 marks the write as a return value.
					if (result != null) {
						reply.writeInt(1);
						result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				case TRANSACTION_processRpcLimit:
					data.enforceInterface("com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.IDynamicReleaseProcessor");
					processRpcLimit(data.readLong());
					reply.writeNoException();
					return true;
				case TRANSACTION_unzip:
					data.enforceInterface("com.alipay.android.phone.mobilecommon.dynamicrelease.aidl."
							+ "IDynamicReleaseProcessor");
					String zipfile = data.readString();
					String desDir = data.readString();
					boolean result_unzip = unzip(zipfile, desDir);
					reply.writeNoException();
					reply.writeInt(result_unzip ? 1 : 0);
					return true;
				// Answers a descriptor query with the interface name, without checking a token.
				case IBinder.INTERFACE_TRANSACTION:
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

		/**
		 * Client side of IDynamicReleaseProcessor. Each call is written into a Parcel and sent through the
		 * binder. The write order must match what the stub reads for the same transaction code.
		 */
		static class Proxy implements IDynamicReleaseProcessor {
			private IBinder binder;

			Proxy(IBinder iBinder) {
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
						this.binder.transact(Stub.TRANSACTION_processDynamicRelease, data, reply, 0);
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
						this.binder.transact(Stub.TRANSACTION_processRpcLimit, data, reply, 0);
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
						this.binder.transact(Stub.TRANSACTION_unzip, data, reply, 0);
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
	}
}
