package td.enterprise.console.core.service.admin;

import static org.junit.Assert.*;

import java.util.Collections;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import td.enterprise.console.core.BaseTest;
import td.enterprise.console.core.entity.admin.EtlErrorRecord;
import td.enterprise.console.core.page.admin.EtlErrorRecordPage;

public class EtlErrorRecordServiceTest extends BaseTest {

    @Autowired
    private EtlErrorRecordService s;
    @Autowired
    private EtlErrorDetailService ds;

    private EtlErrorRecord save(String j, Object o, int count) throws Exception {
        s.saveEtlError("d", "C", "cat", j, 2, new Exception("boom"), o, "2020-01-02 03:04:05", "tb");
        EtlErrorRecordPage p = new EtlErrorRecordPage();
        p.setQ(j);
        assertEquals(1, s.queryWithSearchByCount(p));
        EtlErrorRecord r = s.queryWithSearchByList(p).get(0);
        assertEquals(count, (int) r.getErrorCount());
        return r;
    }

    @Test
    public void errorsUpToMax() throws Exception {
        String j = "j" + System.nanoTime();
        EtlErrorRecord r = save(j, Collections.singletonMap("k", 1), 1);
        assertEquals("tb", r.getTableName());
        assertEquals("{\"k\":1}", ds.getByEtlErrorRecordId(r.getId()).getData());
        save(j, "v", 2);
        assertEquals("\"v\"", ds.getByEtlErrorRecordId(r.getId()).getData());
        assertTrue(ds.getByEtlErrorRecordId(r.getId()).getErrorInfo().startsWith("java.lang.Exception: boom"));
        try {
            save(j, "w", 3);
            fail();
        } catch (InterruptedException e) {
            assertEquals("jobId=" + j + " 错误数为2,最大错误数为2,超过最大错误数,中断运行", e.getMessage());
        }
    }
}
