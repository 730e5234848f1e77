/*
 * Tests WidgetHelper. It checks building widget markup with a stack of open tags under a fixed
 * root element, and reading the o3ctx page parameter with a default. It also checks loading a
 * field's value as an XML document, whether that value is XML text or a Blob of serialised bytes.
 * Malformed field text fails when the helper is constructed.
 */
package norvora.widget.render.utils;

import static org.junit.Assert.assertEquals;

import citizenaccount.util.XmlTools;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import norvora.example.Pages;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.Field;
import norvora.util.client.model.FieldBuilder;
import norvora.util.client.view.RendererContext;
import norvora.util.common.path.Path;
import norvora.util.resources.XMLParserCache;
import norvora.util.type.Blob;

import org.junit.Test;
import org.w3c.dom.DocumentFragment;
import org.xml.sax.SAXException;

public class WidgetHelperTest {

  /**
   * The same path is used for the field binding and for the data written in the tests.
   */
  private static final Path FIELD_PATH = new Path("/data/field");

  private static DocumentFragment fragment() {
    return XMLParserCache.getDocumentBuilder().newDocument().createDocumentFragment();
  }

  /**
   * Construction already reads and parses the field's data, which is why it can throw
   * SAXException.
   */
  private static WidgetHelper helper(final RendererContext context) throws SAXException {
    final FieldBuilder builder = ComponentBuilderFactory.createFieldBuilder();
    builder.setSourcePath(FIELD_PATH);
    final Field field = builder.getComponent();
    return new WidgetHelper(field, fragment(), context, "div");
  }

  @Test
  public void buildsWidgetAndNeverClosesAboveRoot() throws Exception {
    // Trace: p is opened under div, gets its class and text, and is closed. The b markup is then
    // added under div. The second closeTag is at the root and changes nothing, so the id still
    // lands on div.
    final WidgetHelper helper = new WidgetHelper("<r/>", fragment(), "div");
    helper.createTag("p");
    helper.addAttribute("class", "note");
    helper.addTagData("Hi");
    helper.closeTag();
    helper.addXmlString("<b>x</b>");
    helper.closeTag();
    helper.addAttribute("id", "w");
    assertEquals("<div id=\"w\"><p class=\"note\">Hi</p><b>x</b></div>", helper.getXmlString());
  }

  @Test
  public void readsO3CtxDefaultingWhenBlank() throws Exception {
    assertEquals("55", WidgetHelper.getO3Ctx(Pages.context("<data><param><o3ctx>55</o3ctx>"
      + "</param></data>")));
    // With no /data/param/o3ctx value, "4096" is returned.
    assertEquals("4096", WidgetHelper.getO3Ctx(Pages.context("<data/>")));
  }

  @Test
  public void readsFieldDataAsStringOrBlob() throws Exception {
    // The field's text is escaped XML, so its value is the string "<r a='1'/>", which the helper
    // parses.
    final RendererContext context = Pages.context("<data><field>&lt;r a='1'/&gt;</field></data>");
    assertEquals("1", helper(context).getXmlDataElementsByTagName("r").item(0)
      .getAttributes().getNamedItem("a").getNodeValue());

    // Serialises a parsed document with Java serialisation. Putting it in a Blob replaces the
    // field's text, and a new helper reads the document back from those bytes.
    final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    final ObjectOutputStream out = new ObjectOutputStream(bytes);
    out.writeObject(XmlTools.parseXmlText("<r a='2'/>"));
    out.close();
    context.getDataAccessor().put(FIELD_PATH, new Blob(bytes.toByteArray()));
    assertEquals("2", helper(context).getXmlDataDocument().getDocumentElement().getAttribute("a"));
  }

  @Test(expected = SAXException.class)
  public void malformedFieldDataThrows() throws Exception {
    // "<r" is an unfinished tag, so parsing the field text fails.
    helper(Pages.context("<data><field>&lt;r</field></data>"));
  }
}
