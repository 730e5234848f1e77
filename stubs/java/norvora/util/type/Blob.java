/* Stand-in for the host framework's binary value. */
package norvora.util.type;

public class Blob {

  private final byte[] bytes;

  public Blob(final byte[] bytes) {
    this.bytes = bytes.clone();
  }

  public byte[] copyBytes() {
    return bytes.clone();
  }
}
