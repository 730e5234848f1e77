/*
 * Builds an HTML anchor for a link field from data under the field's bound source path extended by
 * "link", and appends it to the given fragment. render first assembles the href, then sets id,
 * class, tabindex, title, click handling, display text and an optional image, in that order. Link
 * text, title and image lookups read a resource file named by the link's "@textresource" attribute
 * and fall back to the raw key when the lookup throws. Popup and modal links get a generated
 * onClick script that embeds the href after escaping it for a single-quoted JavaScript string.
 */
package norvora.widget.render.CEF;

import norvora.omega3.request.RequestUtils;
import norvora.util.client.ClientException;
import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.Field;
import norvora.util.client.model.FieldBuilder;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.Path;
import norvora.util.common.plugin.PlugInException;
import norvora.util.dom.html2.HTMLUtils;
import norvora.util.resources.StringUtil;
import norvora.widget.render.infrastructure.AbstractComponentRenderer;
import norvora.widget.render.utils.WidgetHelper;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Renders a link field.
 */

public class LinkRenderer extends AbstractComponentRenderer {

  /**
   * @inheritDoc
   */
  public void render(Component component, DocumentFragment fragment,
      RendererContext context, RendererContract contract)
      throws ClientException, DataAccessException, PlugInException {

    // The component must be a Field; any other type fails here with a ClassCastException before
    // anything is rendered.
    Field field = (Field) component;

    FieldBuilder fBuilder = ComponentBuilderFactory.createFieldBuilder();
    // Create path to underlying child items
    Path linkPath = field.getBinding().getSourcePath().extendPath("link");
    // The href starts as the raw "@pageID" value and only grows by appended query text, so the
    // target itself is never rewritten.
    StringBuffer link = new StringBuffer();
    // build the complete path
    link.append(context.getDataAccessor().get(
        linkPath.extendPath("@pageID")));
    // check if it is a http link
    // if so not appended any context params
    if (link.toString().startsWith("http")) {
      // The "http" prefix test also matches "https". Such external targets get only the configured
      // params, and "?" is added only when there is at least one, so a link without params keeps
      // its URL unchanged.
      String params = getParamsString(field, context);
      if (params.length() != 0) {
        link.append("?" + params);
      }
    } else {
      // append "many" params
      link.append(getNorvoraParamsString(field, context, linkPath));
    }

    String linkImage = context.getDataAccessor().get(
        linkPath.extendPath("/image/@image"));
    String linkId = context.getDataAccessor().get(linkPath.extendPath("@id"));

    // Without an "@id" a generated unique id is used, so each anchor always carries an id.
    if (StringUtil.isNullOrEmpty(linkId)) {
      linkId = HTMLUtils.getUniqueID();
    }

    // get the resource file for the link
    String resourceFile = context.getDataAccessor().get(
        linkPath.extendPath("@textresource"));

    String cssClass = context.getDataAccessor().get(
        linkPath.extendPath("@cssclass"));

    Element anchor = fragment.getOwnerDocument().createElement("a");
    anchor.setAttribute("id", linkId);
    // The fixed class "ac" always comes first; an empty "@cssclass" leaves just "ac " with a
    // trailing space.
    anchor.setAttribute("class", "ac " + cssClass);
    anchor.setAttribute("href", link.toString());

    // tab index
    String tabIndex = context.getDataAccessor().get(
        linkPath.extendPath("@tabIndex"));
    // Every anchor is focusable with tabindex 0 unless a non-empty "@tabIndex" replaces it below.
    anchor.setAttribute("tabindex", "0");
    if (tabIndex != null && tabIndex.length() != 0) {
      anchor.setAttribute("tabindex", tabIndex);
    }

    String popup = context.getDataAccessor().get(
        linkPath.extendPath("@popup"));

    String modal = context.getDataAccessor().get(
        linkPath.extendPath("@modal"));

    String onclick = context.getDataAccessor().get(
        linkPath.extendPath("@onclick"));

    // Title text for the link
    String linkTitleKey = context.getDataAccessor().get(
        linkPath.extendPath("titleText"));

    String linkTitleDomain = context.getDataAccessor().get(
        linkPath.extendPath("titleText/@domain"));

    // A title is set only when a titleText key exists; a domain on titleText means the title is
    // rendered as a domain message, otherwise the key is looked up in the resource file.
    if (linkTitleKey != null && linkTitleKey.length() != 0) {

      String title = "";
      if (linkTitleDomain != null && linkTitleDomain.length() != 0) {
        title = this.getLinkTitleFromMessageFile(context,
            contract, fragment, linkPath, linkTitleDomain);
      } else {

        title = this.getLinkTitleFromResourceFile(context, linkPath,
            linkTitleKey);

      }
      anchor.setAttribute("title", title);

    }
    // Only "yes" or "true", in any case, switch these on; any other value, including null, leaves
    // them off.
    boolean openInModal = "yes".equalsIgnoreCase(modal) || "true".equalsIgnoreCase(modal);
    boolean openInNewWindow = "yes".equalsIgnoreCase(popup) || "true".equalsIgnoreCase(popup);
    // An explicit "@onclick" takes precedence over the popup and modal settings; a generated
    // script is used only when it is empty.
    if (onclick.length() > 0) {
      anchor.setAttribute("onClick", onclick);

      // A handler that calls openContextViewer needs the popup script on the page, so it is
      // registered with the context here.
      if (onclick.contains("openContextViewer")) {
        context.includeScriptURIs("text/javascript", "../CDEJ/jscript/ContextViewerPopup.js");
      }
    } else if (openInNewWindow || openInModal) {
      anchor.setAttribute("onClick",
                          createOnClickScript(context, link.toString(), linkPath, openInModal, openInNewWindow));
    }

    // Display text for the link; can contain text or nested widgets
    boolean localizableMessage = false;
    // Display text with a "@domain" attribute is treated as a localizable message and rendered
    // through a nested field component instead of being used verbatim.
    if (context.getDataAccessor().count(
        linkPath.extendPath("displayText/@domain")) > 0) {
      localizableMessage = true;
    }
    String displayText = context.getDataAccessor().get(
        linkPath.extendPath("displayText"));

    if (localizableMessage) {
      fBuilder.setSourcePath(linkPath.extendPath("displayText"));

      Utils.readDomainStyle(context, fBuilder,
          linkPath.extendPath("displayText"));

      DocumentFragment fieldFragment = fragment.getOwnerDocument()
          .createDocumentFragment();

      // Rendering goes into a detached fragment under a subcontract; only its text content reaches
      // the anchor, so any markup the nested widget produces is flattened to plain text.
      context.render(fBuilder.getComponent(), fieldFragment,
          contract.createSubcontract());
      WidgetHelper.getXmlString(fieldFragment);

      String text = fieldFragment.getTextContent();
      HTMLUtils.appendText(anchor, text);
    } else if (resourceFile != null && resourceFile.length() != 0) {
      // get the resource for the link text
      displayText = this.getLinkTextFromResourceFile(context,
          linkPath, displayText);
      HTMLUtils.appendText(anchor, displayText);
    } else {
      HTMLUtils.appendText(anchor, displayText);
    }

    if (linkImage != null && linkImage.length() != 0) {

      // retrieve image from resource file
      String image = getLinkImageFromResourceFile(context, linkPath,
          linkImage);

      Element img = fragment.getOwnerDocument().createElement("img");

      // If we are in high Contrast mode, look for high contrast
      // versions of the images.
      if (isAppInHighContrastMode(context)) {

        // Inserts "highcontrast/" before the file name. For "images/go.png" the index is 7, giving
        // "images/highcontrast/go.png"; with no slash lastIndexOf returns -1, the index is 0 and
        // the result is "highcontrast/go.png".
        int indexOfImageName = image.lastIndexOf('/') + 1;
        String folder = image.substring(0, indexOfImageName);
        String imageFile = image.substring(indexOfImageName, image.length());
        folder = folder + "highcontrast/";
        image = folder + imageFile;
      }

      // Image paths are made relative to the parent directory of the page.
      img.setAttribute("src", "../" + image);
      img.setAttribute("alt", this.getImageLabel(context, linkPath,
          linkImage, resourceFile, field));
      anchor.appendChild(img);
    }
    fragment.appendChild(anchor);
  }

