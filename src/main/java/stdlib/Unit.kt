package stdlib

/**
 * The type with only one value: the Unit object.
 */
object Unit {
  /**
   * Prints the kotlin.Unit name although this object lives in stdlib.
   */
  override fun toString() = "kotlin.Unit"
}
