/*
 * Mapper for `scheduler_task_log`: shared BaseDao CRUD plus a searched count and list, a lookup by
 * id within a tenant, and list queries by status or by a sample log.
 */
package td.enterprise.console.core.dao.monitor;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import td.enterprise.console.core.entity.monitor.SchedulerTaskLog;
import td.enterprise.console.core.page.monitor.SchedulerTaskLogPage;
import td.enterprise.dmp.base.dao.BaseDao;

public interface SchedulerTaskLogDao extends BaseDao<SchedulerTaskLog> {

    Integer queryWithSearchByCount(SchedulerTaskLogPage page);

    List<SchedulerTaskLog> queryWithSearchByList(SchedulerTaskLogPage page);

    SchedulerTaskLog findWithTenantId(@Param("id") Integer id, @Param("tenantId") String tenantId);

    List<SchedulerTaskLog> queryByStatus(int status);

    List<SchedulerTaskLog> queryBySchedulerTaskLog(SchedulerTaskLog schedulerTaskLog);
}
