/*
 * Turns numeric status error codes into user-facing text at two levels of detail.
 * getLowerLayerError gives each known code its own string resource. getUpperLayerError maps whole
 * families of codes, grouped by their leading digits such as 1001 to 1009, onto one shared
 * resource. Both return an empty string for code 0. They differ on codes without a case: the lower
 * method returns an empty string, the upper one returns "Error: " followed by the code. The two
 * case lists cover nearly the same codes, and the places where they differ are noted at the
 * affected cases.
 */
package de.eldavik.vpn.ncpmon;

import android.content.Context;

import de.eldavik.vpn.StringIds;

/**
 * Helpers mapping status error codes
 */
public class ErrorMessages
{

    /**
     * returns error message for given lower layer error code
     * 
     * @param context app context for string resource retrieval
     * @param errorCode lower layer error code
     * @return error message, empty string if error code is 0 or unknown
     */
    public static String getLowerLayerError(Context context, int errorCode)
    {
        // 0 records that no case below has matched. A match overwrites it with an Android resource
        // id, and those are never 0, so the test after the switch can tell the two states apart.
        int id = 0;
        // Every matching case only assigns id and breaks, except code 0, which returns at once. A
        // code without a case, such as 4010 or 9999, leaves the switch with id still 0.
        switch (errorCode)
        {
        // Code 0 means no error, so the empty string is returned before any resource lookup.
        case 0:
            return "";
        // Each case picks its own resource, one per code. For example, 202 selects errBelowG3Sim
        // and 301 selects errBelowBudProvider.
        case 100:
            id = StringIds.errBelowPkiClrErr;
            break;
        // 102008 lies far outside the ranges of the other codes but is handled the same way. Like
        // 100 it selects a Pki string, and getUpperLayerError maps both to errAbovePki.
        case 102008:
            id = StringIds.errBelowPki102008;
            break;
        case 201:
            id = StringIds.errBelowG3NoModem;
            break;
        case 202:
            id = StringIds.errBelowG3Sim;
            break;
        case 203:
            id = StringIds.errBelowG3NoRespond;
            break;
        case 300:
            id = StringIds.errBelowBudMax;
            break;
        case 301:
            id = StringIds.errBelowBudProvider;
            break;

        // Each code n from 1001 to 1009 maps to errBelowIsdn plus its last digit, so 1004 gives
        // errBelowIsdn4. The upper-layer method reduces this whole block to errAboveIsdn.
        case 1001:
            id = StringIds.errBelowIsdn1;
            break;
        case 1002:
            id = StringIds.errBelowIsdn2;
            break;
        case 1003:
            id = StringIds.errBelowIsdn3;
            break;
        case 1004:
            id = StringIds.errBelowIsdn4;
            break;
        case 1005:
            id = StringIds.errBelowIsdn5;
            break;
        case 1006:
            id = StringIds.errBelowIsdn6;
            break;
        case 1007:
            id = StringIds.errBelowIsdn7;
            break;
        case 1008:
            id = StringIds.errBelowIsdn8;
            break;
        case 1009:
            id = StringIds.errBelowIsdn9;
            break;

        // 1101 to 1107 map to errBelowComx1 through errBelowComx7 by their last digit, and the
        // upper method reduces all of them to errAboveCom.
        case 1101:
            id = StringIds.errBelowComx1;
            break;
        case 1102:
            id = StringIds.errBelowComx2;
            break;
        case 1103:
            id = StringIds.errBelowComx3;
            break;
        case 1104:
            id = StringIds.errBelowComx4;
            break;
        case 1105:
            id = StringIds.errBelowComx5;
            break;
        case 1106:
            id = StringIds.errBelowComx6;
            break;
        case 1107:
            id = StringIds.errBelowComx7;
            break;

        // 1201 and 1202 select the two Pppoe strings. There is no 13xx block, so a code such as
        // 1301 ends with an empty string.
        case 1201:
            id = StringIds.errBelowPppoe1;
            break;
        case 1202:
            id = StringIds.errBelowPppoe2;
            break;
        // 1401 to 1411 follow the last-two-digits pattern, so 1410 gives errBelowL2Tp10. In
        // getUpperLayerError these codes share errAboveVpn with the 4011 to 4037 block.
        case 1401:
            id = StringIds.errBelowL2Tp1;
            break;
        case 1402:
            id = StringIds.errBelowL2Tp2;
            break;
        case 1403:
            id = StringIds.errBelowL2Tp3;
            break;
        case 1404:
            id = StringIds.errBelowL2Tp4;
            break;
        case 1405:
            id = StringIds.errBelowL2Tp5;
            break;
        case 1406:
            id = StringIds.errBelowL2Tp6;
            break;
        case 1407:
            id = StringIds.errBelowL2Tp7;
            break;
        case 1408:
            id = StringIds.errBelowL2Tp8;
            break;
        case 1409:
            id = StringIds.errBelowL2Tp9;
            break;
        case 1410:
            id = StringIds.errBelowL2Tp10;
            break;
        case 1411:
            id = StringIds.errBelowL2Tp11;
            break;
        case 1501:
            id = StringIds.errBelowRas1;
            break;
        case 1502:
            id = StringIds.errBelowRas2;
            break;
        // The same suffix pattern continues for each family: 20xx Lcp, 21xx Pap, 22xx Ecp, 23xx
        // Ssl and 25xx Ipcp, each taking the code's last digits as the string number.
        case 2001:
            id = StringIds.errBelowLcp1;
            break;
        case 2002:
            id = StringIds.errBelowLcp2;
            break;
        case 2003:
            id = StringIds.errBelowLcp3;
            break;
        case 2101:
            id = StringIds.errBelowPap1;
            break;
        case 2102:
            id = StringIds.errBelowPap2;
            break;
        case 2103:
            id = StringIds.errBelowPap3;
            break;
        case 2104:
            id = StringIds.errBelowPap4;
            break;
        case 2105:
            id = StringIds.errBelowPap5;
            break;
        case 2106:
            id = StringIds.errBelowPap6;
            break;
        case 2107:
            id = StringIds.errBelowPap7;
            break;
        case 2108:
            id = StringIds.errBelowPap8;
            break;
        // 2109 has no case, so it yields an empty string even though its neighbours 2108 and 2110
        // are mapped.
        case 2110:
            id = StringIds.errBelowPap10;
            break;
        case 2201:
            id = StringIds.errBelowEcp1;
            break;
        case 2202:
            id = StringIds.errBelowEcp2;
            break;
        // 2301 to 2314 each get their own Ssl string. In the upper method 2301 to 2313 share
        // errAboveSsl, but 2314 goes to errAbovePki.
        case 2301:
            id = StringIds.errBelowSsl1;
            break;
        case 2302:
            id = StringIds.errBelowSsl2;
            break;
        case 2303:
            id = StringIds.errBelowSsl3;
            break;
        case 2304:
            id = StringIds.errBelowSsl4;
            break;
        case 2305:
            id = StringIds.errBelowSsl5;
            break;
        case 2306:
            id = StringIds.errBelowSsl6;
            break;
        case 2307:
            id = StringIds.errBelowSsl7;
            break;
        case 2308:
            id = StringIds.errBelowSsl8;
            break;
        case 2309:
            id = StringIds.errBelowSsl9;
            break;
        case 2310:
            id = StringIds.errBelowSsl10;
            break;
        case 2311:
            id = StringIds.errBelowSsl11;
            break;
        case 2312:
            id = StringIds.errBelowSsl12;
            break;
        case 2313:
            id = StringIds.errBelowSsl13;
            break;
        case 2314:
            id = StringIds.errBelowSsl14;
            break;
        case 2501:
            id = StringIds.errBelowIpcp1;
            break;
        // 3001 breaks the naming pattern by selecting errBelowLic1_2, while 3002 selects
        // errBelowLic2. The 30xx block jumps from 3006 to 3020, so 3007 to 3019 return an empty
        // string.
        case 3001:
            id = StringIds.errBelowLic1_2;
            break;
        case 3002:
            id = StringIds.errBelowLic2;
            break;
        case 3003:
            id = StringIds.errBelowLic3;
            break;
        case 3004:
            id = StringIds.errBelowLic4;
            break;
        case 3005:
            id = StringIds.errBelowLic5;
            break;
        case 3006:
            id = StringIds.errBelowLic6;
            break;
        case 3020:
            id = StringIds.errBelowLic20;
            break;
        case 3021:
            id = StringIds.errBelowLic21;
            break;
        case 3022:
            id = StringIds.errBelowLic22;
            break;
        // The 31xx block has no 3103 case. In the upper method 3104 selects errAboveAmd while the
        // other codes here select errAboveGen, so these Adm names do not carry over one-to-one.
        case 3101:
            id = StringIds.errBelowAdm1;
            break;
        case 3102:
            id = StringIds.errBelowAdm2;
            break;
        case 3104:
            id = StringIds.errBelowAdm4;
            break;
        case 3105:
            id = StringIds.errBelowAdm5;
            break;
        case 3106:
            id = StringIds.errBelowAdm6;
            break;
        case 3107:
            id = StringIds.errBelowAdm7;
            break;
        // 3201 is the only Http code, and the upper method maps it to errAboveHttp.
        case 3201:
            id = StringIds.errBelowHttp1;
            break;

        // 4001 to 4037 map to errBelowIke plus the last two digits, except 4010. That code has no
        // case here and returns an empty string, although getUpperLayerError maps it to
        // errAboveIke2.
        case 4001:
            id = StringIds.errBelowIke1;
            break;
        case 4002:
            id = StringIds.errBelowIke2;
            break;
        case 4003:
            id = StringIds.errBelowIke3;
            break;
        case 4004:
            id = StringIds.errBelowIke4;
            break;
        case 4005:
            id = StringIds.errBelowIke5;
            break;
        case 4006:
            id = StringIds.errBelowIke6;
            break;
        case 4007:
            id = StringIds.errBelowIke7;
            break;
        case 4008:
            id = StringIds.errBelowIke8;
            break;
        case 4009:
            id = StringIds.errBelowIke9;
            break;
        case 4011:
            id = StringIds.errBelowIke11;
            break;
        case 4012:
            id = StringIds.errBelowIke12;
            break;
        case 4013:
            id = StringIds.errBelowIke13;
            break;
        case 4014:
            id = StringIds.errBelowIke14;
            break;
        case 4015:
            id = StringIds.errBelowIke15;
            break;
        case 4016:
            id = StringIds.errBelowIke16;
            break;
        case 4017:
            id = StringIds.errBelowIke17;
            break;
        case 4018:
            id = StringIds.errBelowIke18;
            break;
        case 4019:
            id = StringIds.errBelowIke19;
            break;
        case 4020:
            id = StringIds.errBelowIke20;
            break;
        case 4021:
            id = StringIds.errBelowIke21;
            break;
        case 4022:
            id = StringIds.errBelowIke22;
            break;
        case 4023:
            id = StringIds.errBelowIke23;
            break;
        case 4024:
            id = StringIds.errBelowIke24;
            break;
        case 4025:
            id = StringIds.errBelowIke25;
            break;
        case 4026:
            id = StringIds.errBelowIke26;
            break;
        case 4027:
            id = StringIds.errBelowIke27;
            break;
        case 4028:
            id = StringIds.errBelowIke28;
            break;
        case 4029:
            id = StringIds.errBelowIke29;
            break;
        case 4030:
            id = StringIds.errBelowIke30;
            break;
        case 4031:
            id = StringIds.errBelowIke31;
            break;
        case 4032:
            id = StringIds.errBelowIke32;
            break;
        case 4033:
            id = StringIds.errBelowIke33;
            break;
        case 4034:
            id = StringIds.errBelowIke34;
            break;
        case 4035:
            id = StringIds.errBelowIke35;
            break;
        case 4036:
            id = StringIds.errBelowIke36;
            break;
        case 4037:
            id = StringIds.errBelowIke37;
            break;

        }
        // Only a known, non-zero code reaches here with a resource id set, and getString resolves
        // it for the context's current configuration.
        if (id != 0)
        {
            return context.getString(id);
        }
        else
        {
            // An unknown code gets the same empty result as code 0, so this value alone does not
            // separate "no error" from an unrecognised code.
            return "";
        }
    }

