/* Stand-in for the host framework's HTML helpers. */
package norvora.util.dom.html2;

import java.util.concurrent.atomic.AtomicInteger;

import org.w3c.dom.Element;

public final class HTMLUtils {

  private static final AtomicInteger LAST_ID = new AtomicInteger();

  private HTMLUtils() {
  }

  public static void appendText(final Element element, final String text) {
    element.appendChild(element.getOwnerDocument().createTextNode(text));
  }

  public static String getUniqueID() {
    return "__o3id" + LAST_ID.incrementAndGet();
  }
}
