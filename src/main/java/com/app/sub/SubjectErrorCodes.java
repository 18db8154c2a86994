/*
 * Groups this feature's string error codes as interface constants, so any class can use them
 * without an instance.
 */
package com.app.sub;

public interface SubjectErrorCodes {
	public static final String TAG = "SubjectErrorCode";
	public static final String ERROR_CODE_001_001 = "005-001-0001";
	public static final String ERROR_CODE_001_002 = "005-001-0002";
	public static final String ERROR_CODE_002_001 = "005-002-0001";
	public static final String ERROR_CODE_002_002 = "005-002-0002";
	public static final String ERROR_CODE_002_003 = "005-002-0003";
	public static final String ERROR_CODE_004_001 = "005-004-0001";
}
