/*
 * Tests two helpers of Utils. createButton builds a clickable div with a span inside.
 * readDomainStyle reads a field element's domain and style attributes, sets at most one of them on
 * the field builder, and returns its name. Only a domain is set when both attributes are present.
 * An unknown domain name becomes a ClientException.
 */
package norvora.widget.render.CEF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import norvora.example.Pages;
import norvora.util.client.ClientException;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.Field;
import norvora.util.client.model.FieldBuilder;
import norvora.util.common.path.Path;
import norvora.util.resources.XMLParserCache;
import norvora.widget.render.utils.WidgetHelper;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class UtilsTest {

  /**
   * JUnit makes a new test instance per method, so each test starts from an empty builder.
   * readDomainStyle fills the builder, and the tests read the result back through getComponent.
   */
  private final FieldBuilder builder = ComponentBuilderFactory.createFieldBuilder();

  private String readDomainStyle(final String attributes) throws Exception {
    // The field element carries the given attributes at /data/field, the path handed to
    // readDomainStyle.
    return Utils.readDomainStyle(Pages.context("<data><field " + attributes + "/></data>"),
      builder, new Path("/data/field"));
  }

  @Test
  public void createsButtonInParent() {
    final Document document = XMLParserCache.getDocumentBuilder().newDocument();
    final Element parent = document.createElement("p");
    Utils.createButton(parent, document, "btn", "go()", "Go");
    // The button is appended to the given parent; its class is repeated on the inner span, which
    // holds the caption.
    assertEquals("<p><div class=\"btn\" onclick=\"go()\"><span class=\"btn\">Go</span></div></p>",
      WidgetHelper.getXmlString(parent));
  }

  @Test
  public void domainComesBeforeStyle() throws Exception {
    // With both attributes present, the domain is returned and the style is never set.
    assertEquals("SVR_MONEY", readDomainStyle("domain='SVR_MONEY' style='big'"));
    final Field field = builder.getComponent();
    assertEquals("SVR_MONEY", field.getDomain().getName());
    assertNull(field.getStyle());
  }

  @Test
  public void styleAloneElseDefaultDomainWithEmptyResult() throws Exception {
    assertEquals("big", readDomainStyle("style='big'"));
    assertEquals("big", builder.getComponent().getStyle().getName());
    // With neither attribute present, "" is returned and the builder still gets the SVR_STRING
    // domain.
    assertEquals("", readDomainStyle(""));
    assertEquals("SVR_STRING", builder.getComponent().getDomain().getName());
  }

  @Test
  public void unknownDomainIsClientException() throws Exception {
    try {
      // RendererContext.getDomain throws DomainException for an unknown name. The test expects it
      // to surface as ClientException with code -121717 and the name, formatted "code: argument".
      readDomainStyle("domain='NO_SUCH'");
      fail();
    } catch (ClientException e) {
      assertTrue(e.getMessage().startsWith("-121717: NO_SUCH"));
    }
  }
}
