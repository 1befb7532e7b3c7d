/*
 * Declares the one call that yields the combined version summary string.
 */
package app.version;

/**
 * The combined "name/version" summary that CombinedVersionInfo builds.
 */
public interface VersionInfo {
  String getSummary();
}
