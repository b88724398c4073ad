/*
 * Formats each log record as one line: the record time as yyyy-MM-dd HH:mm:ss, a dash, the level,
 * a colon, then the message passed through AesCodec.encryptAndSign, and a newline.
 */
package com.misaza.global.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

final class LogFormatter extends Formatter {

    SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss",
            Locale.CHINESE);

    @Override
    public String format(LogRecord record) {
        // Only the message goes through AesCodec; the time and level stay readable.
        String content = AesCodec.encryptAndSign(record.getMessage(), "hgsdk");
        StringBuilder builder = new StringBuilder();
        builder.append(dateFormat.format(new Date(record.getMillis())))
                .append("-").append(record.getLevel())
                .append(":")
                .append(content)
                .append("\n");
        return builder.toString();
    }
}
