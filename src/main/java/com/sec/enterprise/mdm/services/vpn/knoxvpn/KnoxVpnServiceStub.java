/*
 * Decodes incoming binder transactions for the IKnoxVpnService descriptor and forwards each one to
 * the matching abstract interface method, which a subclass implements. For each code it checks the
 * interface token, reads the arguments in the order the caller wrote them, calls the method, then
 * writes a no-exception header followed by the result. Booleans travel as int 1 or 0, and nullable
 * parcelable results are prefixed with a presence flag. Codes it does not handle fall through to
 * Binder's default handling.
 */
package com.sec.enterprise.mdm.services.vpn.knoxvpn;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import vpn.aidl.data.ResponseData;

public abstract class KnoxVpnServiceStub extends Binder implements IKnoxVpnService {
    /**
     * Registers this object as the local implementation for the descriptor, so queryLocalInterface
     * with that string returns it and same-process calls skip parceling.
     */
    public KnoxVpnServiceStub() {
        attachInterface(this, "com.sec.enterprise.mdm.services.vpn.knoxvpn.IKnoxVpnService");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		// Result holders shared across cases; each case assigns the one it needs before writing
		// it.
		ResponseData _result_data;
        boolean _result_boolean;
        int _result_int;
        switch (code) {
            case 1:
                // enforceInterface reads the token the caller wrote first and throws
                // SecurityException if it names another interface, so arguments are read only
                // after that check.
                data.enforceInterface("com.sec.enterprise.mdm.services.vpn.knoxvpn.IKnoxVpnService");
                _result_int = createConnection(data.readString());
                // writeNoException must come before the result, because the caller reads the
                // exception header before the return value.
                reply.writeNoException();
                reply.writeInt(_result_int);
                return true;
            case 2:
                data.enforceInterface("com.sec.enterprise.mdm.services.vpn.knoxvpn.IKnoxVpnService");
                _result_int = removeConnection(data.readString());
                reply.writeNoException();
                reply.writeInt(_result_int);
                return true;
            case 3:
                data.enforceInterface("com.sec.enterprise.mdm.services.vpn.knoxvpn.IKnoxVpnService");
                // The list is written as a count followed by each element as a string.
                List _result_list = getAllConnections();
                reply.writeNoException();
                reply.writeStringList(_result_list);
                return true;
            case 4:
                data.enforceInterface("com.sec.enterprise.mdm.services.vpn.knoxvpn.IKnoxVpnService");
                String _result_String = getConnection(data.readString());
                reply.writeNoException();
                reply.writeString(_result_String);
                return true;
            case 5:
                data.enforceInterface("com.sec.enterprise.mdm.services.vpn.knoxvpn.IKnoxVpnService");
                // Codes 5 and 6 both send their boolean result as int 1 or 0.
                _result_boolean = setUserCertificate(data.readString(), data.createByteArray(), data.readString());
                reply.writeNoException();
                reply.writeInt(_result_boolean ? 1 : 0);
                return true;
            case 6:
                data.enforceInterface("com.sec.enterprise.mdm.services.vpn.knoxvpn.IKnoxVpnService");
                // createByteArray reads a length-prefixed array and gives null when the caller
                // wrote a null array.
                _result_boolean = setCACertificate(data.readString(), data.createByteArray());
                reply.writeNoException();
                reply.writeInt(_result_boolean ? 1 : 0);
                return true;
            case 7:
                data.enforceInterface("com.sec.enterprise.mdm.services.vpn.knoxvpn.IKnoxVpnService");
                _result_data = getUserCertificate(data.readString());
                reply.writeNoException();
                // A leading int 1 tells the caller that a ResponseData follows, while 0 stands for
                // a null result with nothing after it. The flag 1 passed to writeToParcel is
                // PARCELABLE_WRITE_RETURN_VALUE.
                if (_result_data != null) {
                    reply.writeInt(1);
                    _result_data.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            case 8:
                data.enforceInterface("com.sec.enterprise.mdm.services.vpn.knoxvpn.IKnoxVpnService");
                _result_data = getCACertificate(data.readString());
                reply.writeNoException();
                // Same presence-flag layout as code 7, here for the CA certificate.
                if (_result_data != null) {
                    reply.writeInt(1);
                    _result_data.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            case 9:
                data.enforceInterface("com.sec.enterprise.mdm.services.vpn.knoxvpn.IKnoxVpnService");
                // Codes 9 and 10 map to start and stop, the reverse of the interface's declaration
                // order, so code numbers cannot be inferred from method order.
                _result_int = startConnection(data.readString());
                reply.writeNoException();
                reply.writeInt(_result_int);
                return true;
            case 10:
                data.enforceInterface("com.sec.enterprise.mdm.services.vpn.knoxvpn.IKnoxVpnService");
                _result_int = stopConnection(data.readString());
                reply.writeNoException();
                reply.writeInt(_result_int);
                return true;
            case 11:
                data.enforceInterface("com.sec.enterprise.mdm.services.vpn.knoxvpn.IKnoxVpnService");
                _result_int = getState(data.readString());
                reply.writeNoException();
                reply.writeInt(_result_int);
                return true;
            case 12:
                data.enforceInterface("com.sec.enterprise.mdm.services.vpn.knoxvpn.IKnoxVpnService");
                String _result_String2 = getErrorString(data.readString());
                reply.writeNoException();
                reply.writeString(_result_String2);
                return true;
            case 13:
                data.enforceInterface("com.sec.enterprise.mdm.services.vpn.knoxvpn.IKnoxVpnService");
                // The int mode is read after the profile name, matching the parameter order.
                _result_int = setVpnModeOfOperation(data.readString(), data.readInt());
                reply.writeNoException();
                reply.writeInt(_result_int);
                return true;
            case 14:
                data.enforceInterface("com.sec.enterprise.mdm.services.vpn.knoxvpn.IKnoxVpnService");
                _result_int = getVpnModeOfOperation(data.readString());
                reply.writeNoException();
                reply.writeInt(_result_int);
                return true;
            case 15:
                data.enforceInterface("com.sec.enterprise.mdm.services.vpn.knoxvpn.IKnoxVpnService");
                // Java evaluates these arguments left to right, so the wire order is name, boolean
                // as int (nonzero is true), list, then int. The list's items are unmarshalled with
                // this class's loader.
                _result_boolean = setServerCertValidationUserAcceptanceCriteria(data.readString(), data.readInt() != 0, data.readArrayList(getClass().getClassLoader()), data.readInt());
                reply.writeNoException();
                reply.writeInt(_result_boolean ? 1 : 0);
                return true;
            case 16:
                data.enforceInterface("com.sec.enterprise.mdm.services.vpn.knoxvpn.IKnoxVpnService");
                // Same int-to-boolean decoding as code 15: any nonzero int becomes true.
                _result_boolean = setAutoRetryOnConnectionError(data.readString(), data.readInt() != 0);
                reply.writeNoException();
                reply.writeInt(_result_boolean ? 1 : 0);
                return true;
            // Answers the framework's descriptor query without enforceInterface, since this
            // transaction carries no token.
            case IBinder.INTERFACE_TRANSACTION /* 1598968902 */:
                reply.writeString("com.sec.enterprise.mdm.services.vpn.knoxvpn.IKnoxVpnService");
                return true;
            default:
                // Other codes go to Binder.onTransact, which handles the remaining system
                // transactions and returns false for unknown ones.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
