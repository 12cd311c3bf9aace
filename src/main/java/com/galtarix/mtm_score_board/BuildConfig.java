package com.galtarix.mtm_score_board;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galtarix.mtm_score_board";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mtm";
  public static final int VERSION_CODE = 85;
  public static final String VERSION_NAME = "1.4.22 Build 1 mtm";
}
