/*
 * CalcObject row of `calc_object`. Insert and update write only its non-null fields, so calcStatus
 * goes to calc_status only when it is set, and dataAppId maps to data_app_id.
 */
package td.enterprise.console.core.entity.admin;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CalcObject {
    private Integer id;
    private String name;
    private String code;
    private String type;
    private String param;
    private Integer status;
    private Integer calcStatus;
    private String tenantId;
    private String dataAppId;
    private String attr1;
    private String createBy;
    private String creator;
}
