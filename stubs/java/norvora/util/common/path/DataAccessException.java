/* Stand-in for the host framework's data access failure. */
package norvora.util.common.path;

public class DataAccessException extends Exception {

  public DataAccessException(final String message, final Throwable cause) {
    super(message, cause);
  }
}
