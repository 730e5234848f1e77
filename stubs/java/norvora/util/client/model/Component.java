/* Stand-in for the host framework's page component. */
package norvora.util.client.model;

public interface Component {
}
