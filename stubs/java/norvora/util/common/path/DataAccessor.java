/*
 * Stand-in for the host framework's data accessor: XPath over the page's data document, and
 * resource bundles from the classpath under the general resources path.
 */
package norvora.util.common.path;

import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.xml.namespace.QName;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import norvora.util.client.path.util.ClientPaths;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class DataAccessor {

  private final Document document;
  private final Map<String, Object> rawValues = new HashMap<String, Object>();

  public DataAccessor(final Document document) {
    this.document = document;
  }

  /**
   * A path "/resources/bundle/key" gives the key's text in that bundle; any other path gives the
   * string value of the first matching node, or "" when nothing matches.
   */
  public String get(final Path path) throws DataAccessException {
    final String text = path.toString();
    final String resources = ClientPaths.GENERAL_RESOURCES_PATH + "/";
    if (text.startsWith(resources)) {
      final String[] bundleAndKey = text.substring(resources.length()).split("/", 2);
      try {
        return ResourceBundle.getBundle(bundleAndKey[0]).getString(bundleAndKey[1]);
      } catch (MissingResourceException e) {
        throw new DataAccessException("No resource at " + text, e);
      }
    }
    return (String) evaluate(path, XPathConstants.STRING);
  }

  public String get(final String[] steps) throws DataAccessException {
    return get(new Path(String.join("/", steps)));
  }

  public int count(final Path path) throws DataAccessException {
    return ((NodeList) evaluate(path, XPathConstants.NODESET)).getLength();
  }

  /**
   * The value that the host put for the path, else its text.
   */
  public Object getRaw(final Path path) throws DataAccessException {
    final Object raw = rawValues.get(path.toString());
    return raw != null ? raw : get(path);
  }

  public void put(final Path path, final Object value) {
    rawValues.put(path.toString(), value);
  }

  private Object evaluate(final Path path, final QName type)
    throws DataAccessException {
    try {
      return XPathFactory.newInstance().newXPath().evaluate(path.toString(), document, type);
    } catch (XPathExpressionException e) {
      throw new DataAccessException("Bad path " + path, e);
    }
  }
}
