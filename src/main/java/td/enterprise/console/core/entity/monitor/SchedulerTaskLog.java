/*
 * SchedulerTaskLog row of `scheduler_task_log`; inputParam maps to input_param and retryNum to
 * retry_num.
 */
package td.enterprise.console.core.entity.monitor;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SchedulerTaskLog {
    private Integer id;
    private Integer taskId;
    private String taskCode;
    private String tenantId;
    private Integer status;
    private String inputParam;
    private Integer retryNum;
}
