/*
 * SchedulerTask row of `scheduler_task`, where azkabanJobFlowId maps to azkaban_job_flow_id and
 * version orders the rows that share a code.
 */
package td.enterprise.console.core.entity.monitor;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SchedulerTask {
    private Integer id;
    private String name;
    private String code;
    private String azkabanProjectName;
    private String azkabanJobFlowId;
    private Integer status;
    private Integer version;
}
