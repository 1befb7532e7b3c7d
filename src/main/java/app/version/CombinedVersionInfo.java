package app.version;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class CombinedVersionInfo implements VersionInfo {
  private final String summary;
  private final LibraryVersionSet versionSet;

  CombinedVersionInfo(Set<LibraryVersion> versions, LibraryVersionSet versionSet) {
    // The container's versions are joined once here, so later calls to getSummary() do not rebuild this
    // part.
    this.summary = joinVersions(versions);
    this.versionSet = versionSet;
  }

  /**
   * Registers VersionInfo as depending on the full set of LibraryVersion components, built through
   * VersionInfoFactory.
   */
  public static Component<VersionInfo> component() {
    Component.Builder builder = Component.builder(VersionInfo.class);
    builder.add(Dependency.setOf(LibraryVersion.class));
    builder.factory(VersionInfoFactory.getInstance());
    return builder.build();
  }

  @Override
  public String getSummary() {
    // When versionSet.getVersions() is empty, only the container part is returned, so the result has no
    // trailing space.
    if (versionSet.getVersions().isEmpty()) {
      return summary;
    }
    return summary + " " + joinVersions(versionSet.getVersions());
  }

  /**
   * Each entry becomes getLibraryName() + "/" + getVersion(), with single spaces between entries in set iteration order.
   * For example, entries ("x","1") and ("y","2") give "x/1 y/2", and an empty set gives "".
   */
  private static String joinVersions(Set<LibraryVersion> versions) {
    StringBuilder builder = new StringBuilder();
    Iterator<LibraryVersion> iterator = versions.iterator();
    while (iterator.hasNext()) {
      LibraryVersion version = iterator.next();
      builder.append(version.getLibraryName());
      builder.append('/');
      builder.append(version.getVersion());
      if (iterator.hasNext()) {
        builder.append(' ');
      }
    }
    return builder.toString();
  }
}
