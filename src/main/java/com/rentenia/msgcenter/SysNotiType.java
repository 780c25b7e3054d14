package com.rentenia.msgcenter;

/**
 * 系统通知类型
 * 
 */
public class SysNotiType {

	/** 约战通过 **/
	public final static String ENCOUNTER_PASSED = "encounterPassed";
	/** 约战被拒绝 **/
	public final static String ENCOUNTER_DENIED = "encounterDenied";

}
