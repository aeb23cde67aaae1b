package td.enterprise.dmp.common.util;

import java.util.UUID;

import td.enterprise.dmp.common.config.Configuration;

public class CommonUtil {

    /** The attachment folder (dmp.datafile.attachment.path), ending in "/" so that a file name can be appended. */
    public static String getAttachmentFilePath() {
        // Throws NullPointerException when the setting is missing.
        String path = Configuration.getInstance().getConfig("dmp.datafile.attachment.path");
        return path.endsWith("/") ? path : path + "/";
    }

    /** A random UUID without dashes. */
    public static String getUUID() {
        // 32 hex characters: the 36-character UUID text less its 4 dashes.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
