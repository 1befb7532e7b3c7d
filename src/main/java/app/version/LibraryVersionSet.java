/*
 * Keeps one eagerly created instance whose mutable set callers read and add to directly;
 * getVersions hands out the set itself, not a copy.
 */
package app.version;

import java.util.HashSet;
import java.util.Set;

/**
 * The one process-wide set of library versions that CombinedVersionInfo appends to the
 * container's own versions.
 */
public final class LibraryVersionSet {
  private static final LibraryVersionSet instance = new LibraryVersionSet();
  private final Set<LibraryVersion> versions = new HashSet<>();

  private LibraryVersionSet() {}

  public static LibraryVersionSet getInstance() {
    return instance;
  }

  public Set<LibraryVersion> getVersions() {
    return versions;
  }
}
