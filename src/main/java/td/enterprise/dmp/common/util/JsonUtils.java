/*
 * Serializes any object to a JSON string, using a fresh Jackson ObjectMapper on each call.
 */
package td.enterprise.dmp.common.util;

import java.io.IOException;

import org.codehaus.jackson.map.ObjectMapper;

public class JsonUtils {

    public static String objectToJsonStr(Object object) throws IOException {
        return new ObjectMapper().writeValueAsString(object);
    }
}
