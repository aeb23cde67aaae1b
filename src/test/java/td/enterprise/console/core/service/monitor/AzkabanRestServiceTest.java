package td.enterprise.console.core.service.monitor;

import static org.junit.Assert.*;

import java.util.TreeMap;

import org.junit.*;
import org.springframework.beans.factory.annotation.Autowired;

import azkaban.AzkabanServer;
import td.enterprise.console.core.BaseTest;
import td.enterprise.console.core.entity.monitor.*;
import td.enterprise.dmp.base.constant.ExceptionCodeEnum;
import td.enterprise.dmp.common.config.Configuration;
import td.enterprise.dmp.common.exception.BusinessException;

public class AzkabanRestServiceTest extends BaseTest {

    static AzkabanServer azkabanServer;
    @Autowired
    SchedulerTaskService schedulerTaskService;
    @Autowired
    SchedulerTaskLogService schedulerTaskLogService;
    AzkabanRestService azkabanRestService = AzkabanRestService.getInstance();

    @BeforeClass
    public static void up() throws Exception {
        up("azkaban");
    }

    static void up(String username) throws Exception {
        String url = Configuration.getInstance().getConfig("azkaban.url");
        azkabanServer = AzkabanServer.start(Integer.parseInt(url.replaceAll(".*:", "")), username, "azkaban");
    }

    @AfterClass
    public static void down() {
        azkabanServer.stop();
    }

    SchedulerTask task(String project, int status) {
        SchedulerTask task = new SchedulerTask();
        task.setCode("f" + System.nanoTime());
        task.setAzkabanJobFlowId(task.getCode());
        task.setAzkabanProjectName(project);
        task.setStatus(status);
        task.setVersion(1);
        schedulerTaskService.insert(task);
        return task;
    }

    long lastExecid() {
        long execid = 1;
        while (azkabanServer.execution(execid + 1) != null) execid++;
        return execid;
    }

    void start(String project, String flow, String message) throws Exception {
        BusinessException exception = assertThrows(BusinessException.class, () -> azkabanRestService.startAzkabanFlow("b1", "calc", project, flow, "t1"));
        assertEquals(message, exception.getErrorCode() != null ? exception.getErrorCode() : exception.getMessage());
    }

    @Test
    public void startFlow() throws Exception {
        String flow = task("p", 1).getCode();
        azkabanRestService.startAzkabanFlow("b1", "calc", "p", flow, "t1");
        AzkabanServer.Execution execution = azkabanServer.execution(lastExecid());
        assertEquals("p" + flow, execution.project + execution.flow);
        assertEquals("{bizObjectId=b1, bizObjectType=calc, tenantId=t1}", new TreeMap<>(execution.overrides).toString());
        assertTrue(execution.isRunning());
    }

    @Test
    public void startRefused() throws Exception {
        String code = ExceptionCodeEnum.AZKABAN_TASK_EFFECTIVE.errorCode();
        String flow = task("p", 0).getCode();
        start("p", flow, code);
        start("p", flow + "x", code);
        start("", task("", 1).getCode(), "任务发起异常");
        flow = task("p", 1).getCode();
        down();
        up("other");
        try {
            start("p", flow, "任务发起异常");
        } finally {
            down();
            up();
        }
    }

    @Test
    public void restartAndCancel() throws Exception {
        SchedulerTaskLog log = new SchedulerTaskLog();
        log.setTaskId(task("p", 1).getId());
        log.setTaskCode("c1");
        schedulerTaskLogService.insert(log);
        schedulerTaskLogService.restartAzkabanFlowByExecid("0", log);
        long execid = lastExecid();
        AzkabanServer.Execution execution = azkabanServer.execution(execid);
        assertEquals("pc1{schedulerTaskLogId=" + log.getId() + "}", execution.project + execution.flow + execution.overrides);
        schedulerTaskLogService.cancelAzkabanFlowByExecid("" + execid);
        assertFalse(execution.isRunning());
        BusinessException exception = assertThrows(BusinessException.class, () -> schedulerTaskLogService.cancelAzkabanFlowByExecid("" + execid));
        assertEquals("任务终止异常", exception.getMessage());
    }
}
