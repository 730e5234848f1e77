/* Stand-in for the host framework's field: a component bound to a data path. */
package norvora.util.client.model;

import norvora.util.common.path.Path;

public class Field implements Component {

  /**
   * Where the field's value is read from.
   */
  public static class Binding {

    private final Path sourcePath;

    Binding(final Path sourcePath) {
      this.sourcePath = sourcePath;
    }

    public Path getSourcePath() {
      return sourcePath;
    }
  }

  private final Binding binding;
  private final Domain domain;
  private final Style style;

  Field(final Path sourcePath, final Domain domain, final Style style) {
    this.binding = new Binding(sourcePath);
    this.domain = domain;
    this.style = style;
  }

  public Binding getBinding() {
    return binding;
  }

  public Domain getDomain() {
    return domain;
  }

  public Style getStyle() {
    return style;
  }
}
