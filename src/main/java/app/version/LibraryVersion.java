/*
 * Holds a library's name and version as an immutable pair whose equality and hash both depend on
 * the two strings, so a hash set keeps one entry per pair.
 */
package app.version;

/**
 * One library's name and version; equal when both match, so it can live in a Set.
 */
public final class LibraryVersion {
  private final String name;
  private final String version;

  private LibraryVersion(String name, String version) {
    this.name = name;
    this.version = version;
  }

  /**
   * Both strings are dereferenced by equals and hashCode, so they are expected to be non-null.
   */
  public static LibraryVersion create(String name, String version) {
    return new LibraryVersion(name, version);
  }

  /** The library name. */
  public String getLibraryName() {
    return name;
  }

  /** The library version. */
  public String getVersion() {
    return version;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) return true;
    if (!(object instanceof LibraryVersion)) return false;
    LibraryVersion other = (LibraryVersion) object;
    return name.equals(other.name) && version.equals(other.version);
  }

  @Override
  public int hashCode() {
    // Combines the two hashes with the usual factor 31, so equal pairs always give equal hashes.
    return name.hashCode() * 31 + version.hashCode();
  }
}
