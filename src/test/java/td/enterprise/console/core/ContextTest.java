/*
 * Boots the full context and checks that it holds the expected set of services and that the static
 * bean lookup sees this same context.
 */
package td.enterprise.console.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;

import td.enterprise.console.core.service.monitor.SchedulerTaskService;
import td.enterprise.dmp.common.ApplicationContextManager;

public class ContextTest extends BaseTest {

    @Autowired
    private ApplicationContext context;

    @Test
    public void everyServiceStarts() {
        // Exactly 27 @Service beans are expected, so adding or removing a service means changing
        // this number.
        assertEquals(27, context.getBeansWithAnnotation(Service.class).size());
        // Getting the same instance by both paths shows that ApplicationContextManager received
        // this context.
        assertSame(context.getBean(SchedulerTaskService.class), ApplicationContextManager.getBean(SchedulerTaskService.class));
    }
}
