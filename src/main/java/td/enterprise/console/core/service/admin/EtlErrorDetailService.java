/*
 * Stores and reads ETL error detail rows through EtlErrorDetailDao. EtlErrorRecordService inserts
 * details through this bean, and getByEtlErrorRecordId fetches one detail by its parent record id.
 * Calls run in a consoleTransactionManager transaction that rolls back on any Throwable.
 */
package td.enterprise.console.core.service.admin;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import td.enterprise.console.core.dao.admin.EtlErrorDetailDao;
import td.enterprise.console.core.entity.admin.EtlErrorDetail;
import td.enterprise.dmp.base.service.BaseService;

/**
 * ETL错误信息明细 服务类
 */
@Service("etlErrorDetailService")
@Transactional(value = "consoleTransactionManager", readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = { Throwable.class })
public class EtlErrorDetailService extends BaseService<EtlErrorDetail> {

    public static final Logger logger = Logger.getLogger(EtlErrorDetailService.class);

    @Autowired
    private EtlErrorDetailDao dao;

    @Override
    public EtlErrorDetailDao getDao() {
        return dao;
    }

    // Returns a single detail, although saveEtlError adds a detail under the same record id on
    // every accepted failure. Which detail is returned is decided by the DAO.
    public EtlErrorDetail getByEtlErrorRecordId(Integer etlErrorRecordId){
        return this.dao.getByEtlErrorRecordId(etlErrorRecordId);
    }
}
