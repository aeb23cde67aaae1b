/*
 * A Spring service bean for ETL rules. It wires in EtlRuleDao and returns it from getDao, and all
 * operations are inherited from BaseService. Calls run in a consoleTransactionManager transaction
 * that rolls back on any Throwable.
 */
package td.enterprise.console.core.service.admin;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import td.enterprise.console.core.dao.admin.EtlRuleDao;
import td.enterprise.console.core.entity.admin.EtlRule;
import td.enterprise.dmp.base.service.BaseService;

/**
 * ETL规则表 服务类
 */
@Service("etlRuleService")
@Transactional(value = "consoleTransactionManager", readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = { Throwable.class })
public class EtlRuleService extends BaseService<EtlRule> {

	public static final Logger logger = Logger.getLogger(EtlRuleService.class);

	@Autowired
	private EtlRuleDao dao;

	// Returns the injected DAO. This is the only member the class defines beyond the logger.
	@Override
	public EtlRuleDao getDao() {
		return dao;
	}


}
