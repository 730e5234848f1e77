package norvora.example;

import citizenaccount.util.XmlTools;

import norvora.util.client.view.RendererContext;
import norvora.util.common.path.DataAccessor;

/**
 * A page's context over data given as XML text, as the host makes it over a data file.
 */
public final class Pages {

  private Pages() {
  }

  public static RendererContext context(final String dataXml) {
    return new RendererContext(new DataAccessor(XmlTools.parseXmlText(dataXml)));
  }
}
