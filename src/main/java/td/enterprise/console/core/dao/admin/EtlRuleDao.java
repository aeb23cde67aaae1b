/*
 * Mapper for `etl_rule` with only the shared BaseDao statements.
 */
package td.enterprise.console.core.dao.admin;

import td.enterprise.console.core.entity.admin.EtlRule;
import td.enterprise.dmp.base.dao.BaseDao;

public interface EtlRuleDao extends BaseDao<EtlRule> {
}
