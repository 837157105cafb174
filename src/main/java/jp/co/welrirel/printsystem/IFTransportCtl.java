/*
 * Defines a Binder IPC contract for a transport service with upload, download, scan-status and
 * end-notification calls, in the usual AIDL shape. A client turns an IBinder into this interface
 * with Stub.asInterface, which gives either the local object or a Proxy. Each Proxy method writes
 * the interface token and its arguments into a Parcel, sends them under a fixed transaction code,
 * and reads back any exception and then the result. On the service side, Stub.onTransact reads the
 * same values in the same order and calls the abstract method the service implements. Default is
 * an implementation that does nothing.
 */
package jp.co.welrirel.printsystem;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method can throw RemoteException, because through a Proxy each call crosses a process
 * boundary and fails when the remote side dies or the transaction cannot be delivered.
 */
public interface IFTransportCtl extends IInterface {
    /**
     * Proxy writes this token at the head of every call's data and Stub checks it with
     * enforceInterface, so both processes must use the identical string; it is also the reply to
     * INTERFACE_TRANSACTION.
     */
    public static final String DESCRIPTOR = "jp.co.welrirel.printsystem.IFTransportCtl";

    /**
     * Base class for the service side: a service subclasses it, implements the ten methods and
     * hands the resulting Binder to clients, and onTransact routes incoming transactions to those
     * methods.
     */
    abstract class Stub extends Binder implements IFTransportCtl {
        /**
         * Transaction codes start at 1, which is FIRST_CALL_TRANSACTION, and Proxy and Stub must
         * agree on each one; renumbering only one side would send a call to a different method
         * with misread arguments.
         */
        static final int TRANSACTION_cancelUpload = 6;
        static final int TRANSACTION_checkUpload = 4;
        static final int TRANSACTION_downloadFile = 8;
        static final int TRANSACTION_getScanStatus = 7;
        static final int TRANSACTION_getVersion = 1;
        static final int TRANSACTION_notifyDownloadEnd = 9;
        static final int TRANSACTION_notifyScanEnd = 10;
        static final int TRANSACTION_setDownloadCancel = 5;
        static final int TRANSACTION_upload = 3;
        static final int TRANSACTION_uploadFileInfo = 2;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in the same
            // process returns it, which lets asInterface skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, and the object itself when the binder lives in this
         * process and implements the interface. Otherwise it returns a new Proxy that marshals
         * every call through the binder.
         */
        public static IFTransportCtl asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IFTransportCtl)) ? new Proxy(iBinder) : (IFTransportCtl) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String destinationInfo;
            boolean result = false;
            // For ordinary call codes the data must begin with the DESCRIPTOR token;
            // enforceInterface throws a SecurityException on a mismatch, before any argument is
            // read.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            // The framework's descriptor query is answered without a token check and without the
            // writeNoException header.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Boolean results travel as an int, 1 for true and 0 for false, and the proxy treats
            // any nonzero value as true.
            int intResult = 0;
            switch (code) {
                case TRANSACTION_getVersion:
                    String version = getVersion(data.readString());
                    // Each case writes the no-exception marker before the result, because Proxy
                    // calls readException first and only then reads the value.
                    reply.writeNoException();
                    reply.writeString(version);
                    return true;
                case TRANSACTION_uploadFileInfo:
                    // Java evaluates arguments left to right, so the string, fileNum and
                    // allFileNum are read in exactly the order Proxy.uploadFileInfo wrote them.
                    String uploadFileInfo = uploadFileInfo(data.readString(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeString(uploadFileInfo);
                    return true;
                case TRANSACTION_upload:
                    destinationInfo = data.readString();
                    String uploadPinCode = data.readString();
                    // Builds new FileInfoIF objects from the parcel; after the call the same array
                    // is written back so that changes the service made reach the caller.
                    FileInfoIF[] fileInfoIFArr = data.createTypedArray(FileInfoIF.CREATOR);
                    String upload = upload(destinationInfo, uploadPinCode, fileInfoIFArr);
                    reply.writeNoException();
                    reply.writeString(upload);
                    // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE. The array comes after the string
                    // because Proxy.upload reads the string first and then the array.
                    reply.writeTypedArray(fileInfoIFArr, 1);
                    return true;
                case TRANSACTION_checkUpload:
                    boolean checkUpload = checkUpload();
                    reply.writeNoException();
                    if (checkUpload) {
                        intResult = 1;
                    }
                    reply.writeInt(intResult);
                    return true;
                case TRANSACTION_setDownloadCancel:
                    // Any nonzero int is taken as true, matching the 1 or 0 that
                    // Proxy.setDownloadCancel writes.
                    setDownloadCancel(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_cancelUpload:
                    boolean cancelUpload = cancelUpload();
                    reply.writeNoException();
                    if (cancelUpload) {
                        intResult = 1;
                    }
                    reply.writeInt(intResult);
                    return true;
                case TRANSACTION_getScanStatus:
                    destinationInfo = data.readString();
                    String sessionId = data.readString();
                    String scanId = data.readString();
                    String scanStatus = getScanStatus(destinationInfo, sessionId, scanId);
                    reply.writeNoException();
                    reply.writeString(scanStatus);
                    return true;
                case TRANSACTION_downloadFile:
                    String downloadFile = downloadFile(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(downloadFile);
                    return true;
                case TRANSACTION_notifyDownloadEnd:
                    destinationInfo = data.readString();
                    String downloadPinCode = data.readString();
                    // result starts false and is set only here or in the scan case; every case
                    // returns, so it is never carried from one call into another.
                    if (data.readInt() != 0) {
                        result = true;
                    }
                    String notifyDownloadEnd = notifyDownloadEnd(destinationInfo, downloadPinCode, result);
                    reply.writeNoException();
                    reply.writeString(notifyDownloadEnd);
                    return true;
                case TRANSACTION_notifyScanEnd:
                    destinationInfo = data.readString();
                    String scanPinCode = data.readString();
                    if (data.readInt() != 0) {
                        result = true;
                    }
                    String notifyScanEnd = notifyScanEnd(destinationInfo, scanPinCode, result);
                    reply.writeNoException();
                    reply.writeString(notifyScanEnd);
                    return true;
                default:
                    // Unknown codes go to Binder, which handles the framework codes and returns
                    // false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side implementation used when the binder belongs to another process. Every method
         * follows one pattern: obtain parcels, write the token and arguments, transact, read the
         * exception, read the result, then recycle.
         */
        private static class Proxy implements IFTransportCtl {
            /**
             * The remote binder that every call is sent through; asBinder hands back this object
             * rather than the proxy.
             */
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public String getVersion(String cauInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(cauInfo);
                    // Flag 0 makes the transaction synchronous, so the calling thread blocks until
                    // the service's onTransact returns.
                    mRemote.transact(TRANSACTION_getVersion, _data, _reply, 0);
                    // Rethrows on this side any exception the service reported in the reply,
                    // before the result is read.
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    // Both parcels go back to the pool in finally, so they are released even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String uploadFileInfo(String destinationInfo, int fileNum, int allFileNum) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(destinationInfo);
                    _data.writeInt(fileNum);
                    _data.writeInt(allFileNum);
                    mRemote.transact(TRANSACTION_uploadFileInfo, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String upload(String destinationInfo, String pinCode, FileInfoIF[] uploadArg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(destinationInfo);
                    _data.writeString(pinCode);
                    // Flag 0 writes the elements plainly, with no return-value marking on the way
                    // in.
                    _data.writeTypedArray(uploadArg, 0);
                    mRemote.transact(TRANSACTION_upload, _data, _reply, 0);
                    _reply.readException();
                    String _result = _reply.readString();
                    // Overwrites the elements of the caller's uploadArg in place with the
                    // service's copies, which gives the array in-out behaviour. The array length
                    // read from the reply must equal uploadArg's length.
                    _reply.readTypedArray(uploadArg, FileInfoIF.CREATOR);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean checkUpload() throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_checkUpload, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setDownloadCancel(boolean downloadCancel) throws RemoteException {
                int i = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The boolean is sent as 1 or 0, and onTransact turns it back into a boolean
                    // by testing for nonzero.
                    if (downloadCancel) {
                        i = 1;
                    }
                    _data.writeInt(i);
                    mRemote.transact(TRANSACTION_setDownloadCancel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean cancelUpload() throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_cancelUpload, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getScanStatus(String destinationInfo, String sessionId, String scanId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(destinationInfo);
                    _data.writeString(sessionId);
                    _data.writeString(scanId);
                    mRemote.transact(TRANSACTION_getScanStatus, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String downloadFile(String destinationInfo, String downloadInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(destinationInfo);
                    _data.writeString(downloadInfo);
                    mRemote.transact(TRANSACTION_downloadFile, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String notifyDownloadEnd(String destinationInfo, String pinCode, boolean printResult) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(destinationInfo);
                    _data.writeString(pinCode);
                    // printResult is sent as 1 or 0 after the two strings, the order in which the
                    // notifyDownloadEnd case reads them.
                    _data.writeInt(printResult ? 1 : 0);
                    mRemote.transact(TRANSACTION_notifyDownloadEnd, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String notifyScanEnd(String destinationInfo, String pinCode, boolean scanResult) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(destinationInfo);
                    _data.writeString(pinCode);
                    _data.writeInt(scanResult ? 1 : 0);
                    mRemote.transact(TRANSACTION_notifyScanEnd, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    boolean cancelUpload() throws RemoteException;

    boolean checkUpload() throws RemoteException;

    String downloadFile(String destinationInfo, String downloadInfo) throws RemoteException;

    String getScanStatus(String destinationInfo, String sessionId, String scanId) throws RemoteException;

    String getVersion(String cauInfo) throws RemoteException;

    String notifyDownloadEnd(String destinationInfo, String pinCode, boolean printResult) throws RemoteException;

    String notifyScanEnd(String destinationInfo, String pinCode, boolean scanResult) throws RemoteException;

    void setDownloadCancel(boolean downloadCancel) throws RemoteException;

    String upload(String destinationInfo, String pinCode, FileInfoIF[] uploadArg) throws RemoteException;

    String uploadFileInfo(String destinationInfo, int fileNum, int allFileNum) throws RemoteException;

    /**
     * String methods return null, boolean methods return false, setDownloadCancel has no effect,
     * and asBinder returns null, so this object has no binder to send calls through.
     */
    public static class Default implements IFTransportCtl {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public String getVersion(String cauInfo) throws RemoteException {
            return null;
        }

        @Override
        public String uploadFileInfo(String destinationInfo, int fileNum, int allFileNum) throws RemoteException {
            return null;
        }

        @Override
        public String upload(String destinationInfo, String pinCode, FileInfoIF[] uploadArg) throws RemoteException {
            return null;
        }

        @Override
        public boolean checkUpload() throws RemoteException {
            return false;
        }

        @Override
        public void setDownloadCancel(boolean downloadCancel) throws RemoteException {
        }

        @Override
        public boolean cancelUpload() throws RemoteException {
            return false;
        }

        @Override
        public String getScanStatus(String destinationInfo, String sessionId, String scanId) throws RemoteException {
            return null;
        }

        @Override
        public String downloadFile(String destinationInfo, String downloadInfo) throws RemoteException {
            return null;
        }

        @Override
        public String notifyDownloadEnd(String destinationInfo, String pinCode, boolean printResult) throws RemoteException {
            return null;
        }

        @Override
        public String notifyScanEnd(String destinationInfo, String pinCode, boolean scanResult) throws RemoteException {
            return null;
        }
    }
}
