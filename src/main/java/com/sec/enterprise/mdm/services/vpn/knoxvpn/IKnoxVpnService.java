/*
 * Declares the remote operations on VPN profiles, keyed by profile name. They cover creating,
 * removing, listing, starting and stopping connections, reading state, error text and mode, and
 * setting certificates and retry behaviour. KnoxVpnServiceStub decodes binder transactions into
 * these calls, so the parameter order here must match the order the stub reads arguments.
 */
package com.sec.enterprise.mdm.services.vpn.knoxvpn;

import android.os.IInterface;

import java.util.List;

import vpn.aidl.data.ResponseData;

/**
 * Binder interface served by KnoxVpnServiceStub, which maps transaction codes 1 to 16 onto these
 * methods.
 */
public interface IKnoxVpnService extends IInterface {
    int createConnection(String profileJson);

    int removeConnection(String profileName);

    /**
     * Raw list; the stub sends it with writeStringList, so its elements travel as strings.
     */
    List getAllConnections();

    String getConnection(String profileName);

    int stopConnection(String profileName);

    int startConnection(String profileName);

    int getVpnModeOfOperation(String profileName);

    ResponseData getUserCertificate(String profileName);

    ResponseData getCACertificate(String profileName);

    String getErrorString(String profileName);

    int getState(String profileName);

    boolean setCACertificate(String profileName, byte[] data);

    boolean setUserCertificate(String profileName, byte[] data, String pin);

    int setVpnModeOfOperation(String profileName, int mode);

    /**
     * The stub reads the flag as an int where nonzero is true, then the list using the stub's
     * class loader, then the int.
     */
    boolean setServerCertValidationUserAcceptanceCriteria(String profileName, boolean flag, List list, int value);

    boolean setAutoRetryOnConnectionError(String profileName, boolean enable);
}
