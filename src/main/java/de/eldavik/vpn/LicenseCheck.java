/*
 * Keeps license flags in one shared instance that is created when the class loads. checkLicense
 * reads the app's version code, hashes the package name with SHA-256 and sets all six flags to the
 * combination tied to the first matching constant. A failed lookup, a failed hash and no match all
 * leave licensed true and the other five flags false. The query methods only read these fields,
 * and most of them test standardLicense || extendedLicense. monlibActive is set apart from the
 * others, from whether NcpUtils.debugDir exists.
 */
package de.eldavik.vpn;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LicenseCheck {
    /**
     * Created during class initialization, so the constructor's updateMonlibState call runs once
     * at that point. getInstance hands out this same object on every call.
     */
    private static LicenseCheck instance = new LicenseCheck();
    private boolean monlibActive = false;
    /**
     * Starts true, so isValid returns true before checkLicense has run, while every tier query
     * returns false until standardLicense or extendedLicense is set.
     */
    private boolean licensed = true;
    private boolean standardLicense = false;
    private boolean extendedLicense = false;
    private boolean restricted = false;
    private boolean legacyLicense = false;
    private boolean demoMode = false;
    /**
     * Stays 0 until checkLicense reads the package info. A failed lookup keeps the earlier value,
     * and so does a later hash failure, because the value is stored before hashing.
     */
    private int versionCode = 0;
    public int major = 0;
    public int minor = 0;
    public int patch = 0;
    public boolean flag = false;
    public boolean enabled = false;

    public static LicenseCheck getInstance() {
        return instance;
    }

    private LicenseCheck() {
        updateMonlibState();
    }

    /**
     * monlibActive is refreshed only here and in the constructor, so a change to NcpUtils.debugDir
     * after construction shows only after another call.
     */
    public void updateMonlibState() {
        if(NcpUtils.fileExists(NcpUtils.debugDir)){
            monlibActive = true;
        } else {
            monlibActive = false;
        }
    }

    public void setVersion(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void applyLicInfo(ncpmonlibLicInfo info) {
    }

    /**
     * Every exit path assigns all six flags, so nothing from an earlier call carries over, and the
     * first matching hash returns at once. Example: a hash equal to the fourth constant yields
     * licensed and standardLicense true and the other four false.
     */
    public void checkLicense(Context context) {
        String packageName, h;
        PackageManager pm;
        PackageInfo info;

        packageName = context.getPackageName();
        try {
            pm = context.getPackageManager();
            info = pm.getPackageInfo(packageName, 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Ncp VerInfo", "Get pkg name failed");
            // Same flag set as the no-match case at the end: licensed true and every other flag
            // false.
            licensed = true;
            standardLicense = false;
            extendedLicense = false;
            demoMode = false;
            restricted = false;
            legacyLicense = false;
            return;
        }

        // the license flags depend on the SHA-256 hash of the package name
        h = sha256Hex(packageName);
        // sha256Hex returns the empty string only when SHA-256 is unavailable. A real digest is 64
        // hex characters, so it can never be empty.
        if (h.equals("")) {
            Log.e("Ncp VerInfo", "Get h failed");
            licensed = true;
            standardLicense = false;
            extendedLicense = false;
            demoMode = false;
            restricted = false;
            legacyLicense = false;
            return;
        }

        // Six of the eight constants set licensed false. demoMode and legacyLicense are each set
        // only together with extendedLicense, and restricted only with every other flag false.
        if (h.equals("1227abaf83c5784325a95164c4b80dd9ee8a79f976be2eb51c3e94ace377f03a")) {
            licensed = false;
            standardLicense = false;
            extendedLicense = false;
            demoMode = false;
            restricted = false;
            legacyLicense = false;
            return;
        }

        if (h.equals("9ce9d2b6b78aac658a4304835f29be410985f453fa8fe0dc63d5e802cb213903")) {
            licensed = true;
            standardLicense = false;
            extendedLicense = false;
            demoMode = false;
            restricted = false;
            legacyLicense = false;
            return;
        }

        if (h.equals("c9661b9846cdd56773fa5398745b19e6c82fe124db1ce111b9c59535b2cd0180")) {
            licensed = false;
            standardLicense = true;
            extendedLicense = false;
            demoMode = false;
            restricted = false;
            legacyLicense = false;
            return;
        }

        if (h.equals("30f328da5585b19c4bd9d2f9d25ca2f897525541f6a26326a3114e83a1ee9b7a")) {
            licensed = true;
            standardLicense = true;
            extendedLicense = false;
            demoMode = false;
            restricted = false;
            legacyLicense = false;
            return;
        }

        if (h.equals("54c46aa56faa8b7d09ad7122d71abd975421ce8d9c815603983f50e33acca286")) {
            licensed = false;
            standardLicense = false;
            extendedLicense = true;
            demoMode = false;
            restricted = false;
            legacyLicense = false;
            return;
        }

        if (h.equals("3b33f40310d2563ace0478bae31d7282f95d2b182b6b19e53fd7896e450805e1")) {
            licensed = false;
            standardLicense = false;
            extendedLicense = true;
            demoMode = true;
            restricted = false;
            legacyLicense = false;
            return;
        }

        if (h.equals("5d75a7246a142897f1fc676583298ddcd5ad1559df16cdf4c71fe305d70ecb57")) {
            licensed = false;
            standardLicense = false;
            extendedLicense = false;
            demoMode = false;
            restricted = true;
            legacyLicense = false;
            return;
        }

        if (h.equals("a9cd8bdd0b0eda27a4b6a5e2e40d9d1111da2fd63aade434fc5e74dce1beb82b")) {
            licensed = false;
            standardLicense = false;
            extendedLicense = true;
            demoMode = false;
            restricted = false;
            legacyLicense = true;
            return;
        }

        licensed = true;
        standardLicense = false;
        extendedLicense = false;
        demoMode = false;
        restricted = false;
        legacyLicense = false;
    }

    /**
     * Hashes the default-charset bytes of input and returns the digest as 64 lowercase hex
     * characters, or the empty string if SHA-256 is unavailable.
     */
    private String sha256Hex(String input) {
        StringBuffer sb;
        MessageDigest md;
        byte byteData[];
        String hex;

        try {
            md = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        md.update(input.getBytes());
        byteData = md.digest();
        sb = new StringBuffer();
        for (int i = 0; i < byteData.length; i++) {
            // The 0xff mask maps the signed byte to 0..255. Byte -1 becomes 255 and prints as ff,
            // where the unmasked value would print as ffffffff.
            hex = Integer.toHexString(0xff & byteData[i]);
            // Pads single-digit values so each byte takes two characters. For example, 0x0a gives
            // a and is written as 0a. Without this the result would not line up with the
            // 64-character constants.
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * isProLicensed, isPlusLicensed, isBasicLicensed, canUseVpn, canUseLogs and canUseStatistics
     * all apply this same standard-or-extended test, so changing who gets a feature means editing
     * each of them.
     */
    public boolean isProLicensed() {
        if (standardLicense || extendedLicense) {
            return true;
        }
        return false;
    }

    public boolean isPlusLicensed() {
        if (standardLicense || extendedLicense) {
            return true;
        }
        return false;
    }

    public boolean isBasicLicensed() {
        if (standardLicense || extendedLicense) {
            return true;
        }
        return false;
    }

    public boolean isNotRestricted() {
        if (restricted) {
            return false;
        }
        return true;
    }

    public boolean canUseVpn() {
        if (standardLicense || extendedLicense) {
            return true;
        }
        return false;
    }

    public boolean canUseLogs() {
        if (standardLicense || extendedLicense) {
            return true;
        }
        return false;
    }

    public boolean canUseStatistics() {
        if (standardLicense || extendedLicense) {
            return true;
        }
        return false;
    }

    public boolean isExtended() {
        return extendedLicense;
    }

    public boolean isStandardLicense() {
        return standardLicense;
    }

    public boolean isExtendedLicense() {
        return extendedLicense;
    }

    /**
     * licensed is independent of the tier flags. The fourth constant sets both licensed and
     * standardLicense true, while the other tier-granting constants set licensed false.
     */
    public boolean isValid() {
        return licensed;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public boolean isLegacy() {
        return legacyLicense;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public boolean isDemoMode() {
        return demoMode;
    }

    public boolean isMonlibActive() {
        return monlibActive;
    }
}
