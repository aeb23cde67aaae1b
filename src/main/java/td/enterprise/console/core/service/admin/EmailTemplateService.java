/*
 * Reads email templates through EmailTemplateDao, by template code, by an example template, or
 * through a search page that also carries the total count. The paged query runs the count first
 * and then the list on the same page. Calls run in a consoleTransactionManager transaction that
 * rolls back on any Throwable.
 */
package td.enterprise.console.core.service.admin;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import td.enterprise.console.core.dao.admin.EmailTemplateDao;
import td.enterprise.console.core.entity.admin.EmailTemplate;
import td.enterprise.console.core.page.admin.EmailTemplatePage;
import td.enterprise.dmp.base.service.BaseService;

/**
 * 邮件模板服务类
 */
@Service("emailTemplateService")
@Transactional(value = "consoleTransactionManager", readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = { Throwable.class })
public class EmailTemplateService extends BaseService<EmailTemplate> {

	public static final Logger logger = Logger.getLogger(EmailTemplateService.class);

	@Autowired
	private EmailTemplateDao dao;

	@Override
	public EmailTemplateDao getDao() {
		return dao;
	}

	/**
	 * 查询总数
	 */
	public Integer queryWithSearchByCount(EmailTemplatePage page) throws Exception {
		return dao.queryWithSearchByCount(page);
	}

	/**
	 * 列表分页
	 */
	public List<EmailTemplate> queryWithSearchByList(EmailTemplatePage page) throws Exception {
		// The total row count is stored on the pager before the list query, so callers get both
		// from one page object.
		Integer rowCount = this.queryWithSearchByCount(page);
		page.getPager().setRowCount(rowCount);
		return dao.queryWithSearchByList(page);
	}

	// Looks up one template by its code. What happens when no template or several templates match
	// is decided by the DAO.
	public EmailTemplate findByEmailTemplateCode(String code){
		return dao.findByEmailTemplateCode(code);
	}

	// Filters by the fields set on the given template, using the DAO query's matching rules.
	public List<EmailTemplate> queryByEmailTemplate(EmailTemplate emailTemplate){
		return dao.queryByEmailTemplate(emailTemplate);
	}


}
