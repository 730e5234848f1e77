/* Stand-in for the host framework's string converter. */
package norvora.util.client.domain.convert;

public class SvrStringConverter extends Converter {

  public String format(final Object data) throws ConversionException {
    return data == null ? "" : data.toString();
  }

  public Object parse(final String text) throws ConversionException {
    return text;
  }
}
