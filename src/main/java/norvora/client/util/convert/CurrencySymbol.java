package norvora.client.util.convert;

import norvora.util.client.domain.convert.ConversionException;
import norvora.util.client.domain.convert.SvrMoneyConverter;
import norvora.util.configuration.NorvoraConfiguration;
import norvora.util.configuration.NorvoraConfigurationUtil;

/**
 * Adds the configured currency symbol around the base money format and strips it again before
 * parsing.
 */
public class CurrencySymbol extends SvrMoneyConverter {

  /**
   * Formats the given amount with currency symbol
   *
   * @param  amount the monetary amount without currency symbol
   *
   * @return the monetary amount with currency symbol in string format
   *
   * @throws ConversionException if the amount cannot be converted.
   */
  public String format(final Object amount) throws ConversionException {

    final NorvoraConfiguration config =
      NorvoraConfigurationUtil.getConfiguration();

    final String currencySymbol =
      config.getString("norvora.financial.currencysymbol");

    final String currencySymbolPlacement =
      config.getString("norvora.financial.currencysymbolplacement");

    // Placement is compared ignoring case. Any value other than "before" or "after" leaves the
    // amount without a symbol.
    if (currencySymbolPlacement.equalsIgnoreCase("before")) {
      return currencySymbol + super.format(amount);
    } else if(currencySymbolPlacement.equalsIgnoreCase("after")) {
      return super.format(amount) + currencySymbol;
    } else {
        return super.format(amount);
    }
  }

  /**
   * parses the given amount without currency symbol
   *
   * @param  amount the monetary amount with currency symbol
   *
   * @return the monetary amount without currency symbol in the matching
   *         type.
   *
   * @throws ConversionException see norvora.util.client.domain.convert.Converter
   *           .parse
   */

  public Object parse(final String amount) throws ConversionException {

    String parsedAmount = "";

    final NorvoraConfiguration config =
      NorvoraConfigurationUtil.getConfiguration();

    final String currencySymbol =
      config.getString("norvora.financial.currencysymbol");
    int amountLength = amount.length();

    // contains() guarantees the amount is at least as long as the symbol, so the suffix substring
    // below cannot go out of range.
    if (amount.contains(currencySymbol)) {
      final String currencySymbolPlacement =
        config.getString("norvora.financial.currencysymbolplacement");
      // The symbol is stripped only at the configured end. With "after" and symbol "$", "12.50$"
      // becomes "12.50". A symbol anywhere else is left in and passed to the base parser.
      if (currencySymbolPlacement.equalsIgnoreCase("before") &&
    		  amount.startsWith(currencySymbol)) {
        parsedAmount = amount.substring(currencySymbol.length());
        return super.parse(parsedAmount);
      } else if (currencySymbolPlacement.equalsIgnoreCase("after") &&
    		  amount.substring(amountLength - currencySymbol.length()).equals(currencySymbol)) {
    	parsedAmount = amount.substring(0, amountLength - currencySymbol.length());
        return super.parse(parsedAmount);
      }
    }
    return super.parse(amount);
  }
}
