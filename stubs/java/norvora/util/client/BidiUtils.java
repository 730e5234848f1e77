/* Stand-in for the host framework's bidirectional text helpers. */
package norvora.util.client;

import java.util.Arrays;
import java.util.Locale;

public final class BidiUtils {

  private BidiUtils() {
  }

  /**
   * True when the default locale's language is written right to left.
   */
  public static boolean isBidi() {
    return Arrays.asList("ar", "fa", "he", "iw", "ur", "yi")
      .contains(Locale.getDefault().getLanguage());
  }

  /**
   * Wraps the text in a right-to-left embedding.
   */
  public static String addEmbedingUCC(final String text) {
    return "\u202B" + text + "\u202C";
  }
}
