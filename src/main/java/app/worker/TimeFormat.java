/*
 * Splits a count of seconds into hours, minutes and seconds and joins the three numbers with
 * decoded unit text.
 */
package app.worker;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public class TimeFormat {
    public static String formatDuration(int seconds) {
        int hours = 0;
        int minutes = 0;
        int remainingSeconds = 0;

        // Example: 3725 gives 1 hour, a remainder of 125, then 2 minutes and 5 seconds; below
        // 3600, hours stays 0, so 59 gives 0, 0, 59.
        if (seconds >= 3600) {  // 大于等于一小时
            hours = seconds / 3600;
            int remainingSecondsInHour = seconds % 3600;
            if (remainingSecondsInHour != 0) {
                if (remainingSecondsInHour >= 60) {  // 不少于1分钟
                    minutes = remainingSecondsInHour / 60;
                    remainingSeconds = remainingSecondsInHour % 60;
                    if (remainingSeconds == 0) {
                        remainingSeconds = 0;
                    }
                } else {
                    remainingSeconds = remainingSecondsInHour;
                }
            }
        } else {
            // Java division truncates toward zero, so -90 gives -1 minute and -30 seconds.
            minutes = seconds / 60;
            remainingSeconds = seconds % 60;
            if (remainingSeconds == 0) {
                remainingSeconds = 0;
            }
        }

        return hours + StringDecoder.decode(new byte[] {}, 173) + minutes + StringDecryptor.decrypt(new byte[] {}, 230) + remainingSeconds + StringDecryptor.decrypt(new byte[] {}, 202);
    }
}
