package norvora.widget.render.CEF;

import norvora.util.client.ClientException;
import norvora.util.client.model.FieldBuilder;
import norvora.util.client.view.RendererContext;
import norvora.util.common.domain.DomainException;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.Path;
import norvora.util.common.plugin.PlugInException;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Static helpers shared by the CEF renderers.
 */
public class Utils {

	/**
	 * Returns a detached div carrying the style and onclick. It wraps a span with the same class
	 * and the label as text.
	 */
	public static Element createButton(Document document, String style,
			String onClick, String label) {

		Element div = document.createElement("div");
		div.setAttribute("class", style);
		div.setAttribute("onclick", onClick);

		Element span = document.createElement("span");
		span.setAttribute("class", style);
		HTMLUtils.appendText(span, label);
		div.appendChild(span);

		return div;

	}
	
    /**
     * Same as the builder above, but the div is appended to the parent.
     */
    public static void createButton(Element parent, Document document, String style,
            String onClick, String label) {
        parent.appendChild(createButton(document, style, onClick, label));
    }

	// Selects a domain or style and returns the name of the domain or style
	// selected.
	public static String readDomainStyle(RendererContext context,
			FieldBuilder fBuilder, Path path) throws ClientException,
			DataAccessException, PlugInException {

      // A domain takes precedence over a style. When neither is given, SVR_STRING is set but the
      // result stays empty, so callers can tell the default was used.
      String result = "";
      String domainName = context.getDataAccessor().get(path.extendPath("@domain"));
      String styleName = context.getDataAccessor().get(path.extendPath("@style"));
      
      try {

        if ( domainName.length() != 0 ) {
        	// first choice is domain
        	fBuilder.setDomain(context
                    .getDomain(domainName));
        	result = domainName;
        } else if ( styleName.length() != 0 ) {
        	// select the style specified
            fBuilder.setStyle(context.getStyle(styleName));
            result = styleName;
        } else {
        	// use the default domain
            fBuilder.setDomain(context.getDomain("SVR_STRING"));
        }		

      } catch (DomainException e) {
          // A failed domain or style lookup is rethrown as a ClientException carrying the domain
          // name, or the style name when no domain was given.
          throw new ClientException(
            -121717,
            domainName.length() != 0 ? domainName : styleName, e);
      }	
      
      return result;
	}

}
