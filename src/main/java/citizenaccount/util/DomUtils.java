package citizenaccount.util;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * DOM helpers.
 */
public class DomUtils {

  /**
   * Returns the direct child elements with the given name, in document order.
   */
  public static List<Element> getChildrenByName(final Element parent, final String name) {
    final List<Element> children = new ArrayList<Element>();
    for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof Element && name.equals(child.getNodeName())) {
        children.add((Element) child);
      }
    }
    return children;
  }
}
