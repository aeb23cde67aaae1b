/*
 * Spring service for scheduler tasks that hands its autowired mapper to BaseService and forwards
 * the max-version query straight to that mapper, inside the class-wide transaction.
 */
package td.enterprise.console.core.service.monitor;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import td.enterprise.console.core.dao.monitor.SchedulerTaskDao;
import td.enterprise.console.core.entity.monitor.SchedulerTask;
import td.enterprise.dmp.base.service.BaseService;

/**
 * Every public method joins the current transaction of consoleTransactionManager or starts one,
 * and rolls back on any Throwable, checked exceptions included.
 */
@Service("schedulerTaskService")
@Transactional(value = "consoleTransactionManager", readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = Throwable.class)
public class SchedulerTaskService extends BaseService<SchedulerTask> {

    public static final Logger logger = Logger.getLogger(SchedulerTaskService.class);

    @Autowired
    private SchedulerTaskDao dao;

    /**
     * Overrides BaseService's hook with the autowired SchedulerTaskDao.
     */
    @Override
    public SchedulerTaskDao getDao() {
        return this.dao;
    }

    /**
     * Tasks equal on the given task's non-null fields, each at the highest version of its code.
     */
    public List<SchedulerTask> queryBySchedulerTaskWithMaxVersion(SchedulerTask schedulerTask) {
        return this.dao.queryBySchedulerTaskWithMaxVersion(schedulerTask);
    }
}
