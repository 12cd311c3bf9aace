package app.ids;

/**
 * Stores unique ids for Android resources.
 */
public final class ResourceIdSet {

  /**
   * Compile-time constants are inlined into every class that reads them, so a changed value only
   * takes effect once those classes are recompiled.
   */
  public static final int firstResourceId = 2131362085;
  public static final int secondResourceId = 2131362380;
  public static final int thirdResourceId = 2131362544;

}
