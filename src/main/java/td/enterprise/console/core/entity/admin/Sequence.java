/*
 * Sequence row holding a sequence name with its current value and increment.
 */
package td.enterprise.console.core.entity.admin;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Sequence {
    private Integer id;
    private String seqName;
    private Integer currentValue;
    private Integer incrementValue;
}
