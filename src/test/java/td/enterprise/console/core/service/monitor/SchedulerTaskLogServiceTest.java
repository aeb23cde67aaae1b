package td.enterprise.console.core.service.monitor;

import static org.junit.Assert.*;

import java.util.Date;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import td.enterprise.console.core.BaseTest;
import td.enterprise.console.core.dao.monitor.SubCalcObjectLogDao;
import td.enterprise.console.core.entity.monitor.CalcObjectLogDetail;
import td.enterprise.console.core.entity.monitor.SchedulerTaskLog;
import td.enterprise.console.core.entity.monitor.SubCalcObjectLog;
import td.enterprise.console.core.page.monitor.SchedulerTaskLogPage;
import td.enterprise.console.core.page.monitor.SubCalcObjectLogPage;
import td.enterprise.dmp.common.exception.BusinessException;

public class SchedulerTaskLogServiceTest extends BaseTest {

    @Autowired
    SchedulerTaskLogService s;
    @Autowired
    CalcObjectLogDetailService details;
    @Autowired
    SubCalcObjectLogDao subs;
    String code = "c" + System.nanoTime();
    int k = (int) (System.nanoTime() & 0x3fffffff);

    SchedulerTaskLog log(String tenant, int status, String biz) {
        SchedulerTaskLog l = new SchedulerTaskLog();
        l.setTaskCode(code);
        l.setTenantId(tenant);
        l.setStatus(status);
        l.setInputParam(biz == null ? null : "{\"bizObjectId\":\"" + biz + "\"}");
        s.insert(l);
        return l;
    }

    @Test
    public void queries() throws Exception {
        SchedulerTaskLog a = log("t1", k, null), b = log("t2", k, null);
        SchedulerTaskLogPage p = new SchedulerTaskLogPage();
        p.setQ(code.substring(1));
        assertEquals(2, (int) s.queryWithSearchByCount(p));
        assertEquals(b.getId(), s.queryWithSearchByList(p).get(0).getId());
        assertEquals(2, p.getPager().getRowCount());
        assertEquals(a.getId(), s.findWithTenantId(a.getId(), "t1").getId());
        assertNull(s.findWithTenantId(a.getId(), "t2"));
        assertEquals(2, s.queryByStatus(k).size());
        b.setId(null);
        b.setInputParam(null);
        assertEquals(1, s.queryBySchedulerTaskLog(b).size());
    }

    boolean running(String c, String tenant, String biz) throws Exception {
        SchedulerTaskLog n = new SchedulerTaskLog();
        n.setTaskCode(c);
        n.setTenantId(tenant);
        n.setInputParam(biz);
        return s.checkSchedulerTaskIsRunning(n);
    }

    @Test
    public void checkRunning() throws Exception {
        log("t1", 1, "b1");
        log("t1", 4, "b2");
        String b = "{\"bizObjectId\":\"b";
        assertTrue(running(code, "t1", b + "1\"}"));
        assertFalse(running(code, "t1", b + "2\"}"));
        assertFalse(running(code, "t2", b + "1\"}"));
        assertFalse(running(code + "x", "t1", b + "1\"}"));
        assertFalse(running(code, "t1", "{}"));
    }

    void refused(SchedulerTaskLog l, String action, String msg) throws Exception {
        try {
            s.updateSchedulerTaskLogStatus(l, action);
            fail();
        } catch (BusinessException e) {
            assertEquals(msg, e.getMessage());
        }
    }

    @Test
    public void updateStatus() throws Exception {
        SchedulerTaskLog l = log("t", 1, null), r = log("t", 4, null);
        s.updateSchedulerTaskLogStatus(l, "stop");
        assertEquals(3, (int) s.selectByPrimaryKey(l.getId()).getStatus());
        refused(l, "stop", "调度日志不能被终止，只有计算中的调度任务日志才能被终止");
        refused(l, "retry", "调度日志不能重试，只有被终止或异常状态的调度任务日志才能重试");
        refused(l, "go", "操作类型不支持 go");
        s.updateSchedulerTaskLogStatus(r, "retry");
        r.setStatus(-1);
        s.updateSchedulerTaskLogStatus(r, "retry");
        r = s.selectByPrimaryKey(r.getId());
        assertEquals("6/2", r.getStatus() + "/" + r.getRetryNum());
    }

    @Test
    public void logDetail() {
        CalcObjectLogDetail d = new CalcObjectLogDetail();
        d.setSchedulerTaskLogId(k);
        d.setCode("x");
        details.insert(d);
        assertEquals(d.getId(), details.selectBySchedulerLogIdAndNameAndCode("" + k, "x").getId());
        assertNull(details.selectBySchedulerLogIdAndNameAndCode("" + k, "y"));
    }

    SubCalcObjectLog sub(int log, int exec, int status) {
        SubCalcObjectLog x = new SubCalcObjectLog();
        x.setCalcObjectLogId(log);
        x.setSchedulerTaskLogId(log);
        x.setAzkabanExecutorId(exec);
        x.setStatus(status);
        subs.insert(x);
        return x;
    }

    @Test
    public void subLogs() {
        SubCalcObjectLog[] x = {sub(k, 1, 1), sub(k, 1, 2), sub(k, 2, 1), sub(k + 1, 1, 1)};
        SubCalcObjectLogPage p = new SubCalcObjectLogPage();
        p.setCalcObjectLogId(k);
        assertEquals(3, subs.queryWithCalcObjectLogIdByCount(p));
        subs.updateStatus(5, new Date(), k, 1, 1);
        subs.updateStatusAndException(6, "e", new Date(), k, 1, 2);
        String got = "";
        for (SubCalcObjectLog y : x) {
            y = subs.selectByPrimaryKey(y.getId());
            got += y.getStatus() + y.getException() + (y.getEndTime() != null) + " ";
        }
        assertEquals("5nulltrue 6etrue 1nullfalse 1nullfalse ", got);
    }
}
