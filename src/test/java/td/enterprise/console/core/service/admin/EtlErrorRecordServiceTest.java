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
    private EtlErrorRecordService etlErrorRecordService;
    @Autowired
    private EtlErrorDetailService etlErrorDetailService;

    private EtlErrorRecord save(String jobId, Object data, int errorCount) throws Exception {
        etlErrorRecordService.saveEtlError("d", "C", "cat", jobId, 2, new Exception("boom"), data, "2020-01-02 03:04:05", "tb");
        EtlErrorRecordPage page = new EtlErrorRecordPage();
        page.setQ(jobId);
        EtlErrorRecord record = etlErrorRecordService.queryWithSearchByList(page).get(0);
        assertEquals(1, page.getPager().getRowCount());
        assertEquals(errorCount, (int) record.getErrorCount());
        return record;
    }

    @Test
    public void errorsUpToMax() throws Exception {
        String jobId = "j" + System.nanoTime();
        EtlErrorRecord record = save(jobId, Collections.singletonMap("k", 1), 1);
        assertEquals("tb", record.getTableName());
        assertEquals("{\"k\":1}", etlErrorDetailService.getByEtlErrorRecordId(record.getId()).getData());
        save(jobId, "v", 2);
        assertEquals("\"v\"", etlErrorDetailService.getByEtlErrorRecordId(record.getId()).getData());
        assertTrue(etlErrorDetailService.getByEtlErrorRecordId(record.getId()).getErrorInfo().startsWith("java.lang.Exception: boom"));
        InterruptedException exception = assertThrows(InterruptedException.class, () -> save(jobId, "w", 3));
        assertEquals("jobId=" + jobId + " 错误数为2,最大错误数为2,超过最大错误数,中断运行", exception.getMessage());
    }
}
