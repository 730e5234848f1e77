/*
 * Tests the evidence summary renderer through Host.render. The page data holds a request URL and,
 * as the field's text, evidence XML with a case ID and categories of evidence types. The tests
 * check how categories are split into two columns and the onclick parameters built for each type.
 * They also check that add buttons follow a renderer property, that quotes are escaped inside
 * scripts, and that right-to-left text is embedded.
 */
package norvora.widget.evidence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import norvora.example.Host;
import norvora.example.Pages;

import org.junit.Test;

public class EvidenceSummaryViewRendererTest {

  /**
   * Puts the evidence XML in CDATA, so the field's value is XML text rather than child elements.
   * Each name=value property is split at its first '=' by Host.render and set on the renderer
   * before it renders.
   */
  private static String render(final String categories, final String... properties)
    throws Exception {
    return Host.render(new EvidenceSummaryViewRenderer(), Pages.context("<data><request-info>"
      + "<client-url>/app/en/Case_home.do?o=1</client-url></request-info><field><![CDATA["
      + "<evidence caseID='42'>" + categories + "</evidence>]]></field></data>"), properties);
  }

  /**
   * Builds one category holding one evidence type whose code is "T" plus the description, so
   * category("A") gives code TA and title "A type".
   */
  private static String category(final String description) {
    return "<category description='" + description + "'><evidenceType code='T" + description
      + "' description='" + description + " type' buttonAltText='Add'/></category>";
  }

  @Test
  public void rendersCategoriesInTwoColumnsWithAddButtons() throws Exception {
    final String html = render(category("A") + category("B") + category("C"),
      "evidence-type-list-page=List.do");
    // The index of the first "last-col top" class marks where the second column begins. Titles
    // found before it lie in the first column.
    final int lastColumn = html.indexOf("last-col top");
    // An odd count puts the extra category in the first column.
    assertTrue(html.indexOf("title=\"B\"") < lastColumn);
    assertTrue(html.indexOf("title=\"C\"") > lastColumn);
    // The list page comes from the evidence-type-list-page property. The parameters are case 42,
    // type TA, and the summary page. The summary page is the client URL cut to its last path part
    // with the query dropped: "/app/en/Case_home.do?o=1" gives "Case_home.do".
    assertTrue(html.contains("displayContent({pageID: 'List.do', param: [{ paramKey: &quot;caseID"
      + "&quot;, paramValue: &quot;42&quot; }, { paramKey: &quot;evidenceType&quot;, paramValue: "
      + "&quot;TA&quot; }, { paramKey: &quot;summaryPageURI&quot;, paramValue: &quot;Case_home.do&quot;}"));
    // Splitting on the dialog call and subtracting one counts how often it occurs: one create
    // dialog per evidence type, three in all.
    assertEquals(3, html.split("UimDialog.open\\('Evidence_resolveCreateFromMetaDataPage.do', "
      + "\\{caseID:'42', evidenceType:'T").length - 1);
  }

  @Test
  public void pageUrlWithoutQueryKeepsThePageName() throws Exception {
    // Without a '?', the whole last path part is still taken as the page name.
    assertTrue(Host.render(new EvidenceSummaryViewRenderer(), Pages.context("<data><request-info>"
      + "<client-url>/app/en/Case_home.do</client-url></request-info><field><![CDATA["
      + "<evidence caseID='42'>" + category("A") + "</evidence>]]></field></data>"))
      .contains("paramValue: &quot;Case_home.do&quot;}"));
  }

  @Test
  public void addButtonsFollowTheProperty() throws Exception {
    // "TRUE" in capitals still turns the add buttons on, and "false" leaves them out.
    assertTrue(render(category("A"), "display-add-buttons=TRUE").contains("add-evidence-type"));
    assertTrue(!render(category("A"), "display-add-buttons=false").contains("add-evidence-type"));
  }

  @Test
  public void quoteInDescriptionIsEscapedInOnclick() throws Exception {
    // The description's apostrophe must be escaped with a backslash, because the value sits inside
    // a quoted script string in the onclick.
    assertTrue(render("<category description='A'><evidenceType code='T' description=\"O'Neil\"/>"
      + "</category>").contains("paramValue: &quot;O\\'Neil&quot;}]});"));
  }

  @Test
  public void rightToLeftLocaleEmbedsText() throws Exception {
    // The bidi check reads the JVM's default locale, so it is switched to Arabic and restored in
    // finally. Otherwise later tests would also render right to left.
    final Locale locale = Locale.getDefault();
    Locale.setDefault(new Locale("ar"));
    try {
      // The category title is wrapped between U+202B (right-to-left embedding) and U+202C (pop
      // directional formatting).
      assertTrue(render(category("A")).contains("<span class=\"collapse-title\">\u202BA\u202C"));
    } finally {
      Locale.setDefault(locale);
    }
  }
}
