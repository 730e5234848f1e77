package norvora.widget.render.infrastructure;

import norvora.util.client.ClientException;
import norvora.util.client.model.Component;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.plugin.PlugInException;

import org.w3c.dom.DocumentFragment;

/**
 * Base of the renderers that turn a component into HTML.
 */
public abstract class AbstractComponentRenderer {

  public abstract void render(Component component, DocumentFragment fragment,
      RendererContext context, RendererContract contract)
      throws ClientException, DataAccessException, PlugInException;

  /**
   * True when the page is shown in high contrast mode ("true", ignoring case).
   */
  protected boolean isAppInHighContrastMode(RendererContext context)
      throws DataAccessException {
    return "true".equalsIgnoreCase(context.getDataAccessor().get(
        ClientPaths.HIGH_CONTRAST_MODE_PATH));
  }
}
