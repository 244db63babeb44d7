package de.eldavik.vpn;

import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one VPN profile's settings and converts them both ways: to and from an Android Bundle, and
 * to and from a nested JSON document under "KNOX_VPN_PARAMETERS". Fields are public and mutable,
 * so callers are responsible for keeping related fields consistent.
 */
public class ncpmonlibProfileSettings {
    /**
     * The profile name.
     */
    public String profileName;
    /**
     * A profile marked as default will be preferred automatically after a
     * reboot.
     */
    public boolean defaultAfterRestart;
    /**
     * The connection medium used.
     */
    public int connectionMedium;
    /**
     * The gateway to connect to.
     */
    public String gateway;
    /**
     * The username used for authentication.
     */
    public String userName;
    /**
     * The password used for authentication.
     */
    public String password;
    /**
     * The id of the certificate configuration used for authentication.
     */
    public int certConfigId;
    /**
     * The preshared key used for authentication.
     */
    public String presharedKey;
    /**
     * Flag that decides if pathfinder is to be used.
     */
    public boolean usePathFinder;
    /**
     * A flag that decides if xauth is used.
     */
    public boolean useXAuth;
    /**
     * The tcpip timeout.
     */
    public int timeout;
    /**
     * Flag that decides if compression is to be used.
     */
    public boolean compression;
    /**
     * This value contains the type of the connection.
     */
    public int connectionMode;
    /**
     * Defines if an one time password (otp) token is used.
     */
    public int useOtpToken;
    /**
     * The identity 'type' used for the 'local ID' of the identity used for
     * authentication.
     */
    public int ikeIdType;
    /**
     * The identity 'value' used for the 'local ID' of the identity used for
     * authentication.
     */
    public String ikeId;
    /**
     * The exchange mode that is used; 34 selects IKEv2.
     */
    public int exchangeMode;
    /**
     * The address assignment mode.
     */
    public int addrAssignment;
    /**
     * The bitmask of the address assignment mechanisms.
     */
    public int addrAssignmentMask;
    /**
     * States if the address assignment mode has been manually selected.
     */
    public boolean addrAssignmentManualSelected;
    /**
     * The perfect forward secrecy (pfs) group; -1 means no pfs.
     */
    public int pfsGroup;
    /**
     * The IKE lifetime.
     */
    public int ikeLifetime;
    /**
     * The IPsec lifetime.
     */
    public int ipsecLifetime;
    /**
     * Defines if DPD is enabled.
     */
    public boolean enableDpd;
    /**
     * True if HA is to be used.
     */
    public boolean useHa;
    /**
     * The primary HA server to be used.
     */
    public String haAddr1;
    /**
     * The secondary HA server to be used.
     */
    public String haAddr2;
    /**
     * The dve secret.
     */
    public String dveSecret;
    /**
     * Use the last gateway.
     */
    public boolean useLastGateway;
    /**
     * True if relaymode is to be used.
     */
    public boolean tunRelay;
    /**
     * These fields carry no description. Their meaning comes from the code that reads them, and
     * the Bundle round trip still carries them.
     */
    public int semAddr1;
    public int semAddr2;
    public int locks1;
    public int locks2;
    public int locks3;
    public int locks4;
    public int locks5;
    public int locks6;
    public int knoxVpnRouteType;
    public int knoxPhase1Mode;
    public int knoxSplittunnelType;
    public boolean knoxMobIkeEnabled;
    public String knoxConType;

