package td.enterprise.console.core.dao.admin;

import td.enterprise.console.core.entity.admin.EtlErrorDetail;
import td.enterprise.dmp.base.dao.BaseDao;

/**
 * BaseDao's CRUD uses table `etl_error_detail`.
 */
public interface EtlErrorDetailDao extends BaseDao<EtlErrorDetail> {

    /** The newest detail of the error record. */
    EtlErrorDetail getByEtlErrorRecordId(Integer etlErrorRecordId);
}
