package app.version;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * Single shared factory that builds a CombinedVersionInfo from every registered LibraryVersion
 * plus LibraryVersionSet.getInstance().
 */
final class VersionInfoFactory implements ComponentFactory {
  private static final VersionInfoFactory instance = new VersionInfoFactory();

  private VersionInfoFactory() {}

  public static ComponentFactory getInstance() {
    return instance;
  }

  @Override
  public Object create(ComponentContainer container) {
    return new CombinedVersionInfo(container.setOf(LibraryVersion.class), LibraryVersionSet.getInstance());
  }
}
