package td.enterprise.console.core.service.monitor;

import static org.junit.Assert.*;

import java.util.TreeMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import azkaban.AzkabanServer;
import td.enterprise.console.core.BaseTest;
import td.enterprise.console.core.entity.monitor.SchedulerTask;
import td.enterprise.console.core.entity.monitor.SchedulerTaskLog;
import td.enterprise.dmp.base.constant.ExceptionCodeEnum;
import td.enterprise.dmp.common.config.Configuration;
import td.enterprise.dmp.common.exception.BusinessException;

public class AzkabanRestServiceTest extends BaseTest {

    static AzkabanServer az;
    @Autowired
    SchedulerTaskService tasks;
    @Autowired
    SchedulerTaskLogService logs;
    AzkabanRestService rest = AzkabanRestService.getInstance();

    @BeforeClass
    public static void up() throws Exception {
        up("azkaban");
    }

    static void up(String user) throws Exception {
        String url = Configuration.getInstance().getConfig("azkaban.url");
        az = AzkabanServer.start(Integer.parseInt(url.replaceAll(".*:", "")), user, "azkaban");
    }

    @AfterClass
    public static void down() {
        az.stop();
    }

    SchedulerTask task(String project, int status) {
        SchedulerTask t = new SchedulerTask();
        t.setCode("f" + System.nanoTime());
        t.setAzkabanJobFlowId(t.getCode());
        t.setAzkabanProjectName(project);
        t.setStatus(status);
        t.setVersion(1);
        tasks.insert(t);
        return t;
    }

    long last() {
        long i = 1;
        while (az.execution(i + 1) != null) i++;
        return i;
    }

    void start(String project, String flow, String msg) throws Exception {
        try {
            rest.startAzkabanFlow("b1", "calc", project, flow, "t1");
            fail();
        } catch (BusinessException e) {
            assertEquals(msg, e.getErrorCode() != null ? e.getErrorCode() : e.getMessage());
        }
    }

    @Test
    public void startFlow() throws Exception {
        String f = task("p", 1).getCode();
        rest.startAzkabanFlow("b1", "calc", "p", f, "t1");
        AzkabanServer.Execution e = az.execution(last());
        assertEquals("p" + f, e.project + e.flow);
        assertEquals("{bizObjectId=b1, bizObjectType=calc, tenantId=t1}", new TreeMap<>(e.overrides).toString());
        assertTrue(e.isRunning());
    }

    @Test
    public void startRefused() throws Exception {
        String code = ExceptionCodeEnum.AZKABAN_TASK_EFFECTIVE.errorCode();
        String f = task("p", 0).getCode();
        start("p", f, code);
        start("p", f + "x", code);
        start("", task("", 1).getCode(), "任务发起异常");
        f = task("p", 1).getCode();
        down();
        up("other");
        try {
            start("p", f, "任务发起异常");
        } finally {
            down();
            up();
        }
    }

    @Test
    public void restartAndCancel() throws Exception {
        SchedulerTaskLog l = new SchedulerTaskLog();
        l.setTaskId(task("p", 1).getId());
        l.setTaskCode("c1");
        logs.insert(l);
        logs.restartAzkabanFlowByExecid("0", l);
        long id = last();
        AzkabanServer.Execution e = az.execution(id);
        assertEquals("pc1{schedulerTaskLogId=" + l.getId() + "}", e.project + e.flow + e.overrides);
        logs.cancelAzkabanFlowByExecid("" + id);
        assertFalse(e.isRunning());
        try {
            logs.cancelAzkabanFlowByExecid("" + id);
            fail();
        } catch (BusinessException x) {
            assertEquals("任务终止异常", x.getMessage());
        }
    }
}
