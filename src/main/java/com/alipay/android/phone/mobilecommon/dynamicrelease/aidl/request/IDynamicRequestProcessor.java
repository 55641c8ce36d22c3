package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface IDynamicRequestProcessor extends IInterface {
    void trigDynamicRelease(boolean forceDownladNewVersion, boolean taskTriggler, int source, String resId, IDynamicReleaseCallback callbackHandle);

	/**
	 * Server side of IDynamicRequestProcessor, with a single transaction, code 1.
	 */
	public abstract class Stub extends Binder implements IDynamicRequestProcessor {
		static final int TRANSACTION_trigDynamicRelease = 1;

		public Stub() {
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
					? new IDynamicRequestProcessor.Stub.Proxy(iBinder) : (IDynamicRequestProcessor) queryLocalInterface;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
			try {
				switch (code) {
				case TRANSACTION_trigDynamicRelease:
					data.enforceInterface("com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicRequestProcessor");
					// Java evaluates arguments left to right, so the reads follow the proxy's write
					// order: two booleans, source, resId, then the callback binder.
					trigDynamicRelease(data.readInt() != 0, data.readInt() != 0, data.readInt(), data.readString(), IDynamicReleaseCallback.Stub.asInterface(data.readStrongBinder()));
					reply.writeNoException();
					return true;
				// Answers a descriptor query with the interface name.
				case IBinder.INTERFACE_TRANSACTION:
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

		/**
		 * Client side of IDynamicRequestProcessor. The argument write order must match the reads in the
		 * stub's onTransact.
		 */
		static class Proxy implements IDynamicRequestProcessor {
			private IBinder binder;

			Proxy(IBinder iBinder) {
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
						this.binder.transact(Stub.TRANSACTION_trigDynamicRelease, data, reply, 0);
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
	}
}
