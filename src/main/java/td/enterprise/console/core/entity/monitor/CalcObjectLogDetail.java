/*
 * Plain bean of id, schedulerTaskLogId and code, with Lombok-generated getters and setters.
 */
package td.enterprise.console.core.entity.monitor;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CalcObjectLogDetail {
    private Integer id;
    private Integer schedulerTaskLogId;
    private String code;
}
