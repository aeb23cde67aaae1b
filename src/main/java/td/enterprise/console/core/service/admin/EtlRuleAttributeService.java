/*
 * A Spring service bean for ETL rule attributes. It only wires in EtlRuleAttributeDao and returns
 * it from getDao, and all other behaviour comes from BaseService. Calls run in a
 * consoleTransactionManager transaction that rolls back on any Throwable.
 */
package td.enterprise.console.core.service.admin;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import td.enterprise.console.core.dao.admin.EtlRuleAttributeDao;
import td.enterprise.console.core.entity.admin.EtlRuleAttribute;
import td.enterprise.dmp.base.service.BaseService;

/**
 * ETL规则属性 服务类
 */
@Service("etlRuleAttributeService")
@Transactional(value = "consoleTransactionManager", readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = { Throwable.class })
public class EtlRuleAttributeService extends BaseService<EtlRuleAttribute> {

	public static final Logger logger = Logger.getLogger(EtlRuleAttributeService.class);

	@Autowired
	private EtlRuleAttributeDao dao;

	// Returns the injected DAO. No other member is overridden.
	@Override
	public EtlRuleAttributeDao getDao() {
		return dao;
	}
}
