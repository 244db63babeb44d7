package com.sec.enterprise.mdm.services.vpn.knoxvpn;

import android.os.IInterface;

import java.util.List;

import vpn.aidl.data.ResponseData;

/**
 * Binder interface served by b, which maps transaction codes 1 to 16 onto these methods, so the
 * overloads of a are told apart by code.
 */
public interface IKnoxVpnService extends IInterface {
    int a(String name);

    int b(String name);

    List a();

    String c(String name);

    int g(String name);

    int f(String name);

    int j(String name);

    ResponseData d(String name);

    ResponseData e(String name);

    String i(String name);

    int h(String name);

    boolean a(String name, byte[] data);

    boolean a(String name, byte[] data, String extra);

    int a(String name, int value);

    boolean a(String name, boolean flag, List list, int value);

    boolean a(String name, boolean flag);
}
