/*
 * Renders a throwable's full stack trace, causes included, into a single string.
 */
package td.enterprise.dmp.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtil {

    /** The stack trace as text. */
    public static String getExceptionTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
