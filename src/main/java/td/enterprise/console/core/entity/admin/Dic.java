/*
 * Dic row of the `dic` table, holding an id and a name.
 */
package td.enterprise.console.core.entity.admin;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Dic {
    private Integer id;
    private String name;
}
