/* Stand-in for the host framework's view renderer: renders a field, configured by properties. */
package norvora.util.client.domain.render.view;

import java.util.HashMap;
import java.util.Map;

import norvora.util.client.ClientException;
import norvora.util.client.model.Field;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.plugin.PlugInException;

import org.w3c.dom.DocumentFragment;

public abstract class AbstractViewRenderer {

  private final Map<String, String> properties = new HashMap<String, String>();

  public abstract void render(Field field, DocumentFragment fragment, RendererContext context,
    RendererContract contract) throws ClientException, DataAccessException, PlugInException;

  public String getProperty(final String name) {
    return properties.get(name);
  }

  public void setProperty(final String name, final String value) {
    properties.put(name, value);
  }
}
