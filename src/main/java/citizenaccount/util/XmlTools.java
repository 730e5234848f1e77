package citizenaccount.util;

import java.io.IOException;
import java.io.StringReader;

import norvora.util.resources.XMLParserCache;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * XML text helpers.
 */
public class XmlTools {

  /**
   * Parses the text into a document; text that is not well formed throws
   * IllegalArgumentException.
   */
  public static Document parseXmlText(final String xmlText) {
    try {
      return XMLParserCache.getDocumentBuilder().parse(
        new InputSource(new StringReader(xmlText)));
    } catch (SAXException e) {
      throw new IllegalArgumentException(e);
    } catch (IOException e) {
      throw new IllegalArgumentException(e);
    }
  }
}
