/* Stand-in for the host framework's localized message converter: message keys to their text. */
package norvora.util.client.domain.convert;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LocalizedMessageConverter extends SvrStringConverter {

  /**
   * Gives the key's text in the LocalizedMessages bundle, "" for an empty key.
   */
  public String format(final Object key) throws ConversionException {
    if ("".equals(key)) {
      return "";
    }
    try {
      return ResourceBundle.getBundle("LocalizedMessages", getLocale()).getString((String) key);
    } catch (MissingResourceException e) {
      throw new ConversionException("No message " + key, e);
    }
  }
}
