package app.version;

import com.google.firebase.components.d_2;

public class LibraryVersionComponents {
  /**
   * Wraps one fixed name/version pair as a component of type LibraryVersion.
   */
  public static d_2<?> libraryComponent(String name, String version) {
    return d_2.a(LibraryVersion.a(name, version), LibraryVersion.class);
  }
}