    /**
     * All strings start as "" rather than null, so the equals("") checks in getJsonKnoxString do
     * not throw on a fresh instance. pfsGroup starts at 0, not -1, so a fresh profile is written
     * out with pfs true.
     */
    public ncpmonlibProfileSettings() {
        profileName = "";
        defaultAfterRestart = false;
        connectionMedium = 8;
        gateway = "";
        userName = "";
        password = "";
        certConfigId = 0;
        presharedKey = "";
        usePathFinder = false;
        useXAuth = false;
        timeout = 0;
        compression = false;
        connectionMode = 0;
        useOtpToken = 0;
        ikeIdType = 1;
        ikeId = "";
        exchangeMode = 2;
        addrAssignment = 0;
        addrAssignmentMask = 0;
        addrAssignmentManualSelected = false;
        pfsGroup = 0;
        ikeLifetime = 0;
        ipsecLifetime = 0;
        enableDpd = true;
        useHa = false;
        haAddr1 = "";
        haAddr2 = "";
        dveSecret = "";
        useLastGateway = false;
        vpnNetwork1 = 0;
        vpnNetwork1Mask = 0;
        vpnNetwork2 = 0;
        vpnNetwork2Mask = 0;
        vpnNetwork3 = 0;
        vpnNetwork3Mask = 0;
        vpnNetwork4 = 0;
        vpnNetwork4Mask = 0;
        vpnNetwork5 = 0;
        vpnNetwork5Mask = 0;
        tunRelay = false;
        semAddr1 = 0;
        semAddr2 = 0;
        locks1 = 0;
        locks2 = 0;
        locks3 = 0;
        locks4 = 0;
        locks5 = 0;
        locks6 = 0;
        knoxVpnRouteType = 0;
        knoxPhase1Mode = 0;
        knoxSplittunnelType = 0;
        knoxMobIkeEnabled = false;
        knoxConType = "";
    }

    /**
     * The available VPN network 1.
     */
    public int vpnNetwork1;
    /**
     * The available VPN network 1 mask.
     */
    public int vpnNetwork1Mask;
    /**
     * The available VPN network 2.
     */
    public int vpnNetwork2;
    /**
     * The available VPN network 2 mask.
     */
    public int vpnNetwork2Mask;
    /**
     * The available VPN network 3.
     */
    public int vpnNetwork3;
    /**
     * The available VPN network 3 mask.
     */
    public int vpnNetwork3Mask;
    /**
     * The available VPN network 4.
     */
    public int vpnNetwork4;
    /**
     * The available VPN network 4 mask.
     */
    public int vpnNetwork4Mask;
    /**
     * The available VPN network 5.
     */
    public int vpnNetwork5;
    /**
     * The available VPN network 5 mask.
     */
    public int vpnNetwork5Mask;

    /**
     * Save data to a bundle, e.g. for persisting / saving instance state
     * during activity life cycle change.
     *
     * @param bundle Bundle into which the data will be saved.
     */
    public void SaveToBundle(Bundle bundle) {

        // Each key here must match the one in LoadFromBundle exactly. A key added or renamed on
        // one side only reads back as 0, false or null.
        bundle.putString("profileName", profileName);
        bundle.putBoolean("defaultAfterRestart", defaultAfterRestart);
        bundle.putInt("connectionMedium", connectionMedium);
        bundle.putString("gateway", gateway);
        bundle.putString("userName", userName);
        bundle.putString("password", password);
        bundle.putInt("certConfigId", certConfigId);
        bundle.putString("presharedKey", presharedKey);
        bundle.putBoolean("usePathFinder", usePathFinder);
        bundle.putBoolean("useXAuth", useXAuth);
        bundle.putInt("timeout", timeout);
        bundle.putBoolean("compression", compression);
        bundle.putInt("connectionMode", connectionMode);
        bundle.putInt("useOtpToken", useOtpToken);
        bundle.putInt("ikeIdType", ikeIdType);
        bundle.putString("ikeId", ikeId);
        bundle.putInt("exchangeMode", exchangeMode);
        bundle.putInt("addrAssignment", addrAssignment);
        bundle.putInt("addrAssignmentMask", addrAssignmentMask);
        bundle.putInt("pfsGroup", pfsGroup);

        bundle.putBoolean("addrAssignmentManualSelected", addrAssignmentManualSelected);
        bundle.putInt("ikeLifetime", ikeLifetime);
        bundle.putInt("ipsecLifetime", ipsecLifetime);
        bundle.putBoolean("enableDpd", enableDpd);

        bundle.putBoolean("useHa", useHa);
        bundle.putString("haAddr1", haAddr1);
        bundle.putString("haAddr2", haAddr2);
        bundle.putString("dveSecret", dveSecret);
        bundle.putBoolean("useLastGateway", useLastGateway);

        bundle.putInt("vpnNetwork1", vpnNetwork1);
        bundle.putInt("vpnNetwork1Mask", vpnNetwork1Mask);

        bundle.putInt("vpnNetwork2", vpnNetwork2);
        bundle.putInt("vpnNetwork2Mask", vpnNetwork2Mask);

        bundle.putInt("vpnNetwork3", vpnNetwork3);
        bundle.putInt("vpnNetwork3Mask", vpnNetwork3Mask);

        bundle.putInt("vpnNetwork4", vpnNetwork4);
        bundle.putInt("vpnNetwork4Mask", vpnNetwork4Mask);

        bundle.putInt("vpnNetwork5", vpnNetwork5);
        bundle.putInt("vpnNetwork5Mask", vpnNetwork5Mask);
        bundle.putBoolean("tunRelay", tunRelay);
        bundle.putInt("semAddr1", semAddr1);
        bundle.putInt("semAddr2", semAddr2);
        bundle.putInt("locks1", locks1);
        bundle.putInt("locks2", locks2);
        bundle.putInt("locks3", locks3);
        bundle.putInt("locks4", locks4);
        bundle.putInt("locks5", locks5);
        bundle.putInt("locks6", locks6);
        bundle.putInt("knoxVpnRouteType", knoxVpnRouteType);
        bundle.putInt("knoxPhase1Mode", knoxPhase1Mode);
        bundle.putInt("knoxSplittunnelType", knoxSplittunnelType);
        bundle.putBoolean("knoxMobIkeEnabled", knoxMobIkeEnabled);
        bundle.putString("knoxConType", knoxConType);
    }

