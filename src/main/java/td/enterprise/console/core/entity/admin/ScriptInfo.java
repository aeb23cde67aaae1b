/*
 * ScriptInfo row of `script_info`; scriptPath maps to script_path.
 */
package td.enterprise.console.core.entity.admin;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ScriptInfo {
    private Integer id;
    private String name;
    private String code;
    private String scriptPath;
}
