/*
 * Mapper for `etl_rule_attribute` with only the shared BaseDao statements.
 */
package td.enterprise.console.core.dao.admin;

import td.enterprise.console.core.entity.admin.EtlRuleAttribute;
import td.enterprise.dmp.base.dao.BaseDao;

public interface EtlRuleAttributeDao extends BaseDao<EtlRuleAttribute> {
}
