/* Stand-in for the host framework's data path: an immutable path in XPath syntax. */
package norvora.util.common.path;

public final class Path {

  private final String text;

  public Path(final String text) {
    this.text = text;
  }

  /**
   * Returns a new path with each step appended after a '/'.
   */
  public Path extendPath(final String... steps) {
    final StringBuilder extended = new StringBuilder(text);
    for (final String step : steps) {
      extended.append('/').append(step);
    }
    return new Path(extended.toString());
  }

  /**
   * Returns a new path whose n-th (0-based) empty "[]" holds the index.
   */
  public Path applyIndex(final int n, final int index, final boolean ignored) {
    int at = -1;
    for (int i = 0; i <= n; i++) {
      at = text.indexOf("[]", at + 1);
    }
    return new Path(text.substring(0, at + 1) + index + text.substring(at + 1));
  }

  public String toString() {
    return text;
  }
}
