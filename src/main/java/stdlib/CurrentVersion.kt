/*
 * Builds the Version that Version.CURRENT holds, which is 1.5.10.
 */
package stdlib

internal object CurrentVersion {
  @JvmStatic
  fun create(): Version {
    return Version(
      major = 1,
      minor = 5,
      patch = 10
    )
  }
}
