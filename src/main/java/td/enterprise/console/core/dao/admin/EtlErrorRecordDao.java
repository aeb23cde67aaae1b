package td.enterprise.console.core.dao.admin;

import java.util.List;

import td.enterprise.console.core.entity.admin.EtlErrorRecord;
import td.enterprise.console.core.page.admin.EtlErrorRecordPage;
import td.enterprise.dmp.base.dao.BaseDao;

/**
 * BaseDao's CRUD uses table `etl_error_record`; errorCount rises one per updateErrorCountById
 * call.
 */
public interface EtlErrorRecordDao extends BaseDao<EtlErrorRecord> {

    int queryWithSearchByCount(EtlErrorRecordPage page);

    List<EtlErrorRecord> queryWithSearchByList(EtlErrorRecordPage page);

    /** Adds one to the record's error count. */
    void updateErrorCountById(Integer id);

    /** The error record of the job (the first one, should there be several). */
    EtlErrorRecord findByJobId(String jobId);
}
