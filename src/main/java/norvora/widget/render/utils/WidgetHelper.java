package norvora.widget.render.utils;

import norvora.util.client.model.Field;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.view.RendererContext;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.Path;
import norvora.util.resources.XMLParserCache;
import norvora.util.type.Blob;

import java.io.ByteArrayInputStream;
import java.io.CharArrayReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This is a helper class to assist in creating custom widgets.  This class
 * presents an interface for creating HTML elements using a simple fluent
 * style API.
 */
public class WidgetHelper {
  private final DocumentFragment documentFragment;
  private Document xmlDataDocument;
  private Element currentElement;
  private final Element rootElement;

  /**
   * This constructor takes the XML data from the field the page builder
   * builds for you
   *
   * @param field The field the widget is rendered into
   * @param documentFragment The DocumentFragment the widget renders into
   * @param context The context the page is rendered into
   * @param rootTag The root tag for this widget
   * @throws SAXException when there is an error parsing the XML data
   */
  public WidgetHelper(Field field, DocumentFragment documentFragment,
    RendererContext context, String rootTag) throws SAXException {
    Path sourcePath = field.getBinding().getSourcePath();
    try {
      // Load and deserialize the xml data from the widget's field.
      if (!"".equals(context.getDataAccessor().getRaw(sourcePath))
        && "Blob".equals(context.getDataAccessor().getRaw(sourcePath)
          .getClass().getSimpleName())) { // Blob
        Blob value = (Blob)context.getDataAccessor().getRaw(sourcePath);
        ByteArrayInputStream bais = new ByteArrayInputStream(value.copyBytes());
        ObjectInputStream ois = new ObjectInputStream(bais);
        xmlDataDocument = (Document)ois.readObject();
        ois.close();
      }
      if (!"".equals(context.getDataAccessor().getRaw(sourcePath))
        && "String".equals(context.getDataAccessor().getRaw(sourcePath)
          .getClass().getSimpleName())) { // String

        DocumentBuilder docBuilder = XMLParserCache.getDocumentBuilder();
        String data = (String)context.getDataAccessor().getRaw(sourcePath);
        StringReader stringReader = new StringReader(data);
        InputSource inputSource = new InputSource(stringReader);
        xmlDataDocument = docBuilder.parse(inputSource);
      }
    } // Parse errors are passed on to the caller.
    catch (SAXException e) {
      throw e;
    } catch (IOException e) {
      Logger.getAnonymousLogger().log(Level.WARNING, e.getMessage(), e);
    } catch (DataAccessException e) {
      Logger.getAnonymousLogger().log(Level.WARNING, e.getMessage(), e);
    } catch (ClassNotFoundException e) {
      Logger.getAnonymousLogger().log(Level.WARNING, e.getMessage(), e);
    }
    this.documentFragment = documentFragment;
    currentElement = documentFragment.getOwnerDocument().createElement(rootTag);
    documentFragment.appendChild(currentElement);
    rootElement = currentElement;
  }

  /**
   * This constructor takes the XML data as a string.
   *
   * @param xmlDataString The string representation of the Xml.
   * @param documentFragment The DocumentFragment the widget renders into
   * @param rootTag The root tag for this widget
   * @throws SAXException when there is an error parsing the XML data
   */
  public WidgetHelper(String xmlDataString,
    DocumentFragment documentFragment, String rootTag) throws SAXException {
    if (xmlDataString.length() > 0) { // String
      try {
        DocumentBuilder docBuilder = XMLParserCache.getDocumentBuilder();
        StringReader stringReader = new StringReader(xmlDataString);
        InputSource inputSource = new InputSource(stringReader);
        xmlDataDocument = docBuilder.parse(inputSource);
      } // Parse errors are passed on to the caller.
      catch (SAXException e) {
        throw e;
      } catch (IOException e) {
        Logger.getAnonymousLogger().log(Level.SEVERE, e.getMessage(), e);
      }
    }
    this.documentFragment = documentFragment;
    currentElement = documentFragment.getOwnerDocument().createElement(rootTag);
    documentFragment.appendChild(currentElement);
    rootElement = currentElement;

  }

  /**
   *
   * @return The widget's xml data
   */

  public Document getXmlDataDocument() {
    return xmlDataDocument;
  }

  /**
   * This method helps the programmer search the XML data for a given tag.
   *
   * @param tagName The tag name to search for
   * @return The NodeList of elements with the given tag name
   */
  public NodeList getXmlDataElementsByTagName(String tagName) {
    return xmlDataDocument.getElementsByTagName(tagName);
  }

