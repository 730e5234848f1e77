/* Stand-in for the host framework's well-known data paths. */
package norvora.util.client.path.util;

import norvora.util.common.path.Path;

public final class ClientPaths {

  public static final Path PARAM_PATH = new Path("/data/param");
  public static final Path REQUEST_PATH_INFO_PATH = new Path("/data/request-info");
  public static final Path GENERAL_RESOURCES_PATH = new Path("/resources");
  public static final Path HIGH_CONTRAST_MODE_PATH = new Path("/data/high-contrast");

  private ClientPaths() {
  }
}
