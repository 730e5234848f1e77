/* Stand-in for the host framework's field builder. */
package norvora.util.client.model;

import norvora.util.common.path.Path;

public class FieldBuilder {

  private Path sourcePath;
  private Domain domain;
  private Style style;

  public void setSourcePath(final Path sourcePath) {
    this.sourcePath = sourcePath;
  }

  public void setDomain(final Domain domain) {
    this.domain = domain;
  }

  public void setStyle(final Style style) {
    this.style = style;
  }

  public Field getComponent() {
    return new Field(sourcePath, domain, style);
  }
}
