/* Stand-in for the host framework's conversion failure. */
package norvora.util.client.domain.convert;

public class ConversionException extends Exception {

  public ConversionException(final String message, final Throwable cause) {
    super(message, cause);
  }
}
