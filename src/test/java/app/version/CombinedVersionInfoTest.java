/*
 * Checks that CombinedVersionInfo's summary space-joins the versions registered in a Firebase
 * ComponentRuntime, followed by those in the process-wide LibraryVersionSet.
 */
package app.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.components.ComponentRuntime;
import java.util.Collections;
import java.util.concurrent.Executor;
import org.junit.After;
import org.junit.Test;

public class CombinedVersionInfoTest {
  /**
   * Runs submitted tasks on the calling thread instead of another thread.
   */
  private static final Executor DIRECT = Runnable::run;

  private static String summary() {
    ComponentRuntime runtime = new ComponentRuntime(DIRECT, Collections.emptyList(),
        CombinedVersionInfo.component(),
        LibraryVersionComponents.libraryComponent("glide", "3.7.0"),
        LibraryVersionComponents.libraryComponent("ambilwarna", "2.0.1"));
    return runtime.get(VersionInfo.class).getSummary();
  }

  @After
  public void clearSharedSet() {
    // LibraryVersionSet is a singleton, so a version added by one test would carry into the next
    // without this.
    LibraryVersionSet.getInstance().getVersions().clear();
  }

  @Test
  public void joinsContainerVersionsWithoutTrailingSpace() {
    String summary = summary();
    // The container gives no fixed order, so both orders are accepted.
    assertTrue(summary, summary.equals("glide/3.7.0 ambilwarna/2.0.1")
        || summary.equals("ambilwarna/2.0.1 glide/3.7.0"));
  }

  @Test
  public void appendsSharedVersionsAfterOneSpace() {
    LibraryVersionSet.getInstance().getVersions().add(LibraryVersion.create("app", "1"));
    String summary = summary();
    assertTrue(summary, summary.endsWith("/2.0.1 app/1") || summary.endsWith("/3.7.0 app/1"));
    assertEquals(3, summary.split(" ").length);
  }
}
