/*
 * Param row of the `param` table, where isPassword maps to is_password and updateTime to
 * update_time.
 */
package td.enterprise.console.core.entity.admin;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Param {
    private Integer id;
    private String paramKey;
    private String paramValue;
    private Boolean isPassword;
    private Date updateTime;
    /**
     * Transient, so it never reaches a column.
     */
    private transient String newPassword;
}
