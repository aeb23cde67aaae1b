/*
 * SequenceSub row: a counter identified by seqName plus subName, with its current value and
 * increment.
 */
package td.enterprise.console.core.entity.admin;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SequenceSub {
    private Integer id;
    private String seqName;
    private String subName;
    private Integer currentValue;
    private Integer incrementValue;
}
