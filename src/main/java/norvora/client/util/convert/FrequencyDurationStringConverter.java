/*
 * Turns a string of the form pattern|duration into readable text. The part before the bar becomes
 * a locale-specific frequency summary with its final period dropped and a space added. The part
 * after the bar goes through a localized message converter, and the two are joined.
 */
package norvora.client.util.convert;

import norvora.omega3.util.FrequencySummary;
import norvora.util.client.domain.convert.ConversionException;
import norvora.util.client.domain.convert.LocalizedMessageConverter;
import norvora.util.client.domain.convert.SvrStringConverter;

/**
 * Presents a readable description for a given frequency and duration expression.
 *
 */
public class FrequencyDurationStringConverter extends SvrStringConverter{

  /**
   * @see norvora.util.client.domain.convert.Converter#format(java.lang.Object)
   */
  public String format(final Object data) throws ConversionException {
    final String inputString = (String) data;
    if (inputString.length() > 0) {
      // For "abc|xyz" the bar is at index 3, giving pattern "abc" and duration "xyz".
      final int delimiter = inputString.indexOf('|');
      String frequency = "";
      String duration = "";

      // A bar at index 0, or no bar at all, yields no frequency text.
      if (delimiter > 0) {
        final String frequencyPattern = inputString.substring(0, delimiter);

        if (frequencyPattern != null && !"".equals(frequencyPattern)) {
          final FrequencySummary frequencySummary = new FrequencySummary(getLocale());
          frequencySummary.setPattern(frequencyPattern);

          frequency = frequencySummary.getText();

          if (frequency.endsWith(".")) {
            frequency = frequency.substring(0, frequency.length() - 1);
          }
          frequency = frequency + " ";
        }
      }

      if (delimiter != inputString.length()) {
        // With no bar the delimiter is -1, so the whole input is converted as the duration.
        final String durationToBeConverted = inputString.substring(delimiter + 1);

        final LocalizedMessageConverter localizedMessageConverter =
          new LocalizedMessageConverter();

        duration = localizedMessageConverter.format(durationToBeConverted);
      }

      return frequency + duration;
    }

    // Empty input is returned unchanged.
    return inputString;

  }
}