    /**
     * returns error message for given upper layer error code
     * 
     * @param context app context for string resource retrieval
     * @param errorCode upper layer error code
     * @return error message, empty string if error code is 0
     */
    public static String getUpperLayerError(Context context, int errorCode)
    {
        // As in getLowerLayerError, 0 marks that no case matched, but here that state leads to a
        // different fallback below.
        int id = 0;
        // Most families share one resource whatever the exact code. For example, 1003 and 1007
        // both give errAboveIsdn, where getLowerLayerError gives errBelowIsdn3 and errBelowIsdn7.
        switch (errorCode)
        {
        // Without this early return, code 0 would reach the fallback and produce "Error: 0".
        case 0:
            return "";
        // 100 and 102008 both select errAbovePki, and so does 2314 further down.
        case 100:
            id = StringIds.errAbovePki;
            break;
        case 102008:
            id = StringIds.errAbovePki;
            break;
        // 201 to 203 share errAbove3g, and 300 and 301 share errAboveBud.
        case 201:
            id = StringIds.errAbove3g;
            break;
        case 202:
            id = StringIds.errAbove3g;
            break;
        case 203:
            id = StringIds.errAbove3g;
            break;
        case 300:
            id = StringIds.errAboveBud;
            break;
        case 301:
            id = StringIds.errAboveBud;
            break;

        case 1001:
            id = StringIds.errAboveIsdn;
            break;
        case 1002:
            id = StringIds.errAboveIsdn;
            break;
        case 1003:
            id = StringIds.errAboveIsdn;
            break;
        case 1004:
            id = StringIds.errAboveIsdn;
            break;
        case 1005:
            id = StringIds.errAboveIsdn;
            break;
        case 1006:
            id = StringIds.errAboveIsdn;
            break;
        case 1007:
            id = StringIds.errAboveIsdn;
            break;
        case 1008:
            id = StringIds.errAboveIsdn;
            break;
        case 1009:
            id = StringIds.errAboveIsdn;
            break;

        case 1101:
            id = StringIds.errAboveCom;
            break;
        case 1102:
            id = StringIds.errAboveCom;
            break;
        case 1103:
            id = StringIds.errAboveCom;
            break;
        case 1104:
            id = StringIds.errAboveCom;
            break;
        case 1105:
            id = StringIds.errAboveCom;
            break;
        case 1106:
            id = StringIds.errAboveCom;
            break;
        case 1107:
            id = StringIds.errAboveCom;
            break;

        // 1201 and 1202 share errAbovePppoe. 1401 to 1411 then share errAboveVpn, the same id used
        // for 4011 to 4037.
        case 1201:
            id = StringIds.errAbovePppoe;
            break;
        case 1202:
            id = StringIds.errAbovePppoe;
            break;
        case 1401:
            id = StringIds.errAboveVpn;
            break;
        case 1402:
            id = StringIds.errAboveVpn;
            break;
        case 1403:
            id = StringIds.errAboveVpn;
            break;
        case 1404:
            id = StringIds.errAboveVpn;
            break;
        case 1405:
            id = StringIds.errAboveVpn;
            break;
        case 1406:
            id = StringIds.errAboveVpn;
            break;
        case 1407:
            id = StringIds.errAboveVpn;
            break;
        case 1408:
            id = StringIds.errAboveVpn;
            break;
        case 1409:
            id = StringIds.errAboveVpn;
            break;
        case 1410:
            id = StringIds.errAboveVpn;
            break;
        case 1411:
            id = StringIds.errAboveVpn;
            break;
        // 1501 and 1502 give errAboveRas, and 2001 to 2003 give errAboveLcp.
        case 1501:
            id = StringIds.errAboveRas;
            break;
        case 1502:
            id = StringIds.errAboveRas;
            break;
        case 2001:
            id = StringIds.errAboveLcp;
            break;
        case 2002:
            id = StringIds.errAboveLcp;
            break;
        case 2003:
            id = StringIds.errAboveLcp;
            break;
        // The 21xx codes share errAbovePap, apart from 2104 below.
        case 2101:
            id = StringIds.errAbovePap;
            break;
        case 2102:
            id = StringIds.errAbovePap;
            break;
        case 2103:
            id = StringIds.errAbovePap;
            break;
        // This code has no upper layer message, an empty string is returned
        case 2104:
            // Returning here skips the fallback, so 2104 gives an empty string rather than "Error:
            // 2104", even though getLowerLayerError has errBelowPap4 for it.
            return "";
        case 2105:
            id = StringIds.errAbovePap;
            break;
        case 2106:
            id = StringIds.errAbovePap;
            break;
        case 2107:
            id = StringIds.errAbovePap;
            break;
        case 2108:
            id = StringIds.errAbovePap;
            break;
        case 2110:
            id = StringIds.errAbovePap;
            break;
        // 2201 and 2202 share errAboveEcp, and 2301 to 2313 share errAboveSsl.
        case 2201:
            id = StringIds.errAboveEcp;
            break;
        case 2202:
            id = StringIds.errAboveEcp;
            break;
        case 2301:
            id = StringIds.errAboveSsl;
            break;
        case 2302:
            id = StringIds.errAboveSsl;
            break;
        case 2303:
            id = StringIds.errAboveSsl;
            break;
        case 2304:
            id = StringIds.errAboveSsl;
            break;
        case 2305:
            id = StringIds.errAboveSsl;
            break;
        case 2306:
            id = StringIds.errAboveSsl;
            break;
        case 2307:
            id = StringIds.errAboveSsl;
            break;
        case 2308:
            id = StringIds.errAboveSsl;
            break;
        case 2309:
            id = StringIds.errAboveSsl;
            break;
        case 2310:
            id = StringIds.errAboveSsl;
            break;
        case 2311:
            id = StringIds.errAboveSsl;
            break;
        case 2312:
            id = StringIds.errAboveSsl;
            break;
        case 2313:
            id = StringIds.errAboveSsl;
            break;
        // 2314 differs from the rest of the 23xx block by showing errAbovePki instead of
        // errAboveSsl.
        case 2314:
            id = StringIds.errAbovePki;
            break;
        case 2501:
            id = StringIds.errAboveIpcp;
            break;
        // All nine license codes, 3001 to 3006 and 3020 to 3022, share errAboveLic.
        case 3001:
            id = StringIds.errAboveLic;
            break;
        case 3002:
            id = StringIds.errAboveLic;
            break;
        case 3003:
            id = StringIds.errAboveLic;
            break;
        case 3004:
            id = StringIds.errAboveLic;
            break;
        case 3005:
            id = StringIds.errAboveLic;
            break;
        case 3006:
            id = StringIds.errAboveLic;
            break;
        case 3020:
            id = StringIds.errAboveLic;
            break;
        case 3021:
            id = StringIds.errAboveLic;
            break;
        case 3022:
            id = StringIds.errAboveLic;
            break;
        // The 31xx codes share errAboveGen, except 3104.
        case 3101:
            id = StringIds.errAboveGen;
            break;
        case 3102:
            id = StringIds.errAboveGen;
            break;
        // 3104 is the only code mapped to errAboveAmd.
        case 3104:
            id = StringIds.errAboveAmd;
            break;
        case 3105:
            id = StringIds.errAboveGen;
            break;
        case 3106:
            id = StringIds.errAboveGen;
            break;
        case 3107:
            id = StringIds.errAboveGen;
            break;
        case 3201:
            id = StringIds.errAboveHttp;
            break;
        // The Ike range is split three ways: 4001 to 4007 give errAboveIke1, 4008 to 4010 give
        // errAboveIke2, and 4011 to 4037 give errAboveVpn.
        case 4001:
            id = StringIds.errAboveIke1;
            break;
        case 4002:
            id = StringIds.errAboveIke1;
            break;
        case 4003:
            id = StringIds.errAboveIke1;
            break;
        case 4004:
            id = StringIds.errAboveIke1;
            break;
        case 4005:
            id = StringIds.errAboveIke1;
            break;
        case 4006:
            id = StringIds.errAboveIke1;
            break;
        case 4007:
            id = StringIds.errAboveIke1;
            break;
        case 4008:
            id = StringIds.errAboveIke2;
            break;
        case 4009:
            id = StringIds.errAboveIke2;
            break;
        // 4010 has a case only in this method; getLowerLayerError returns an empty string for it.
        case 4010:
            id = StringIds.errAboveIke2;
            break;
        // From 4011 on, the codes share errAboveVpn with the 14xx block.
        case 4011:
            id = StringIds.errAboveVpn;
            break;
        case 4012:
            id = StringIds.errAboveVpn;
            break;
        case 4013:
            id = StringIds.errAboveVpn;
            break;
        case 4014:
            id = StringIds.errAboveVpn;
            break;
        case 4015:
            id = StringIds.errAboveVpn;
            break;
        case 4016:
            id = StringIds.errAboveVpn;
            break;
        case 4017:
            id = StringIds.errAboveVpn;
            break;
        case 4018:
            id = StringIds.errAboveVpn;
            break;
        case 4019:
            id = StringIds.errAboveVpn;
            break;
        case 4020:
            id = StringIds.errAboveVpn;
            break;
        case 4021:
            id = StringIds.errAboveVpn;
            break;
        case 4022:
            id = StringIds.errAboveVpn;
            break;
        case 4023:
            id = StringIds.errAboveVpn;
            break;
        case 4024:
            id = StringIds.errAboveVpn;
            break;
        case 4025:
            id = StringIds.errAboveVpn;
            break;
        case 4026:
            id = StringIds.errAboveVpn;
            break;
        case 4027:
            id = StringIds.errAboveVpn;
            break;
        case 4028:
            id = StringIds.errAboveVpn;
            break;
        case 4029:
            id = StringIds.errAboveVpn;
            break;
        case 4030:
            id = StringIds.errAboveVpn;
            break;
        case 4031:
            id = StringIds.errAboveVpn;
            break;
        case 4032:
            id = StringIds.errAboveVpn;
            break;
        case 4033:
            id = StringIds.errAboveVpn;
            break;
        case 4034:
            id = StringIds.errAboveVpn;
            break;
        case 4035:
            id = StringIds.errAboveVpn;
            break;
        case 4036:
            id = StringIds.errAboveVpn;
            break;
        case 4037:
            id = StringIds.errAboveVpn;
            break;

        }

        // For example, 5000 has no case and results in "Error: 5000". Code 0 and 2104 never get
        // here, because their cases returned earlier.
        if (id != 0)
        {
            return context.getString(id);
        }
        else
        {
            // If no string id to the corresponding status error code is set
            // we have a different or an unknown error and set the errorCode
            // as error message.
            return "Error: " + errorCode;
        }
    }
}
