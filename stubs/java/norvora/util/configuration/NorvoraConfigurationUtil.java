/* Stand-in for the host framework's configuration access. */
package norvora.util.configuration;

public final class NorvoraConfigurationUtil {

  private static final NorvoraConfiguration CONFIGURATION = new NorvoraConfiguration();

  private NorvoraConfigurationUtil() {
  }

  public static NorvoraConfiguration getConfiguration() {
    return CONFIGURATION;
  }
}
