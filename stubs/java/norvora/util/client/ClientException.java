/* Stand-in for the host framework's client failure: an error code and its argument. */
package norvora.util.client;

public class ClientException extends Exception {

  public ClientException(final int code, final String argument, final Throwable cause) {
    super(code + ": " + argument, cause);
  }
}
