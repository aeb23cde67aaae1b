/*
 * EtlErrorRecord row of `etl_error_record`. runDate is a Date while targetDate is text, and
 * errorCount maps to error_count and tableName to table_name.
 */
package td.enterprise.console.core.entity.admin;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class EtlErrorRecord {
    private Integer id;
    private String jobId;
    private String categoryCode;
    private String className;
    private String tableName;
    private String targetDate;
    private Date runDate;
    private Integer errorCount;
    private String createBy;
    private String creator;
}
