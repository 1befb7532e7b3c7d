/*
 * Registers a name and version as a LibraryVersion contributed to the component set.
 */
package app.version;

import com.google.firebase.components.Component;

public class LibraryVersionComponents {
  public static Component<?> libraryComponent(String name, String version) {
    return Component.intoSet(LibraryVersion.create(name, version), LibraryVersion.class);
  }
}
