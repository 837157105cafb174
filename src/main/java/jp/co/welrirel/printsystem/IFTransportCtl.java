package jp.co.welrirel.printsystem;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IFTransportCtl extends IInterface {
    public static final String DESCRIPTOR = "jp.co.welrirel.printsystem.IFTransportCtl";

    abstract class Stub extends Binder implements IFTransportCtl {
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
            attachInterface(this, "jp.co.welrirel.printsystem.IFTransportCtl");
        }

        public static IFTransportCtl asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("jp.co.welrirel.printsystem.IFTransportCtl");
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IFTransportCtl)) ? new Proxy(iBinder) : (IFTransportCtl) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            String str;
            boolean z = false;
            if (i >= 1 && i <= 16777215) {
                parcel.enforceInterface("jp.co.welrirel.printsystem.IFTransportCtl");
            }
            if (i == 1598968902) {
                parcel2.writeString("jp.co.welrirel.printsystem.IFTransportCtl");
                return true;
            }
            int i3 = 0;
            switch (i) {
                case 1:
                    String version = getVersion(parcel.readString());
                    parcel2.writeNoException();
                    parcel2.writeString(version);
                    return true;
                case 2:
                    String uploadFileInfo = uploadFileInfo(parcel.readString(), parcel.readInt(), parcel.readInt());
                    parcel2.writeNoException();
                    parcel2.writeString(uploadFileInfo);
                    return true;
                case 3:
                    str = parcel.readString();
                    String readString = parcel.readString();
                    FileInfoIF[] fileInfoIFArr = parcel.createTypedArray(FileInfoIF.CREATOR);
                    String upload = upload(str, readString, fileInfoIFArr);
                    parcel2.writeNoException();
                    parcel2.writeString(upload);
                    parcel2.writeTypedArray(fileInfoIFArr, 1);
                    return true;
                case 4:
                    boolean checkUpload = checkUpload();
                    parcel2.writeNoException();
                    if (checkUpload) {
                        i3 = 1;
                    }
                    parcel2.writeInt(i3);
                    return true;
                case 5:
                    setDownloadCancel(parcel.readInt() != 0);
                    parcel2.writeNoException();
                    return true;
                case 6:
                    boolean cancelUpload = cancelUpload();
                    parcel2.writeNoException();
                    if (cancelUpload) {
                        i3 = 1;
                    }
                    parcel2.writeInt(i3);
                    return true;
                case 7:
                    str = parcel.readString();
                    String readString2 = parcel.readString();
                    String readString3 = parcel.readString();
                    String scanStatus = getScanStatus(str, readString2, readString3);
                    parcel2.writeNoException();
                    parcel2.writeString(scanStatus);
                    return true;
                case 8:
                    String downloadFile = downloadFile(parcel.readString(), parcel.readString());
                    parcel2.writeNoException();
                    parcel2.writeString(downloadFile);
                    return true;
                case 9:
                    str = parcel.readString();
                    String readString4 = parcel.readString();
                    if (parcel.readInt() != 0) {
                        z = true;
                    }
                    String notifyDownloadEnd = notifyDownloadEnd(str, readString4, z);
                    parcel2.writeNoException();
                    parcel2.writeString(notifyDownloadEnd);
                    return true;
                case 10:
                    str = parcel.readString();
                    String readString5 = parcel.readString();
                    if (parcel.readInt() != 0) {
                        z = true;
                    }
                    String notifyScanEnd = notifyScanEnd(str, readString5, z);
                    parcel2.writeNoException();
                    parcel2.writeString(notifyScanEnd);
                    return true;
                default:
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }

        private static class Proxy implements IFTransportCtl {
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
                    mRemote.transact(TRANSACTION_getVersion, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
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
                    _data.writeTypedArray(uploadArg, 0);
                    mRemote.transact(TRANSACTION_upload, _data, _reply, 0);
                    _reply.readException();
                    String _result = _reply.readString();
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

    String downloadFile(String str, String str2) throws RemoteException;

    String getScanStatus(String str, String str2, String str3) throws RemoteException;

    String getVersion(String str) throws RemoteException;

    String notifyDownloadEnd(String str, String str2, boolean z) throws RemoteException;

    String notifyScanEnd(String str, String str2, boolean z) throws RemoteException;

    void setDownloadCancel(boolean z) throws RemoteException;

    String upload(String str, String str2, FileInfoIF[] fileInfoIFArr) throws RemoteException;

    String uploadFileInfo(String str, int i, int i2) throws RemoteException;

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
