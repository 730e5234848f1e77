/* Stand-in for the host framework's string helpers. */
package norvora.util.resources;

public final class StringUtil {

  private StringUtil() {
  }

  public static boolean isNullOrEmpty(final String text) {
    return text == null || text.length() == 0;
  }
}