  private String getLinkImageFromResourceFile(RendererContext context,
      Path linkPath, String imageFileKey) throws DataAccessException {

    String linkImage = imageFileKey;
    // get the resource file for the link
    String resourceFile = context.getDataAccessor().get(
        linkPath.extendPath("@textresource"));

    // The resource file is addressed beneath the general resources path, and the image key is then
    // looked up inside it.
    Path resourceFilePath = ClientPaths.GENERAL_RESOURCES_PATH
        .extendPath(resourceFile);

    // A failed lookup keeps the key itself, so the key is used directly as the image path.
    try {
      linkImage = context.getDataAccessor().get(
          resourceFilePath.extendPath(imageFileKey));
    } catch (DataAccessException dae) {
      // message not found
      // do nothing
      // resource file value was blank (for example), so just use key
    }

    return linkImage;
  }

  private String getLinkTextFromResourceFile(RendererContext context,
      Path linkPath, String linkTextKey) throws DataAccessException {
    // get the resource for the link text
    String linkText = linkTextKey;

    // get the resource file for the link
    String resourceFile = context.getDataAccessor().get(
        linkPath.extendPath("@textresource"));

    Path resourceFilePath = ClientPaths.GENERAL_RESOURCES_PATH
        .extendPath(resourceFile);
    try {
      linkText = context.getDataAccessor().get(
          resourceFilePath.extendPath(linkTextKey));
    } catch (DataAccessException dae) {
      // message not found
      // do nothing
      // resource file value was blank (for example), so just use key
    }

    return linkText;
  }

