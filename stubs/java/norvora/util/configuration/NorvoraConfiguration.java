/* Stand-in for the host framework's configuration: norvora.properties, overridden by -D. */
package norvora.util.configuration;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class NorvoraConfiguration {

  private final Properties properties = new Properties();

  NorvoraConfiguration() {
    final InputStream in = getClass().getResourceAsStream("/norvora.properties");
    try {
      if (in != null) {
        properties.load(in);
        in.close();
      }
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  public String getString(final String key) {
    return System.getProperty(key, properties.getProperty(key));
  }
}