    /**
     * Load data from a bundle, e.g. for persisting / saving instance state
     * during activity life cycle change.
     *
     * @param bundle Bundle from which the data will be loaded.
     */
    public void LoadFromBundle(Bundle bundle) {

        // Every field is overwritten. A key missing from the Bundle therefore resets its field to
        // 0, false or null instead of keeping the constructor default, and a string field may
        // become null.
        profileName = bundle.getString("profileName");
        defaultAfterRestart = bundle.getBoolean("defaultAfterRestart");
        connectionMedium = bundle.getInt("connectionMedium");
        gateway = bundle.getString("gateway");
        userName = bundle.getString("userName");
        password = bundle.getString("password");
        certConfigId = bundle.getInt("certConfigId");
        presharedKey = bundle.getString("presharedKey");
        usePathFinder = bundle.getBoolean("usePathFinder");
        useXAuth = bundle.getBoolean("useXAuth");
        timeout = bundle.getInt("timeout");
        compression = bundle.getBoolean("compression");
        connectionMode = bundle.getInt("connectionMode");
        useOtpToken = bundle.getInt("useOtpToken");
        ikeIdType = bundle.getInt("ikeIdType");
        ikeId = bundle.getString("ikeId");
        exchangeMode = bundle.getInt("exchangeMode");
        addrAssignment = bundle.getInt("addrAssignment");
        addrAssignmentMask = bundle.getInt("addrAssignmentMask");
        addrAssignmentManualSelected = bundle.getBoolean("addrAssignmentManualSelected");
        pfsGroup = bundle.getInt("pfsGroup");
        ikeLifetime = bundle.getInt("ikeLifetime");
        ipsecLifetime = bundle.getInt("ipsecLifetime");
        enableDpd = bundle.getBoolean("enableDpd");

        useHa = bundle.getBoolean("useHa");
        haAddr1 = bundle.getString("haAddr1");
        haAddr2 = bundle.getString("haAddr2");
        dveSecret = bundle.getString("dveSecret");
        useLastGateway = bundle.getBoolean("useLastGateway");
        vpnNetwork1 = bundle.getInt("vpnNetwork1");
        vpnNetwork1Mask = bundle.getInt("vpnNetwork1Mask");

        vpnNetwork2 = bundle.getInt("vpnNetwork2");
        vpnNetwork2Mask = bundle.getInt("vpnNetwork2Mask");

        vpnNetwork3 = bundle.getInt("vpnNetwork3");
        vpnNetwork3Mask = bundle.getInt("vpnNetwork3Mask");

        vpnNetwork4 = bundle.getInt("vpnNetwork4");
        vpnNetwork4Mask = bundle.getInt("vpnNetwork4Mask");

        vpnNetwork5 = bundle.getInt("vpnNetwork5");
        vpnNetwork5Mask = bundle.getInt("vpnNetwork5Mask");

        tunRelay = bundle.getBoolean("tunRelay");
        semAddr1 = bundle.getInt("semAddr1");
        semAddr2 = bundle.getInt("semAddr2");
        locks1 = bundle.getInt("locks1");
        locks2 = bundle.getInt("locks2");
        locks3 = bundle.getInt("locks3");
        locks4 = bundle.getInt("locks4");
        locks5 = bundle.getInt("locks5");
        locks6 = bundle.getInt("locks6");
        knoxVpnRouteType = bundle.getInt("knoxVpnRouteType");
        knoxPhase1Mode = bundle.getInt("knoxPhase1Mode");
        knoxSplittunnelType = bundle.getInt("knoxSplittunnelType");
        knoxMobIkeEnabled = bundle.getBoolean("knoxMobIkeEnabled");
        knoxConType = bundle.getString("knoxConType");
    }