  /**
   * Renders the titleText node as a field with the named domain and returns the text of the first
   * node produced, so the rendering must produce at least one child. The caller's contract is
   * passed as is, not a subcontract.
   */
  private String getLinkTitleFromMessageFile(RendererContext context,
      RendererContract contract, DocumentFragment fragment, Path linkPath,
      String linkTitleDomain) throws DataAccessException, ClientException,
      PlugInException {
    FieldBuilder fBuilder = ComponentBuilderFactory.createFieldBuilder();
    fBuilder.setDomain(context.getDomain(linkTitleDomain));
    fBuilder.setSourcePath(linkPath.extendPath("titleText"));
    DocumentFragment fieldFragment = fragment.getOwnerDocument()
        .createDocumentFragment();
    context.render(fBuilder.getComponent(), fieldFragment, contract);
    return fieldFragment.getFirstChild().getTextContent();

  }

  /**
   * Same lookup as for the display text, applied to the title key; on failure the key itself
   * becomes the title.
   */
  private String getLinkTitleFromResourceFile(RendererContext context,
      Path linkPath, String linkTextKey) throws DataAccessException {
    // get the resource for the link title text
    String linkText = linkTextKey;

    // get the resource file for the link title
    String resourceFile = context.getDataAccessor().get(
        linkPath.extendPath("@textresource"));

    Path resourceFilePath = ClientPaths.GENERAL_RESOURCES_PATH
        .extendPath(resourceFile);
    try {
      linkText = context.getDataAccessor().get(
          resourceFilePath.extendPath(linkTextKey));
    } catch (DataAccessException dae) {
      // message not found
      // do nothing
      // resource file value was blank (for example), so just use key
    }

    return linkText;
  }

  private String getImageLabel(RendererContext context, Path linkPath,
      String imageFile, String resourceFile, Field field)
      throws DataAccessException {

    String altTextLocalizedMessage = context.getDataAccessor()
        .get(
            field.getBinding().getSourcePath()
                .extendPath("link/image/altTextMessage"));
    String label = null;

    if (imageFile != null && imageFile.length() != 0) {
      String labelKey = context.getDataAccessor().get(
          linkPath.extendPath("image/@label"));
      Path labelPath = ClientPaths.GENERAL_RESOURCES_PATH.extendPath(
          resourceFile, labelKey);

      try {
        label = context.getDataAccessor().get(labelPath);
      } catch (DataAccessException dae) {
        // message not found
        // do nothing
        // resource file value was blank,
      }

      // If the label could not be found, use the
      // altTextLocalizedMessage.

      if (label == null || label.length() == 0) {
        label = altTextLocalizedMessage;
      }
    }

    return label;
  }

