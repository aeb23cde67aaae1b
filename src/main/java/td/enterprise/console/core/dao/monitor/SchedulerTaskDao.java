package td.enterprise.console.core.dao.monitor;

import java.util.List;

import td.enterprise.console.core.entity.monitor.SchedulerTask;
import td.enterprise.dmp.base.dao.BaseDao;

/**
 * BaseDao's CRUD uses table `scheduler_task`.
 */
public interface SchedulerTaskDao extends BaseDao<SchedulerTask> {

    /** Tasks equal on the argument's non-null fields, each at the highest version of its code. */
    List<SchedulerTask> queryBySchedulerTaskWithMaxVersion(SchedulerTask schedulerTask);
}
