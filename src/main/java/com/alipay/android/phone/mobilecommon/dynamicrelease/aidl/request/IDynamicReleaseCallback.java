/*
 * Binder interface that carries the progress and outcome events of a dynamic release from one
 * process to another. The Proxy turns each callback into a transaction with codes 1 to 5 in
 * declaration order. It writes the interface token and then only the arguments that method has.
 * Stub.onTransact checks the token, reads the same arguments in the same order and passes them to
 * the subclass. Every call is a blocking two-way transaction, so the caller waits for the receiver
 * to finish.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface IDynamicReleaseCallback extends IInterface {
    void onPreExecute();

    void onPostExecute();

    void onCancelled();

    void onProgressUpdate(double progress);

    void onFailed(int errCode, String errDesc);

	public abstract class Stub extends Binder implements IDynamicReleaseCallback {
		static final String DESCRIPTOR = "com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IDynamicReleaseCallback asInterface(IBinder iBinder) {
			if (iBinder == null) {
				return null;
			}
			IInterface local = iBinder.queryLocalInterface(DESCRIPTOR);
			// A local object that implements this interface is used directly. Anything else,
			// including a null lookup, is wrapped in a proxy.
			return (local instanceof IDynamicReleaseCallback) ? (IDynamicReleaseCallback) local
					: new IDynamicReleaseCallback.Stub.Proxy(iBinder);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
			// Descriptor queries are answered without a token check.
			if (code == IBinder.INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Codes outside 1..5 go to Binder's default handling, so the default branch of the
			// switch only ever sees code 5.
			if (code < 1 || code > 5) {
				return super.onTransact(code, data, reply, flags);
			}
			// Throws SecurityException when the token the proxy wrote differs from DESCRIPTOR.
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

		static class Proxy implements IDynamicReleaseCallback {
			private final IBinder binder;

			Proxy(IBinder iBinder) {
				this.binder = iBinder;
			}

			@Override
			public IBinder asBinder() {
				return binder;
			}

			/**
			 * The boxed arguments also mark presence: a null one is not written, so the parcel
			 * holds exactly what onTransact reads for that code. errDesc is only written together
			 * with errCode, which matches code 5.
			 */
			private void call(int code, Double progress, Integer errCode, String errDesc) {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(IDynamicReleaseCallback.Stub.DESCRIPTOR);
					if (progress != null) data.writeDouble(progress);
					if (errCode != null) {
						data.writeInt(errCode);
						data.writeString(errDesc);
					}
					// Flags 0 make the call wait for the reply, so readException can rethrow an
					// exception the receiver wrote.
					binder.transact(code, data, reply, 0);
					reply.readException();
				} catch (android.os.RemoteException e) {
					// RemoteException is wrapped because the interface methods declare no checked
					// exceptions.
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
	}
}
