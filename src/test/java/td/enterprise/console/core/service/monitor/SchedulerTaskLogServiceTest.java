package td.enterprise.console.core.service.monitor;

import static org.junit.Assert.*;

import java.util.Date;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import td.enterprise.console.core.BaseTest;
import td.enterprise.console.core.dao.monitor.SubCalcObjectLogDao;
import td.enterprise.console.core.entity.monitor.*;
import td.enterprise.console.core.page.monitor.*;
import td.enterprise.dmp.common.exception.BusinessException;

public class SchedulerTaskLogServiceTest extends BaseTest {

    @Autowired
    SchedulerTaskLogService schedulerTaskLogService;
    @Autowired
    CalcObjectLogDetailService calcObjectLogDetailService;
    @Autowired
    SubCalcObjectLogDao subCalcObjectLogDao;
    String code = "c" + System.nanoTime();
    int unique = (int) (System.nanoTime() & 0x3fffffff);

    SchedulerTaskLog log(String tenantId, int status, String bizObjectId) {
        SchedulerTaskLog log = new SchedulerTaskLog();
        log.setTaskCode(code);
        log.setTenantId(tenantId);
        log.setStatus(status);
        log.setInputParam(bizObjectId == null ? null : "{\"bizObjectId\":\"" + bizObjectId + "\"}");
        schedulerTaskLogService.insert(log);
        return log;
    }

    @Test
    public void queries() throws Exception {
        SchedulerTaskLog first = log("t1", unique, null), second = log("t2", unique, null);
        SchedulerTaskLogPage page = new SchedulerTaskLogPage();
        page.setQ(code.substring(1));
        assertEquals(second.getId(), schedulerTaskLogService.queryWithSearchByList(page).get(0).getId());
        assertEquals(2, page.getPager().getRowCount());
        assertEquals(first.getId(), schedulerTaskLogService.findWithTenantId(first.getId(), "t1").getId());
        assertNull(schedulerTaskLogService.findWithTenantId(first.getId(), "t2"));
        assertEquals(2, schedulerTaskLogService.queryByStatus(unique).size());
    }

    boolean running(String tenantId, String inputParam) throws Exception {
        SchedulerTaskLog log = new SchedulerTaskLog();
        log.setTaskCode(code);
        log.setTenantId(tenantId);
        log.setInputParam(inputParam);
        return schedulerTaskLogService.checkSchedulerTaskIsRunning(log);
    }

    @Test
    public void checkRunning() throws Exception {
        log("t1", 1, "b1");
        log("t1", 4, "b2");
        String input = "{\"bizObjectId\":\"b";
        assertTrue(running("t1", input + "1\"}"));
        assertFalse(running("t1", input + "2\"}"));
        assertFalse(running("t2", input + "1\"}"));
        assertFalse(running("t1", "{}"));
    }

    void refused(SchedulerTaskLog log, String action, String message) throws Exception {
        BusinessException exception = assertThrows(BusinessException.class, () -> schedulerTaskLogService.updateSchedulerTaskLogStatus(log, action));
        assertEquals(message, exception.getMessage());
    }

    @Test
    public void updateStatus() throws Exception {
        SchedulerTaskLog log = log("t", 1, null), failed = log("t", 4, null);
        schedulerTaskLogService.updateSchedulerTaskLogStatus(log, "stop");
        assertEquals(3, (int) schedulerTaskLogService.selectByPrimaryKey(log.getId()).getStatus());
        refused(log, "stop", "调度日志不能被终止，只有计算中的调度任务日志才能被终止");
        refused(log, "retry", "调度日志不能重试，只有被终止或异常状态的调度任务日志才能重试");
        refused(log, "go", "操作类型不支持 go");
        schedulerTaskLogService.updateSchedulerTaskLogStatus(failed, "retry");
        failed.setStatus(-1);
        schedulerTaskLogService.updateSchedulerTaskLogStatus(failed, "retry");
        failed = schedulerTaskLogService.selectByPrimaryKey(failed.getId());
        assertEquals("6/2", failed.getStatus() + "/" + failed.getRetryNum());
    }

    @Test
    public void logDetail() {
        CalcObjectLogDetail detail = new CalcObjectLogDetail();
        detail.setSchedulerTaskLogId(unique);
        detail.setCode("x");
        calcObjectLogDetailService.insert(detail);
        assertEquals(detail.getId(), calcObjectLogDetailService.selectBySchedulerLogIdAndNameAndCode("" + unique, "x").getId());
        assertNull(calcObjectLogDetailService.selectBySchedulerLogIdAndNameAndCode("" + unique, "y"));
    }

    SubCalcObjectLog sub(int logId, int executorId, int status) {
        SubCalcObjectLog sub = new SubCalcObjectLog();
        sub.setCalcObjectLogId(logId);
        sub.setSchedulerTaskLogId(logId);
        sub.setAzkabanExecutorId(executorId);
        sub.setStatus(status);
        subCalcObjectLogDao.insert(sub);
        return sub;
    }

    @Test
    public void subLogs() {
        SubCalcObjectLog[] subs = {sub(unique, 1, 1), sub(unique, 1, 2), sub(unique, 2, 1), sub(unique + 1, 1, 1)};
        SubCalcObjectLogPage page = new SubCalcObjectLogPage();
        page.setCalcObjectLogId(unique);
        assertEquals(3, subCalcObjectLogDao.queryWithCalcObjectLogIdByCount(page));
        subCalcObjectLogDao.updateStatus(5, new Date(), unique, 1, 1);
        subCalcObjectLogDao.updateStatusAndException(6, "e", new Date(), unique, 1, 2);
        String got = "";
        for (SubCalcObjectLog sub : subs) {
            sub = subCalcObjectLogDao.selectByPrimaryKey(sub.getId());
            got += sub.getStatus() + sub.getException() + (sub.getEndTime() != null) + " ";
        }
        assertEquals("5nulltrue 6etrue 1nullfalse 1nullfalse ", got);
    }
}