    /**
     * Initializes profile settings from the information available in a json representation.
     *
     * @param aJsonText The json string containing the profile data.
     * @return <code>true</code> if the json string could be parsed and contained the required data.
     */
    public boolean setValuesFromJsonKnox(String aJsonText) {
        boolean returnValue = true;
        try {
            // Only this parse can throw JSONException. The opt getters below return 0, false or ""
            // for a missing or mistyped key, so a missing leaf value is never an error.
            JSONObject lRoot = new JSONObject(aJsonText);
            JSONObject lParams = lRoot.optJSONObject("KNOX_VPN_PARAMETERS");
            // Six objects are required: KNOX_VPN_PARAMETERS, profile_attribute, ipsec, ipsec.basic,
            // ipsec.advanced and vendor. If any is missing, the method returns false before any
            // field has been assigned.
            if (lParams == null) {
                Log.e("NCP profile", "Error read json - no config object");
                return false;
            }

            JSONObject lProfileAttribute = lParams.optJSONObject("profile_attribute");
            if (lProfileAttribute == null) {
                Log.e("NCP profile", "Error read json - no profile attributes object");
                return false;
            }


            JSONObject lIpsec = lParams.optJSONObject("ipsec");
            if (lIpsec == null) {
                Log.e("NCP profile", "Error read json - no ipsec object in config");
                return false;
            }

            JSONObject lIpsecBasic = lIpsec.optJSONObject("basic");
            if (lIpsecBasic == null) {
                Log.e("NCP profile", "Error read json - no ipsec basic object in config");
                return false;
            }

            JSONObject lIpsecAdvanced = lIpsec.optJSONObject("advanced");
            // This reads the same "advanced" object as lIpsecAdvanced. mobike and pfs come from it
            // here, and the lifetimes and DPD come from it further down.
            JSONObject lIpSecAuth = lIpsec.optJSONObject("advanced");
            if (lIpsecAdvanced == null) {
                Log.e("NCP profile", "Error read json - no ipsec advanced object in config");
                return false;
            }
            JSONObject lKnox = lParams.optJSONObject("knox");
            JSONObject lVendor = lParams.optJSONObject("vendor");
            if (lVendor == null) {
                Log.e("NCP profile", "Error read json - no vendor object in config");
                return false;
            }
            String lUser = "";
            String lPassword = "";
            int lExchgmode = lIpsecBasic.optInt("p1Mode");
            int lVersion = lIpsecBasic.optInt("ikeVersion");
            int lAuthType = lIpsecBasic.optInt("authentication_type");
            int lDhMode = lIpsecBasic.optInt("dhGroup");
            lUser = lIpsecBasic.optString("username");
            lPassword = lIpsecBasic.optString("password");
            // The name is assigned before it is checked, so an empty name leaves profileName set
            // to "" even though false is returned.
            this.profileName = lProfileAttribute.optString("profileName");
            if (this.profileName.equals("")) {
                Log.e("NCP profile", "Error read json - profile name missing");
                return false;
            }

            this.gateway = lProfileAttribute.optString("host");
            // For IKEv1, XAuth comes straight from isUserAuthEnabled. For any other ikeVersion it
            // is on only when both username and password are non-empty. Example: ikeVersion 2 with
            // a username and an empty password gives false.
            if (lVersion == 1) {
                this.useXAuth = lProfileAttribute.optBoolean("isUserAuthEnabled");
            } else if (!lUser.equals("") && !lPassword.equals("")) {
                this.useXAuth = true;
            }else{
                this.useXAuth = false;
            }

            this.knoxVpnRouteType = lProfileAttribute.optInt("vpn_route_type");
            this.userName = lUser;
            this.password = lPassword;
            this.presharedKey = lIpsecBasic.optString("psk");
            // 34 is the IKEv2 exchange mode
            if (lVersion == 2) {
                this.exchangeMode = 34;
            } else {
                this.exchangeMode = lExchgmode;
            }

            // The raw p1Mode is kept even for IKEv2, where exchangeMode is replaced by 34.
            // getJsonKnoxString writes it back as p1Mode in that case, so the value survives a
            // round trip.
            this.knoxPhase1Mode = lExchgmode;
            int lKnoxIdType = lIpsecBasic.optInt("identity_type");
            // identity_type 0 is turned into a concrete ikeIdType: 9 when authentication_type is
            // 2, otherwise 1. getJsonKnoxString maps 9, and 1 with a preshared key, back to 0.
            if (lKnoxIdType == 0) {
                if (lAuthType == 2) {
                    this.ikeIdType = 9;
                } else {
                    this.ikeIdType = 1;
                }
            } else {
                this.ikeIdType = lKnoxIdType;
            }

            this.ikeId = lIpsecBasic.optString("identity");
            this.knoxSplittunnelType = lIpsecBasic.optInt("splitTunnelType");
            this.knoxMobIkeEnabled = lIpSecAuth.optBoolean("mobikeEnabled");
            boolean lPfsEnabled = lIpSecAuth.optBoolean("pfs");
            // With pfs on, pfsGroup takes dhGroup unchanged, 0 included. Only pfs off yields -1,
            // which is the value getJsonKnoxString tests.
            if (lPfsEnabled) {
                if (lDhMode == 0)
                    this.pfsGroup = 0;
                else
                    this.pfsGroup = lDhMode;
            } else {
                // -1 means no pfs
                this.pfsGroup = -1;
            }

            this.ikeLifetime = lIpsecAdvanced.optInt("ike_lifetime");
            this.ipsecLifetime = lIpsecAdvanced.optInt("ipsec_lifetime");
            this.enableDpd = lIpsecAdvanced.optBoolean("deadPeerDetect");
            this.knoxConType = (lKnox == null) ? "" : lKnox.optString("connectionType");
            this.usePathFinder = lVendor.optBoolean("pathfinder");
            this.useHa = lVendor.optBoolean("haEnable");
            this.haAddr1 = lVendor.optString("haPrimaryServer");
            this.haAddr2 = lVendor.optString("haSecondaryServer");
            this.dveSecret = lVendor.optString("haSecret");
            this.useLastGateway = lVendor.optBoolean("haUseLastGw");
        } catch (JSONException e) {
            e.printStackTrace();
            returnValue = false;
        }
        return returnValue;
    }

