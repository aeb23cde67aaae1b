/*
 * MyBatis mapper for calc-object log detail rows that adds one lookup by scheduler task log id and
 * code to the generic base DAO operations.
 */
package td.enterprise.console.core.dao.monitor;

import org.apache.ibatis.annotations.Param;

import td.enterprise.console.core.entity.monitor.CalcObjectLogDetail;
import td.enterprise.dmp.base.dao.BaseDao;

public interface CalcObjectLogDetailDao extends BaseDao<CalcObjectLogDetail> {
    CalcObjectLogDetail selectBySchedulerLogIdAndNameAndCode(@Param("schedulerTaskLogId")String schedulerTaskLogId, @Param("code")String code);
}
