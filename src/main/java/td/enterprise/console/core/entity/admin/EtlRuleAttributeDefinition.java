/*
 * Row of `etl_rule_attribute_definition`, with an id and a name.
 */
package td.enterprise.console.core.entity.admin;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class EtlRuleAttributeDefinition {
    private Integer id;
    private String name;
}