    /**
     * Prepare and return a json String based on the parameters from the profile settings class.
     *
     * @return The json String with the profile data.
     */
    public String getJsonKnoxString() {
        JSONObject lProfileAttribute = new JSONObject();
        JSONObject lIpsecBasic = new JSONObject();
        JSONObject lIpsecAdvanced = new JSONObject();
        JSONObject lKnox = new JSONObject();
        JSONObject lVendor = new JSONObject();
        // This stays the result if any put throws, so callers receive a string either way and
        // never an exception.
        String lReturnValue = "";
        try {
            lProfileAttribute.put("profileName", this.profileName);
            lProfileAttribute.put("host", this.gateway);
            // 34 is the IKEv2 exchange mode
            if (this.exchangeMode == 34) {
                // For IKEv2, isUserAuthEnabled is derived from the credentials, mirroring how
                // setValuesFromJsonKnox derives useXAuth. userName and password must not be null
                // here.
                if (!this.userName.equals("") && !this.password.equals(""))
                    lProfileAttribute.put("isUserAuthEnabled", true);
                else
                    lProfileAttribute.put("isUserAuthEnabled", false);
            } else {
                lProfileAttribute.put("isUserAuthEnabled", this.useXAuth);
            }

            lProfileAttribute.put("vpn_type", "ipsec");
            lProfileAttribute.put("vpn_route_type", this.knoxVpnRouteType);
            lIpsecBasic.put("username", this.userName);
            lIpsecBasic.put("password", this.password);
            lIpsecBasic.put("psk", this.presharedKey);
            if (this.exchangeMode == 34)
                lIpsecBasic.put("ikeVersion", 2);
            else
                lIpsecBasic.put("ikeVersion", 1);

            // For IKEv2 the stored knoxPhase1Mode is written, because exchangeMode then holds 34
            // rather than a phase-1 mode.
            if (this.exchangeMode == 34)
                lIpsecBasic.put("p1Mode", knoxPhase1Mode);
            else
                lIpsecBasic.put("p1Mode", this.exchangeMode);
            // Inverse of the mapping on read: 9 always becomes 0, and 1 becomes 0 only when a
            // preshared key is set. presharedKey must not be null. Example: ikeIdType 1 with an
            // empty psk is written as 1.
            if (this.ikeIdType == 9) {
                lIpsecBasic.put("identity_type", 0);
            } else if (this.ikeIdType == 1 && !this.presharedKey.equals("")) {
                lIpsecBasic.put("identity_type", 0);
            } else {
                lIpsecBasic.put("identity_type", this.ikeIdType);
            }
            // Read back as the PFS group and, for identity_type 0, to tell 9 (certificate) from 1.
            lIpsecBasic.put("authentication_type", (this.ikeIdType == 9) ? 2 : 1);
            lIpsecBasic.put("dhGroup", (this.pfsGroup == -1) ? 0 : this.pfsGroup);
            lIpsecBasic.put("identity", this.ikeId);
            lIpsecBasic.put("splitTunnelType", this.knoxSplittunnelType);
            lIpsecAdvanced.put("mobikeEnabled", this.knoxMobIkeEnabled);
            // Only -1 means pfs off; every other value, 0 included, becomes pfs true with the
            // group in dhGroup.
            if (this.pfsGroup == -1)
                lIpsecAdvanced.put("pfs", false);
            else
                lIpsecAdvanced.put("pfs", true);

            lIpsecAdvanced.put("ike_lifetime", this.ikeLifetime);
            lIpsecAdvanced.put("ipsec_lifetime", this.ipsecLifetime);
            lIpsecAdvanced.put("deadPeerDetect", this.enableDpd);

            lKnox.put("connectionType", this.knoxConType);
            lKnox.put("uidpid_search_enabled", 0);
            lKnox.put("chaining_enabled", -1);

            lVendor.put("pathfinder", this.usePathFinder);
            lVendor.put("haEnable", this.useHa);
            lVendor.put("haPrimaryServer", this.haAddr1);
            lVendor.put("haSecondaryServer", this.haAddr2);
            lVendor.put("haSecret", this.dveSecret);
            lVendor.put("haUseLastGw", this.useLastGateway);
            JSONObject lRoot = new JSONObject();
            JSONObject lKnoxVpnParams = new JSONObject();
            JSONObject lIpsecObject = new JSONObject();
            lKnoxVpnParams.put("profile_attribute", lProfileAttribute);
            lIpsecObject.put("basic", lIpsecBasic);
            lIpsecObject.put("advanced", lIpsecAdvanced);
            lKnoxVpnParams.put("ipsec", lIpsecObject);
            lKnoxVpnParams.put("knox", lKnox);
            lKnoxVpnParams.put("vendor", lVendor);
            lRoot.put("KNOX_VPN_PARAMETERS", lKnoxVpnParams);
            lReturnValue = lRoot.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lReturnValue;
    }

}