  /**
   * This method tries to keeps the programmer's life easy by creating an HTML
   * element for you.  Make sure you call closeTag for every call to createTag
   *
   * @param tagName The name of the element to create, like "p" to create a
   * p element
   */
  public void createTag(String tagName) {
    Element newElement
    = documentFragment.getOwnerDocument().createElement(tagName);
    currentElement = (Element)currentElement.appendChild(newElement);
  }

  /**
   * Creates a processing instruction in the current element
   * <?target data?>
   * @param target The target part of the processing instruction
   * @param data The data part of the processing instruction
   */
  public void createProcessingInstruction(String target, String data) {
    Node el = currentElement.getOwnerDocument()
      .createProcessingInstruction(target, data);
    currentElement.appendChild(el);
  }

  /**
   * Adds some text data to the current HTML element being created.
   *
   * @param textData This is the data that will go in the current element like
   * <p>Some Text Data</p>
   */
  public void addTagData(String textData) {
    Node textValue
    = documentFragment.getOwnerDocument().createTextNode(textData);
    currentElement.appendChild(textValue);
  }

  /**
   * Appends another document fragment to the document
   * helps with interoperability with custom tag libs
   *
   * @param docfragment Another DOM fragment
   */
  public void appendDocument(DocumentFragment docfragment) {
    currentElement.appendChild(docfragment);
  }

  /**
   * Parses another string of XML and uses it for rendering children.
   *
   * @param xmlData The string of valid XML.
   */
  public void addXmlString(final String xmlData) {
    if(xmlData.length() == 0){
      return;
    }
    try {
      final DocumentBuilder builder = XMLParserCache.getDocumentBuilder();
      final Reader reader = new CharArrayReader(xmlData.toCharArray());
      final Document doc = builder.parse(new InputSource(reader));

          // Take the first node of the parsed document.
          final Node node = doc.getFirstChild();

          // Grab it from the other document and move it to the other one.
          final Node newOneToMove
            = documentFragment.getOwnerDocument().importNode(node, true);
          currentElement.appendChild(newOneToMove);

    } catch (DOMException e) {
      throw new RuntimeException(e);
    } catch (SAXException e) {
      throw new RuntimeException(e);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }

  }

  /**
   * This method does some internal bookkeeping for closing the current
   * HTML tag being built
   */
  public void closeTag() {
    if (!currentElement.equals(rootElement)) {
      currentElement = (Element)currentElement.getParentNode();
    }
  }

  /**
   * This method adds an attribute to the current HTML element being built. An
   * attribute might be class="someClass" for example.
   *
   * @param attributeName example: class, id, leaf, etc.
   * @param attributeValue example: if the attributeName is class, this could be
   * attributeValue
   */
  public void addAttribute(String attributeName, String attributeValue) {
    currentElement.setAttribute(attributeName, attributeValue);
  }

  /**
   * Gets the DocumentFragment this helper will be rendering into.
   *
   * @return The Document Fragment that is using this helper.
   */
  public DocumentFragment getDocumentFragment() {
    return documentFragment;
  }

  /**
   * This method converts this helper class into a string. Might be good for
   * creating unit tests or debugging.
   *
   * @return Returns current state of the HTML as a string (XML?)
   */
  public String getXmlString() {
    return getXmlString(documentFragment);
  }
  /**
   * This method converts the node into a string. Might be good for creating
   * unit tests or debugging.
   *
   * @return Returns current state of the HTML as a string (XML?)
   */

  public static String getXmlString(final Node node) {
    TransformerFactory factory = TransformerFactory.newInstance();
    Properties properties = new Properties();
    properties.put(OutputKeys.METHOD, "xml");
    properties.put(OutputKeys.OMIT_XML_DECLARATION, "yes");
    properties.put(OutputKeys.INDENT, "no");
    properties.put(OutputKeys.ENCODING, "UTF-8");
    StringWriter output = new StringWriter();
    try {
      Transformer serializer = factory.newTransformer();
      serializer.setOutputProperties(properties);
      serializer.transform(new DOMSource(node), new StreamResult(output));
      return output.toString();
    } catch (TransformerConfigurationException e) {
      Logger.getAnonymousLogger().log(Level.WARNING, e.getMessage(), e);
    } catch (TransformerException e) {
      Logger.getAnonymousLogger().log(Level.WARNING, e.getMessage(), e);
    }
    return null;
  }

  /**
   * Reads the o3ctx page parameter, defaulting to "4096" when it is blank.
   * @param context The context the page is rendered into.
   * @return The o3ctx value to use.
   * @throws DataAccessException
   */
  public static String getO3Ctx(RendererContext context)
    throws DataAccessException {
    String o3ctx
    = context.getDataAccessor().get(
      new String[] {ClientPaths.PARAM_PATH + "/o3ctx"});

    if (StringUtils.isNotBlank(o3ctx)) {
      return o3ctx;
    } else {
      return "4096";
    }
  }

}
