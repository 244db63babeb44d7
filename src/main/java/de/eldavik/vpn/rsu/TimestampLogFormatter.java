/*
 * Renders each log record as a local-time day-month-year timestamp, a space, the unsubstituted
 * message text and a newline.
 */
package de.eldavik.vpn.rsu;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class TimestampLogFormatter extends Formatter {

  @Override
  public String format(LogRecord logRecord) {
    String timestamp = formatTimestamp(logRecord.getMillis());
    return timestamp + " " + logRecord.getMessage() + "\n";
  }

  private String formatTimestamp(long millis) {
    // Built per call because SimpleDateFormat is not thread-safe, so no instance is shared between
    // logging threads.
    final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
    return sdf.format(new Date(millis));
  }
}
