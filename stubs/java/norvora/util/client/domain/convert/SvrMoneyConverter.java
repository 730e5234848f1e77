/* Stand-in for the host framework's money converter: amounts with grouping and two decimals. */
package norvora.util.client.domain.convert;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;

public class SvrMoneyConverter extends Converter {

  public String format(final Object data) throws ConversionException {
    try {
      final Object amount = data instanceof Number ? data : new BigDecimal(String.valueOf(data));
      return amountFormat().format(amount);
    } catch (NumberFormatException e) {
      throw new ConversionException("Not an amount: " + data, e);
    }
  }

  /**
   * The whole text must be an amount, giving a BigDecimal.
   */
  public Object parse(final String text) throws ConversionException {
    final DecimalFormat format = amountFormat();
    format.setParseBigDecimal(true);
    final ParsePosition position = new ParsePosition(0);
    final Object amount = format.parse(text, position);
    if (amount == null || position.getIndex() != text.length()) {
      throw new ConversionException("Not an amount: " + text, null);
    }
    return amount;
  }

  private DecimalFormat amountFormat() {
    final DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(getLocale());
    format.setMinimumFractionDigits(2);
    format.setMaximumFractionDigits(2);
    return format;
  }
}
