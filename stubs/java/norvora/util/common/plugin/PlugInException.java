/* Stand-in for the host framework's plug-in failure. */
package norvora.util.common.plugin;

public class PlugInException extends Exception {

  public PlugInException(final String message) {
    super(message);
  }
}
