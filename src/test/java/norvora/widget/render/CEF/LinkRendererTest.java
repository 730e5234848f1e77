/*
 * Tests LinkRenderer on link elements placed directly under the field. It covers how the href is
 * built from the page ID, the o3ctx context parameter, the link's own parameters and the return
 * page. It also covers which script an onclick, popup or modal link gets, and how title, display
 * text and image text are resolved through the LinkText resource bundle or a domain converter.
 * Output is compared as Host.render gives it: script elements first, then the fragment.
 */
package norvora.widget.render.CEF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import norvora.example.Host;
import norvora.example.Pages;

import org.junit.Test;

public class LinkRendererTest {

  /**
   * Every page has o3ctx 7 and current page Home.do. Unlike the evidence tests, the link XML is
   * not escaped, so the field holds real elements.
   */
  private static String render(final String link) throws Exception {
    return Host.render(new LinkRenderer(), Pages.context("<data><param><o3ctx>7</o3ctx></param>"
      + "<request-info><current-page-uri>Home.do</current-page-uri></request-info>"
      + "<field>" + link + "</field></data>"));
  }

  @Test
  public void rendersPageLinkWithContextParamsTextTitleAndImage() throws Exception {
    // The href order is the page, o3ctx, the link's params in document order, then __o3rpu with
    // the current page. '&' appears as &amp; because the attribute is serialised as XML. Texts
    // come from the keys under textresource LinkText.
    assertEquals("<a class=\"ac \" href=\"P.do?o3ctx=7&amp;a=1&amp;b=2&amp;__o3rpu=Home.do\""
      + " id=\"l1\" tabindex=\"0\" title=\"Show the cases of this person\">My cases"
      + "<img alt=\"Cases\" src=\"../Images/cases.png\"/></a>",
      render("<link pageID='P.do' textresource='LinkText' id='l1'>"
        + "<displayText>cases.text</displayText><titleText>cases.title</titleText>"
        + "<params><param name='a'>1</param><param name='b'>2</param></params>"
        + "<image image='cases.image' label='cases.image.label'/></link>"));
  }

  @Test
  public void httpLinkTakesParamsButNoContextAndGetsAnId() throws Exception {
    // An http page ID gets only its own parameters, with no o3ctx or __o3rpu.
    final String html = render("<link pageID='http://localhost/p'>"
      + "<params><param name='a'>1</param></params></link>");
    assertTrue(html.contains("href=\"http://localhost/p?a=1\""));
    // No id is given, so the pattern only checks that some non-empty id was generated.
    assertTrue(html.matches("<a [^>]*id=\"[^\"]+\".*"));
  }

  @Test
  public void onclickWinsOverPopupAndModal() throws Exception {
    // Even with popup and modal set, the explicit onclick is used as written.
    final String viewer =
      render("<link pageID='P.do' popup='yes' modal='yes' onclick='openContextViewer(1)'/>");
    assertTrue(viewer.contains("onClick=\"openContextViewer(1)\""));
    // The context viewer script is listed by Host.render before the fragment.
    assertTrue(viewer.contains("ContextViewerPopup.js"));
    // A plain onclick pulls in no script, so no script element appears in the output.
    assertFalse(render("<link pageID='P.do' onclick='go()'/>").contains("<script"));
  }

  @Test
  public void modalScriptTakesSizeOrUndefined() throws Exception {
    // Only the width is given, so the height is written as the script literal undefined.
    assertTrue(render("<link pageID='P.do' modal='true' modalWidth='600'/>")
      .contains("norvora.util.openModalDialog({href: 'P.do?o3ctx=7&amp;__o3rpu=Home.do',"
        + "width: 600,height: undefined}); return false;"));
  }

  @Test
  public void popupScriptTakesItsSizes() throws Exception {
    // Unlike the modal size, popup sizes are passed as quoted strings.
    assertTrue(render("<link pageID='P.do' popup='true' popupWidth='800' popupHeight='600'/>")
      .contains("openCenteredWindow('P.do?o3ctx=7&amp;__o3rpu=Home.do','800','600'); return"));
  }

  @Test
  public void titleFallsBackToKeyOrComesThroughDomain() throws Exception {
    // A key missing from the bundle is shown as the key itself instead of failing the render.
    assertTrue(render("<link pageID='P.do' textresource='LinkText'>"
      + "<titleText>no.such.key</titleText></link>").contains("title=\"no.such.key\""));
    // A domain attribute sends the text through that domain's converter. LOCALIZED_MESSAGE looks
    // the key up in the LocalizedMessages bundle.
    assertTrue(render("<link pageID='P.do'><titleText domain='LOCALIZED_MESSAGE'>"
      + "duration.oneWeek</titleText></link>").contains("title=\"for one week\""));
  }

  @Test
  public void displayTextComesThroughDomain() throws Exception {
    // SVR_MONEY formats 1234.5 with grouping and two decimals, giving 1,234.50 as the link text.
    assertTrue(render("<link pageID='P.do'><displayText domain='SVR_MONEY'>1234.5</displayText>"
      + "</link>").endsWith(">1,234.50</a>"));
  }

  @Test
  public void highContrastImageWithAltTextMessage() throws Exception {
    // High contrast is read from /data/high-contrast ignoring case, so "TRUE" switches the image
    // to the highcontrast folder. The altTextMessage text replaces the label key as the alt text.
    assertTrue(Host.render(new LinkRenderer(), Pages.context("<data><high-contrast>TRUE"
      + "</high-contrast><field><link pageID='http://localhost/p' textresource='LinkText'>"
      + "<image image='cases.image' label='no.label'><altTextMessage>Case list</altTextMessage>"
      + "</image></link></field></data>"))
      .contains("<img alt=\"Case list\" src=\"../Images/highcontrast/cases.png\"/>"));
  }
}
