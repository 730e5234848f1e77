/* Stand-in for the host framework's request helpers. */
package norvora.omega3.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class RequestUtils {

  private RequestUtils() {
  }

  public static String escapeURL(final String text) {
    try {
      return URLEncoder.encode(text, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }
}
