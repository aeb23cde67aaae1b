/*
 * MyBatis mapper for sub-calc-object log rows: a paged count query plus two status updates keyed
 * by scheduler task log id and executor id.
 */
package td.enterprise.console.core.dao.monitor;

import java.util.Date;

import org.apache.ibatis.annotations.Param;

import td.enterprise.console.core.entity.monitor.SubCalcObjectLog;
import td.enterprise.console.core.page.monitor.SubCalcObjectLogPage;
import td.enterprise.dmp.base.dao.BaseDao;

public interface SubCalcObjectLogDao extends BaseDao<SubCalcObjectLog> {

    int queryWithCalcObjectLogIdByCount(SubCalcObjectLogPage page);
    void updateStatus(@Param("targetStatus")Integer targetStatus,@Param("endTime")Date endTime,@Param("schedulerTaskLogId")Integer schedulerTaskLogId,
                      @Param("azkabanExecutorId")Integer azkabanExecutorId,@Param("status")Integer status);

    /**
     * Takes the same key parameters as updateStatus and also binds an exception text.
     */
    void updateStatusAndException(@Param("targetStatus")Integer targetStatus,@Param("exception")String exception, @Param("endTime")Date endTime,
                                  @Param("schedulerTaskLogId")Integer schedulerTaskLogId,
                                  @Param("azkabanExecutorId")Integer azkabanExecutorId,
                                  @Param("status")Integer status);
}
