/* Stand-in for the host framework's domain: a named type with its converter. */
package norvora.util.client.model;

import norvora.util.client.domain.convert.Converter;

public class Domain {

  private final String name;
  private final Converter converter;

  public Domain(final String name, final Converter converter) {
    this.name = name;
    this.converter = converter;
  }

  public String getName() {
    return name;
  }

  public Converter getConverter() {
    return converter;
  }
}
