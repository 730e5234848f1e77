/*
 * Stand-in for the host framework's renderer context: the page's data, its domains and styles, a
 * plain field renderer, and the scripts that the page must include.
 */
package norvora.util.client.view;

import java.util.ArrayList;
import java.util.List;

import norvora.util.client.ClientException;
import norvora.util.client.domain.convert.ConversionException;
import norvora.util.client.domain.convert.Converter;
import norvora.util.client.domain.convert.LocalizedMessageConverter;
import norvora.util.client.domain.convert.SvrMoneyConverter;
import norvora.util.client.domain.convert.SvrStringConverter;
import norvora.util.client.model.Component;
import norvora.util.client.model.Domain;
import norvora.util.client.model.Field;
import norvora.util.client.model.Style;
import norvora.util.common.domain.DomainException;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

public class RendererContext {

  private final DataAccessor dataAccessor;
  // Each entry is {type, uri}.
  private final List<String[]> scriptURIs = new ArrayList<String[]>();
  // Each entry is {type, script text}.
  private final List<String[]> scripts = new ArrayList<String[]>();

  public RendererContext(final DataAccessor dataAccessor) {
    this.dataAccessor = dataAccessor;
  }

  public DataAccessor getDataAccessor() {
    return dataAccessor;
  }

  public Domain getDomain(final String name) throws DomainException {
    final Converter converter;
    if ("SVR_STRING".equals(name)) {
      converter = new SvrStringConverter();
    } else if ("SVR_MONEY".equals(name)) {
      converter = new SvrMoneyConverter();
    } else if ("LOCALIZED_MESSAGE".equals(name)) {
      converter = new LocalizedMessageConverter();
    } else {
      throw new DomainException("Unknown domain " + name);
    }
    return new Domain(name, converter);
  }

  public Style getStyle(final String name) {
    return new Style(name);
  }

  /**
   * Appends a span with the field's value formatted by its domain, classed by its style.
   */
  public void render(final Component component, final DocumentFragment fragment,
    final RendererContract contract) throws ClientException, DataAccessException, DomainException {
    final Field field = (Field) component;
    final Domain domain = field.getDomain() != null ? field.getDomain() : getDomain("SVR_STRING");
    final Element span = fragment.getOwnerDocument().createElement("span");
    if (field.getStyle() != null) {
      span.setAttribute("class", field.getStyle().getName());
    }
    try {
      HTMLUtils.appendText(span, domain.getConverter().format(
        dataAccessor.get(field.getBinding().getSourcePath())));
    } catch (ConversionException e) {
      throw new ClientException(-1, domain.getName(), e);
    }
    fragment.appendChild(span);
  }

  public void includeScriptURIs(final String type, final String... uris) {
    for (final String uri : uris) {
      scriptURIs.add(new String[] {type, uri});
    }
  }

  public void includeScripts(final String type, final String[] scriptTexts) {
    for (final String script : scriptTexts) {
      scripts.add(new String[] {type, script});
    }
  }

  public List<String[]> getScriptURIs() {
    return scriptURIs;
  }

  public List<String[]> getScripts() {
    return scripts;
  }
}
