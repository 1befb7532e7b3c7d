package app.version;

import com.google.firebase.components.e_2;
import com.google.firebase.components.g;

/**
 * Single shared factory that builds a CombinedVersionInfo from every registered LibraryVersion
 * plus LibraryVersionSet.b().
 */
final class VersionInfoFactory implements g {
  private static final VersionInfoFactory instance = new VersionInfoFactory();

  private VersionInfoFactory() {}

  public static g getInstance() {
    return instance;
  }

  @Override
  public Object a(e_2 container) {
    return new CombinedVersionInfo(container.b(LibraryVersion.class), LibraryVersionSet.b());
  }
}
