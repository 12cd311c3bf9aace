/*
 * Packs three components, each in 0..255, into one int: major in bits 16 to 23, minor in bits 8 to
 * 15 and patch in bits 0 to 7. Equality, hashing and ordering all use this packed int, so 1.5.10
 * becomes 65536 + 1280 + 10 = 66826.
 */
package stdlib

class Version internal constructor(
  private val major: Int,
  private val minor: Int,
  private val patch: Int
) : Comparable<Version> {
  private val packed = packVersion(major, minor, patch)

  private fun packVersion(
    major: Int,
    minor: Int,
    patch: Int
  ): Int {
    require((major in 0..255) && (minor in 0..255) && (patch in 0..255)) {
      "Version components are out of range: $major.$minor.$patch"
    }
    return major.shl(16) +
    minor.shl(8) +
    patch
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true

    return (other as? Version)?.let { this.packed == it.packed } ?: false
  }

  override fun compareTo(other: Version): Int {
    // The subtraction cannot overflow, because packed values stay within 0..16777215.
    return (this.packed - other.packed)
  }

  override fun hashCode(): Int {
    return packed
  }

  override fun toString(): String {
    return "$major.$minor.$patch"
  }

  companion object {
    @JvmField
    val CURRENT = CurrentVersion.create()
  }
}
