/*
 * Spring service for calculation object log detail rows, running on consoleTransactionManager and
 * rolling back on any Throwable. getDao supplies the DAO to BaseService's generic operations, and
 * the one lookup method passes its arguments straight to the same DAO.
 */
package td.enterprise.console.core.service.monitor;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import td.enterprise.console.core.dao.monitor.CalcObjectLogDetailDao;
import td.enterprise.console.core.entity.monitor.CalcObjectLogDetail;
import td.enterprise.dmp.base.service.BaseService;

@Service("calcObjectLogDetailService")
@Transactional(value = "consoleTransactionManager", readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = Throwable.class)
public class CalcObjectLogDetailService extends BaseService<CalcObjectLogDetail> {

    public static final Logger logger = Logger.getLogger(CalcObjectLogDetailService.class);

    @Autowired
    private CalcObjectLogDetailDao dao;

    @Override
    public CalcObjectLogDetailDao getDao() {
        return this.dao;
    }
    
    /**
     * Only the scheduler log id and the code are passed; the method takes no name argument.
     */
    public CalcObjectLogDetail selectBySchedulerLogIdAndNameAndCode(String scheduleLogId, String code){
    	return dao.selectBySchedulerLogIdAndNameAndCode(scheduleLogId, code);
    }

}
