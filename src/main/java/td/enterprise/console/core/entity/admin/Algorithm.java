/*
 * Algorithm row. Each non-null field maps to a snake_case column, so handleScriptId goes to
 * handle_script_id.
 */
package td.enterprise.console.core.entity.admin;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Algorithm {
    private Integer id;
    private String code;
    private Integer handleScriptId;
}
