/* Stand-in for the host framework's converter: formats a value as text and parses it back. */
package norvora.util.client.domain.convert;

import java.util.Locale;

public abstract class Converter {

  private Locale locale = Locale.getDefault();

  public abstract String format(Object data) throws ConversionException;

  public abstract Object parse(String text) throws ConversionException;

  public Locale getLocale() {
    return locale;
  }

  public void setLocale(final Locale locale) {
    this.locale = locale;
  }
}
