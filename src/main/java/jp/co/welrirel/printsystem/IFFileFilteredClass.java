/*
 * Defines a Binder interface for asking another component for file and folder lists. Stub is the
 * receiving side: it registers DESCRIPTOR, and onTransact matches each transaction code, checks
 * the interface token, reads the arguments, calls the implementation and writes the result. Proxy
 * is the calling side: each method writes the token and arguments in the same order, calls
 * transact with the matching code, rethrows any remote exception and reads the reply. asInterface
 * picks between the local Stub and a Proxy, so callers use the same interface either way.
 */
package jp.co.welrirel.printsystem;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

//============================================================================================
//[機能]IFFileFilteredClass
//　　 ：
//============================================================================================
public interface IFFileFilteredClass extends IInterface {
	//============================================================================================
	//[機能]IFFileFilteredClass.Stub
	//　　 ：
	//============================================================================================
	abstract class Stub extends Binder implements IFFileFilteredClass {

		/**
		 * Must be identical on both sides, since enforceInterface rejects a call whose token
		 * differs and asInterface uses it to find a local implementation.
		 */
		private static final String	DESCRIPTOR					= "jp.co.welrirel.printsystem.IFFileFilteredClass";
		/**
		 * Codes are numbered from FIRST_CALL_TRANSACTION in declaration order; Stub and Proxy must
		 * agree on every value, so renumbering one without the other sends calls to the wrong
		 * method.
		 */
		static final int	TRANSACTION_filesListSelect			= (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int	TRANSACTION_filesListSelectEx		= (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int	TRANSACTION_checkFilesListSelect	= (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int	TRANSACTION_getFilesListSelectStatus	= (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int	TRANSACTION_cancelFilesListSelect	= (IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int	TRANSACTION_getFilesListSelect		= (IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int	TRANSACTION_getMasterData			= (IBinder.FIRST_CALL_TRANSACTION + 6);

		/**
		 * attachInterface lets queryLocalInterface on this binder return the object itself for
		 * callers in the same process.
		 */
		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A binder from the same process yields the Stub directly with no parceling; any other
		 * binder is wrapped in a new Proxy, and null gives null.
		 */
		public static IFFileFilteredClass asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IFFileFilteredClass))) {
				return ((IFFileFilteredClass) iin);
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// Answers the framework's descriptor query with DESCRIPTOR.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Arguments are read in the order the Proxy writes them: a string, a boolean sent as
			// an int where any non-zero value means true, then a string.
			case TRANSACTION_filesListSelect: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				boolean _arg1;
				_arg1 = (0 != data.readInt());
				java.lang.String _arg2;
				_arg2 = data.readString();
				FileInfoIF[] _result = this.filesListSelect(_arg0, _arg1, _arg2);
				reply.writeNoException();
				// PARCELABLE_WRITE_RETURN_VALUE tells each element it is being written as a return
				// value; the Proxy rebuilds the array with FileInfoIF.CREATOR.
				reply.writeTypedArray(_result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			case TRANSACTION_filesListSelectEx: {
				data.enforceInterface(DESCRIPTOR);
				boolean _arg0;
				_arg0 = (0 != data.readInt());
				java.lang.String _arg1;
				_arg1 = data.readString();
				FileInfoIF[] _result = this.filesListSelectEx(_arg0, _arg1);
				reply.writeNoException();
				reply.writeTypedArray(_result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Boolean results travel as 1 or 0 in a single int.
			case TRANSACTION_checkFilesListSelect: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = this.checkFilesListSelect();
				reply.writeNoException();
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_getFilesListSelectStatus: {
				data.enforceInterface(DESCRIPTOR);
				int _result = this.getFilesListSelectStatus();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_cancelFilesListSelect: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = this.cancelFilesListSelect();
				reply.writeNoException();
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_getFilesListSelect: {
				data.enforceInterface(DESCRIPTOR);
				FileInfoIF[] _result = this.getFilesListSelect();
				reply.writeNoException();
				reply.writeTypedArray(_result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// The list is written with writeTypedList and read back by the Proxy with
			// createTypedArrayList using FolderInfo.CREATOR.
			case TRANSACTION_getMasterData: {
				data.enforceInterface(DESCRIPTOR);
				java.util.List<FolderInfo> _result = this.getMasterData();
				reply.writeNoException();
				reply.writeTypedList(_result);
				return true;
			}
			}
			// Any other code goes to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		//============================================================================================
		//[機能]IFFileFilteredClass.Stub.Proxy
		//　　 ：
		//============================================================================================
		private static class Proxy implements IFFileFilteredClass {

			/**
			 * The remote binder every call is sent through; asBinder hands it back unchanged.
			 */
			private IBinder	mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			public FileInfoIF[] filesListSelect(java.lang.String latelyMasterId,
					boolean latelyOpen, java.lang.String selectDir) throws RemoteException {
				// Both parcels come from the pool and are recycled in the finally block even when
				// transact or readException throws, so a RemoteException still returns them.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				FileInfoIF[] _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(latelyMasterId);
					// latelyOpen is sent as 1 or 0, matching the int the Stub turns back into a
					// boolean.
					_data.writeInt(((latelyOpen) ? (1) : (0)));
					_data.writeString(selectDir);
					// Flag 0 makes this a two-way call that blocks until the Stub has written the
					// reply.
					mRemote.transact(Stub.TRANSACTION_filesListSelect, _data, _reply, 0);
					// Rethrows an exception the remote side wrote into the reply; after
					// writeNoException it returns and the result follows.
					_reply.readException();
					// The array is built element by element with FileInfoIF.CREATOR, matching the
					// typed array the Stub wrote.
					_result = _reply.createTypedArray(FileInfoIF.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public FileInfoIF[] filesListSelectEx(boolean folderOpen, java.lang.String latelyFolderid)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				FileInfoIF[] _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Argument order here, a boolean as int then a string, must match the two
					// reads in the Stub's TRANSACTION_filesListSelectEx case.
					_data.writeInt(((folderOpen) ? (1) : (0)));
					_data.writeString(latelyFolderid);
					mRemote.transact(Stub.TRANSACTION_filesListSelectEx, _data, _reply, 0);
					_reply.readException();
					_result = _reply.createTypedArray(FileInfoIF.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public boolean checkFilesListSelect() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {

					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_checkFilesListSelect, _data, _reply, 0);
					_reply.readException();
					// Any non-zero int reads as true.
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int getFilesListSelectStatus() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getFilesListSelectStatus, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public boolean cancelFilesListSelect() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_cancelFilesListSelect, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public FileInfoIF[] getFilesListSelect() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				FileInfoIF[] _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getFilesListSelect, _data, _reply, 0);
					_reply.readException();
					_result = _reply.createTypedArray(FileInfoIF.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public java.util.List<FolderInfo> getMasterData() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				java.util.List<FolderInfo> _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getMasterData, _data, _reply, 0);
					_reply.readException();
					_result = _reply.createTypedArrayList(FolderInfo.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

		}
	}

	/**
	 * Implemented by a Stub subclass on the receiving side; callers reach it through asInterface
	 * and must handle RemoteException when the other side is in another process.
	 */
	public FileInfoIF[] filesListSelect(java.lang.String rootdir, boolean isNotSendTrayActivity, java.lang.String regexpSearch) throws RemoteException;
	public FileInfoIF[] filesListSelectEx(boolean isNotSendTrayActivity, java.lang.String regexpSearch) throws RemoteException;
	public boolean checkFilesListSelect() throws RemoteException;
	public int getFilesListSelectStatus() throws RemoteException;
	public boolean cancelFilesListSelect() throws RemoteException;
	public FileInfoIF[] getFilesListSelect() throws RemoteException;
	public java.util.List<FolderInfo> getMasterData() throws RemoteException;
}
