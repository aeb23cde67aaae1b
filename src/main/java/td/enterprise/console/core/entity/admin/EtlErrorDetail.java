/*
 * EtlErrorDetail row of `etl_error_detail`. Its camelCase fields map to snake_case columns, so
 * errorInfo goes to error_info and recordId to record_id.
 */
package td.enterprise.console.core.entity.admin;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class EtlErrorDetail {
    private Integer id;
    private Integer recordId;
    private String jobId;
    private String categoryCode;
    private String className;
    private String targetDate;
    private String data;
    private String errorInfo;
    private String createBy;
    private String creator;
}
