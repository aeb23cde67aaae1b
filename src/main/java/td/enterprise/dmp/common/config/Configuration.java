/*
 * Loads console.properties once, when the class initializes, into one shared instance; reading
 * through a UTF-8 reader keeps non-ASCII values intact, and getConfig returns null for any key the
 * file lacks.
 */
package td.enterprise.dmp.common.config;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/**
 * The settings of console.properties on the classpath, read once.
 */
public class Configuration {

    private static final Configuration instance = new Configuration();

    private final Properties properties = new Properties();

    private Configuration() {
        try (Reader reader = new InputStreamReader(Configuration.class.getResourceAsStream("/console.properties"), "UTF-8")) {
            properties.load(reader);
        } catch (IOException e) {
            // Thrown during class initialization, so the first use of Configuration fails.
            throw new IllegalStateException("console.properties 读取失败", e);
        }
    }

    public static Configuration getInstance() {
        return instance;
    }

    public String getConfig(String key) {
        return properties.getProperty(key);
    }
}
