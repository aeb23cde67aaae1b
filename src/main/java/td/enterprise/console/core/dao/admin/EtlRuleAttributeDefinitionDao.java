/*
 * Mapper for `etl_rule_attribute_definition` with only the shared BaseDao statements.
 */
package td.enterprise.console.core.dao.admin;

import td.enterprise.console.core.entity.admin.EtlRuleAttributeDefinition;
import td.enterprise.dmp.base.dao.BaseDao;

public interface EtlRuleAttributeDefinitionDao extends BaseDao<EtlRuleAttributeDefinition> {
}
