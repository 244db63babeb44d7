package de.eldavik.vpn;

/**
 * Use these constants to reference array resources from module.
 * 
 */
public final class ArrayResources
{
	/** Array with value-entries of 'exchangeMode' including IKEv2. */
	public static final int exchangeModeValuesWithIkeV2 = 0x7f070001;
	/** Array with names-entries of 'exchangeMode' including IKEv2. */
	public static final int exchangeModeNamesWithIkeV2 = 0x7f070000;
	/** Array with value-entries of 'exchangeMode'. */
	public static final int exchangeModeValues = 0x7f070003;
	/** Array with names-entries of 'exchangeMode'. */
	public static final int exchangeModeNames = 0x7f070002;
	/** Array with value-entries of 'ikeIdType'. */
	public static final int ikeIdTypeValues = 0x7f070005;
	/** Array with names-entries of 'ikeIdType'. */
	public static final int ikeIdTypeNames = 0x7f070004;
	/** Array with value-entries of 'ipAddrAssign'. */
	public static final int ipAddrAssignValues = 0x7f070007;
	/** Array with names-entries of 'ipAddrAssign'. */
	public static final int ipAddrAssignNames = 0x7f070006;
	/** Array with value-entries of 'pfsGroup'. */
	public static final int pfsGroupValues = 0x7f070009;
	/** Array with names-entries of 'pfsGroup'. */
	public static final int pfsGroupNames = 0x7f070008;
	/** Array with value-entries of 'connectionMode'. */
	public static final int connectionModeValues = 0x7f07000b;
	/** Array with names-entries of 'connectionMode'. */
	public static final int connectionModeNames = 0x7f07000a;
	/** Array with value-entries of 'pathFinderProxy'. */
	public static final int pathFinderProxyValues = 0x7f07000d;
	/** Array with names-entries of 'pathFinderProxy'. */
	public static final int pathFinderProxyNames = 0x7f07000c;
}
