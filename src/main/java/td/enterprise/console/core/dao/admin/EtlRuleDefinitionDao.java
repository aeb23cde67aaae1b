/*
 * Mapper for `etl_rule_definition`: shared BaseDao CRUD plus a list query by business type.
 */
package td.enterprise.console.core.dao.admin;

import java.util.List;

import td.enterprise.console.core.entity.admin.EtlRuleDefinition;
import td.enterprise.dmp.base.dao.BaseDao;

public interface EtlRuleDefinitionDao extends BaseDao<EtlRuleDefinition> {

    List<EtlRuleDefinition> queryByBusinessType(Integer businessType);
}
