/*
 * Looks up and pages email server configurations through EmailServerConfigDao, by server code, by
 * an example object, or by a search page. The paged query runs the count first and then the list
 * on the same page object. Methods run in a consoleTransactionManager transaction that rolls back
 * on any Throwable.
 */
package td.enterprise.console.core.service.admin;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import td.enterprise.console.core.dao.admin.EmailServerConfigDao;
import td.enterprise.console.core.entity.admin.EmailServerConfig;
import td.enterprise.console.core.page.admin.EmailServerConfigPage;
import td.enterprise.dmp.base.service.BaseService;

/**
 * 邮件服务器服务类
 */
@Service("emailServerConfigService")
@Transactional(value = "consoleTransactionManager", readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = { Throwable.class })
public class EmailServerConfigService extends BaseService<EmailServerConfig> {

	public static final Logger logger = Logger.getLogger(EmailServerConfigService.class);

	@Autowired
	private EmailServerConfigDao dao;

	@Override
	public EmailServerConfigDao getDao() {
		return dao;
	}

	// Passes the server code straight to the DAO. What an unknown code returns is up to the DAO.
	public EmailServerConfig find(String emailservercode) {
		return dao.find(emailservercode);
	}
	
	// The entity acts as an example filter. The rules for matching it are in the DAO query.
	public List<EmailServerConfig> queryByEmailServerConfig(EmailServerConfig emailServerConfig){
		return dao.queryByEmailServerConfig(emailServerConfig);
	}

	/**
	 * 查询总数
	 */
	public Integer queryWithSearchByCount(EmailServerConfigPage page) throws Exception {
		return dao.queryWithSearchByCount(page);
	}

	/**
	 * 列表分页
	 */
	public List<EmailServerConfig> queryWithSearchByList(EmailServerConfigPage page) throws Exception {
		// The count is written into the pager first, so the total and the search criteria travel
		// together into the list query.
		Integer rowCount = this.queryWithSearchByCount(page);
		page.getPager().setRowCount(rowCount);
		return dao.queryWithSearchByList(page);
	}

}
