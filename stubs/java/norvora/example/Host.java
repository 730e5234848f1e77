/*
 * Example host: does what the host framework does for a page, and no more. It renders a field
 * bound to /data/field with a renderer, or formats and parses a value with a converter.
 *
 *   render <renderer class> <data file> [name=value ...]
 *   format <converter class> <value>
 *   parse <converter class> <text>
 */
package norvora.example;

import java.io.File;
import java.util.Arrays;

import norvora.util.client.domain.convert.Converter;
import norvora.util.client.domain.render.view.AbstractViewRenderer;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.Field;
import norvora.util.client.model.FieldBuilder;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.path.Path;
import norvora.util.resources.XMLParserCache;
import norvora.widget.render.infrastructure.AbstractComponentRenderer;
import norvora.widget.render.utils.WidgetHelper;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

public final class Host {

  private Host() {
  }

  public static void main(final String[] args) {
    try {
      System.out.println(run(args));
    } catch (Exception e) {
      System.err.println(e);
      System.exit(1);
    }
  }

  static String run(final String[] args) throws Exception {
    if (args.length >= 3 && "render".equals(args[0])) {
      final Document data = XMLParserCache.getDocumentBuilder().parse(new File(args[2]));
      final RendererContext context = new RendererContext(new DataAccessor(data));
      return render(Class.forName(args[1]).newInstance(), context,
        Arrays.copyOfRange(args, 3, args.length));
    }
    if (args.length == 3 && ("format".equals(args[0]) || "parse".equals(args[0]))) {
      final Converter converter = (Converter) Class.forName(args[1]).newInstance();
      return "format".equals(args[0])
        ? converter.format(args[2]) : String.valueOf(converter.parse(args[2]));
    }
    throw new IllegalArgumentException(
      "usage: render <renderer class> <data file> [name=value ...]"
      + " | format <converter class> <value> | parse <converter class> <text>");
  }

  /**
   * Renders the field at /data/field, then gives the scripts that the page must include and the
   * fragment, as XML.
   */
  public static String render(final Object renderer, final RendererContext context,
    final String... properties) throws Exception {
    final FieldBuilder builder = ComponentBuilderFactory.createFieldBuilder();
    builder.setSourcePath(new Path("/data/field"));
    final Field field = builder.getComponent();
    final Document page = XMLParserCache.getDocumentBuilder().newDocument();
    final DocumentFragment fragment = page.createDocumentFragment();
    if (renderer instanceof AbstractViewRenderer) {
      final AbstractViewRenderer viewRenderer = (AbstractViewRenderer) renderer;
      for (final String property : properties) {
        final String[] nameAndValue = property.split("=", 2);
        viewRenderer.setProperty(nameAndValue[0], nameAndValue[1]);
      }
      viewRenderer.render(field, fragment, context, new RendererContract());
    } else {
      ((AbstractComponentRenderer) renderer).render(field, fragment, context,
        new RendererContract());
    }
    final StringBuilder output = new StringBuilder();
    for (final String[] typeAndURI : context.getScriptURIs()) {
      final Element script = script(page, typeAndURI[0]);
      script.setAttribute("src", typeAndURI[1]);
      output.append(WidgetHelper.getXmlString(script)).append('\n');
    }
    for (final String[] typeAndText : context.getScripts()) {
      final Element script = script(page, typeAndText[0]);
      script.setTextContent(typeAndText[1]);
      output.append(WidgetHelper.getXmlString(script)).append('\n');
    }
    return output.append(WidgetHelper.getXmlString(fragment)).toString();
  }

  private static Element script(final Document page, final String type) {
    final Element script = page.createElement("script");
    if (type.length() > 0) {
      script.setAttribute("type", type);
    }
    return script;
  }
}
