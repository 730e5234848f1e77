/* Stand-in for the host framework's unknown domain failure. */
package norvora.util.common.domain;

import norvora.util.common.plugin.PlugInException;

public class DomainException extends PlugInException {

  public DomainException(final String message) {
    super(message);
  }
}
