/* Stand-in for the host framework's component builder factory. */
package norvora.util.client.model;

public final class ComponentBuilderFactory {

  private ComponentBuilderFactory() {
  }

  public static FieldBuilder createFieldBuilder() {
    return new FieldBuilder();
  }
}
