/*
 * Holds only static constants: seven int arrays named attrs and five int values, two named for
 * states and three for modes. Nothing here runs code, so callers read these fields directly.
 * attrsFourth and attrsFifth share their first and last values, and attrsFirst and attrsSeventh
 * share their first.
 */
package app.ids;

/**
 * Contains custom attributes for styled data.
 */
public final class StyleableAttrs {

  public static final int[] attrsFirst = {
      16843173, 16843551, 2130968617,
  };
  public static final int[] attrsSecond = {
      2130968814, 2130968815, 2130968816, 2130968817, 2130968818,
      2130968819,
  };
  public static final int modeZero = 0;
  public static final int modeOne = 1;
  public static final int modeTwo = 2;
  public static final int[] attrsThird = {
      16844082, 16844083, 16844095, 16844143, 16844144, 2130968812, 2130968820, 2130968821,
      2130968822, 2130969149,
  };
  public static final int[] attrsFourth = {
      16842755, 16842960, 16842961,
  };
  public static final int[] attrsFifth = {
      16842755, 16842961,
  };
  public static final int stateZero = 0;
  public static final int stateOne = 1;
  public static final int[] attrsSixth = {
      16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
      16844048, 16844049, 16844050, 16844051,
  };
  public static final int[] attrsSeventh = {
      16843173, 16844052,
  };
}
