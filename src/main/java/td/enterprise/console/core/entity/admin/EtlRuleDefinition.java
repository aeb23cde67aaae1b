/*
 * EtlRuleDefinition row of `etl_rule_definition`; businessType maps to business_type.
 */
package td.enterprise.console.core.entity.admin;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class EtlRuleDefinition {
    private Integer id;
    private Integer businessType;
    private String attr1;
}
