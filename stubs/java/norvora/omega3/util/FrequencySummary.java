/* Stand-in for the host framework's frequency text: a UNIX cron pattern described by cron-utils. */
package norvora.omega3.util;

import com.cronutils.descriptor.CronDescriptor;
import com.cronutils.model.CronType;
import com.cronutils.model.definition.CronDefinitionBuilder;
import com.cronutils.parser.CronParser;

import java.util.Locale;

public class FrequencySummary {

  private final Locale locale;
  private String pattern;

  public FrequencySummary(final Locale locale) {
    this.locale = locale;
  }

  public void setPattern(final String pattern) {
    this.pattern = pattern;
  }

  public String getText() {
    final CronParser parser =
      new CronParser(CronDefinitionBuilder.instanceDefinitionFor(CronType.UNIX));
    return CronDescriptor.instance(locale).describe(parser.parse(pattern));
  }
}
