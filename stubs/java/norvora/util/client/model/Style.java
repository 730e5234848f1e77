/* Stand-in for the host framework's style: a CSS class name. */
package norvora.util.client.model;

public class Style {

  private final String name;

  public Style(final String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
