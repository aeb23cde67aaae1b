/*
 * A Spring service bean for ETL rule attribute definitions. It wires in
 * EtlRuleAttributeDefinitionDao, exposes it through getDao, and inherits everything else from
 * BaseService. Calls run in a consoleTransactionManager transaction that rolls back on any
 * Throwable.
 */
package td.enterprise.console.core.service.admin;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import td.enterprise.console.core.dao.admin.EtlRuleAttributeDefinitionDao;
import td.enterprise.console.core.entity.admin.EtlRuleAttributeDefinition;
import td.enterprise.dmp.base.service.BaseService;

/**
 * ETL规则属性定义 服务类
 */
@Service("etlRuleAttributeDefinitionService")
@Transactional(value = "consoleTransactionManager", readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = { Throwable.class })
public class EtlRuleAttributeDefinitionService extends BaseService<EtlRuleAttributeDefinition> {

	public static final Logger logger = Logger.getLogger(EtlRuleAttributeDefinitionService.class);

	@Autowired
	private EtlRuleAttributeDefinitionDao dao;

	// This is the only override in the class. No other behaviour is added here.
	@Override
	public EtlRuleAttributeDefinitionDao getDao() {
		return dao;
	}
}
