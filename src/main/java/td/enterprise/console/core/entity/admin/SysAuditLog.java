/*
 * SysAuditLog row of `sys_audit_log`. Names map by inserting an underscore before each capital
 * that follows a lowercase letter or digit, so actorUmId goes to actor_um_id.
 */
package td.enterprise.console.core.entity.admin;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SysAuditLog {
    private Integer id;
    private String tenantId;
    private String projectId;
    private String actorUmId;
    private String actorName;
    private Date createTime;
    private String systemCode;
    private String operationType;
    private String targetType;
    private String targetId;
    private String beforeValue;
    private String afterValue;
    private String result;
    private String description;
}
