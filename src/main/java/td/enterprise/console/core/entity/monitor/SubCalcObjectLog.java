/*
 * Bean for a sub-calculation log, with status, exception text, end time and the ids of its related
 * log rows.
 */
package td.enterprise.console.core.entity.monitor;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SubCalcObjectLog {
    private Integer id;
    private Integer calcObjectLogId;
    private Integer schedulerTaskLogId;
    private Integer azkabanExecutorId;
    private Integer status;
    private String exception;
    private Date endTime;
}
