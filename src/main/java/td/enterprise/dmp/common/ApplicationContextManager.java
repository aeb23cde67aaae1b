package td.enterprise.dmp.common;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Keeps the Spring context it is declared in, for code that is not a bean itself.
 */
public class ApplicationContextManager implements ApplicationContextAware {

    private static ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        context = applicationContext;
    }

    /**
     * Throws NullPointerException until Spring has created this class as a bean and handed it the
     * context.
     */
    public static <T> T getBean(Class<T> type) {
        return context.getBean(type);
    }
}
