/* Stand-in for the host framework's renderer contract. */
package norvora.util.client.view;

public class RendererContract {

  public RendererContract createSubcontract() {
    return new RendererContract();
  }
}