  /**
   * Builds the onClick script. When both popup and modal are set, the popup branch wins and
   * returns early. For a popup with blank sizes the result is "dojo.stopEvent(arguments[0]);
   * openCenteredWindow('url','520','975'); return false;".
   */
  private String createOnClickScript(RendererContext context, String path,
      Path linkPath, boolean openInModal, boolean openInNewWindow) throws DataAccessException {
    String width = "undefined";
    String height = "undefined";
    StringBuilder openNewWindow = new StringBuilder();
    if (openInNewWindow) {
      // A popup without sizes opens 520 by 975.
      width = "520";
      height = "975";
      String popupWidth = context.getDataAccessor().get(
          linkPath.extendPath("@popupWidth"));
      // A blank "@popupWidth" or "@popupHeight" keeps the 520 by 975 default.
      if (!"".equals(popupWidth.trim())) {
        width = popupWidth;
      }
      String popupHeight = context.getDataAccessor().get(
          linkPath.extendPath("@popupHeight"));
      if (!"".equals(popupHeight.trim())) {
        height = popupHeight;
      }
      context.includeScriptURIs("text/javascript",
          "../jscript/citizenworkspace/services_by_type_googlemap.js");
      StringBuffer newWindowBuffer = new StringBuffer();
      newWindowBuffer.append("dojo.stopEvent(arguments[0]); openCenteredWindow('")
          .append(escapeJavaScriptString(path))
          .append("','").append(width).append("','").append(height).append("')")
          .append("; return false;");
      return newWindowBuffer.toString();

    } else if (openInModal) {
      String modalWidth = context.getDataAccessor().get(
          linkPath.extendPath("@modalWidth"));
      // Modal sizes stay the literal "undefined" unless set, so the dialog receives JavaScript
      // undefined for that dimension.
      if (!(modalWidth == null || "".equals(modalWidth.trim()))) {
        width = modalWidth;
      }
      String modalHeight = context.getDataAccessor().get(
          linkPath.extendPath("@modalHeight"));
      if (!(modalHeight == null || "".equals(modalHeight.trim()))) {
        height = modalHeight;
      }
    }

    // Modal sizes are written unquoted into an object literal, so a configured value appears in
    // the script exactly as supplied.
    openNewWindow.append("dojo.stopEvent(arguments[0]); ")
        .append("norvora.util.openModalDialog({")
        .append("href: '")
        .append(escapeJavaScriptString(path)).append("',").append("width: ").append(width)
        .append(",").append("height: ").append(height)
        .append("}); ").append("return false;");

    return openNewWindow.toString();

  }

  private static String escapeJavaScriptString(String value) {
    StringBuilder escaped = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '\\':
          escaped.append("\\\\");
          break;
        case '\'':
          escaped.append("\\'");
          break;
        case '"':
          escaped.append("\\\"");
          break;
        case '\n':
          escaped.append("\\n");
          break;
        case '\r':
          escaped.append("\\r");
          break;
        case '<':
        case '>':
        case '\u2028':
        case '\u2029':
          escaped.append(String.format("\\u%04X", (int) c));
          break;
        default:
          if (c < 0x20) {
            escaped.append(String.format("\\u%04X", (int) c));
          } else {
            escaped.append(c);
          }
      }
    }
    return escaped.toString();
  }

  /**
   * Builds the query for internal pages: "?o3ctx=" with the URL-escaped context value, then any
   * params, then the return page. With context X, params "a=1" and current page "/p" it gives
   * "?o3ctx=X&a=1&__o3rpu=/p".
   */
  private String getNorvoraParamsString(Field field,
      RendererContext context, Path linkPath) throws ClientException,
      DataAccessException, PlugInException {
    final String QUESTION_MARK = "?";
    final String AMPERSAND = "&";

    StringBuffer paramPairs = new StringBuffer();
    paramPairs.append(QUESTION_MARK).append("o3ctx=")
        .append(RequestUtils.escapeURL(WidgetHelper.getO3Ctx(context)));

    // get params and add to string
    String params = getParamsString(field, context);
    if (params.length() != 0) {
      paramPairs.append(AMPERSAND + params);
    }

    // always add the current page uri as the return page
    String returnPage = context.getDataAccessor().get(
        ClientPaths.REQUEST_PATH_INFO_PATH.extendPath("current-page-uri"));
    // The return page is added to every internal link and is appended without URL escaping.
    paramPairs.append(AMPERSAND).append("__o3rpu=");
    paramPairs.append(returnPage);
    return paramPairs.toString();
  }

  /**
   * Joins each configured param as name=value with "&" between pairs, without escaping either
   * part. Two params a=1 and b=2 give "a=1&b=2", and no params give an empty string.
   */
  private String getParamsString(Field field, RendererContext context)
      throws DataAccessException {
    int paramCount = context.getDataAccessor().count(
        field.getBinding().getSourcePath()
            .extendPath("link/params/param"));

    // separator is empty before the first pair
    String ampersand = "";
    StringBuffer paramPairs = new StringBuffer();
    // Param positions are 1-based for applyIndex, so the loop runs from 1 through the count.
    for (int i = 1; i < paramCount + 1; i++) {

      // get the param
      Path paramsPath = field.getBinding().getSourcePath()
          .extendPath("link/params/param[]").applyIndex(0, i, true);

      // get the name
      String paramName = context.getDataAccessor().get(
          paramsPath.extendPath("@name"));
      // get the value
      String paramValue = context.getDataAccessor().get(paramsPath);

      // add the pair
      String paramPair = paramName + "=" + paramValue;
      // The separator is empty for the first pair and "&" for every later one, so the result never
      // starts or ends with "&".
      paramPairs.append(ampersand);
      paramPairs.append(paramPair);
      ampersand = "&";
    }
    return paramPairs.toString();
  }
}
