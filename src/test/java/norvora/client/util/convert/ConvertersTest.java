/*
 * Tests two converters. CurrencySymbol formats and parses money amounts, putting the currency
 * symbol on the side named by a system property. FrequencyDurationStringConverter turns a cron
 * pattern and a duration message key, joined by '|', into readable text. Each test builds fresh
 * converters, so a property set before construction takes effect.
 */
package norvora.client.util.convert;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import norvora.util.client.domain.convert.ConversionException;

import org.junit.After;
import org.junit.Test;

public class ConvertersTest {

  /**
   * System property that chooses the symbol's side. It is JVM-wide, so a value left behind would
   * change the results of later tests.
   */
  private static final String PLACEMENT = "norvora.financial.currencysymbolplacement";

  /**
   * JUnit runs this after every test, even one that fails, so each test starts with the property
   * unset and the default placement in force.
   */
  @After
  public void restorePlacement() {
    System.clearProperty(PLACEMENT);
  }

  @Test
  public void formatsAmountWithSymbolBefore() throws Exception {
    // With no placement set, the symbol goes before the amount, and the string "1234.5" is grouped
    // and padded to two decimals.
    assertEquals("$1,234.50", new CurrencySymbol().format("1234.5"));
  }

  @Test
  public void parsesAmountWithSymbolBefore() throws Exception {
    // Parsing gives a BigDecimal with scale 2, so the expected value must be written as "1234.50".
    // BigDecimal.equals compares scale as well as value.
    assertEquals(new BigDecimal("1234.50"), new CurrencySymbol().parse("$1,234.50"));
  }

  @Test
  public void placementAfterIgnoresCaseAndOtherValuesLeaveNoSymbol() throws Exception {
    // The upper-case "AFTER" still moves the symbol to the end, and parsing then accepts the
    // symbol at the end.
    System.setProperty(PLACEMENT, "AFTER");
    assertEquals("1,234.50$", new CurrencySymbol().format(new BigDecimal("1234.5")));
    assertEquals(new BigDecimal("12.50"), new CurrencySymbol().parse("12.50$"));
    // A value other than after leaves the symbol out altogether rather than falling back to
    // before.
    System.setProperty(PLACEMENT, "none");
    assertEquals("1,234.50", new CurrencySymbol().format("1234.5"));
  }

  @Test(expected = ConversionException.class)
  public void symbolAtTheOtherEndReachesTheBaseParser() throws Exception {
    // With the default placement the trailing "$" is not stripped, so the whole text reaches the
    // money parser. That parser rejects it with ConversionException.
    new CurrencySymbol().parse("12.50$");
  }

  @Test
  public void formatsFrequencyWithDuration() throws Exception {
    // "0 9 * * 1" means minute 0, hour 9, Mondays. The cron description comes first, and the
    // duration key's message follows after a space.
    assertEquals("at 09:00 at Monday day for four weeks",
      new FrequencyDurationStringConverter().format("0 9 * * 1|duration.fourWeeks"));
  }

  @Test
  public void durationAloneWithOrWithoutDelimiter() throws Exception {
    final FrequencyDurationStringConverter converter = new FrequencyDurationStringConverter();
    // An empty frequency part, or a missing delimiter, leaves only the duration text.
    assertEquals("for one week", converter.format("|duration.oneWeek"));
    assertEquals("for one week", converter.format("duration.oneWeek"));
  }
}
