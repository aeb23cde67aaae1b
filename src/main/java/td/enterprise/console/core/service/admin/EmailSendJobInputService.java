/*
 * Gives access to email send job inputs through EmailSendJobInputDao, which getDao returns. The
 * one custom method, findValid, hands back the DAO's list unchanged. Each call runs in a
 * consoleTransactionManager transaction that rolls back on any Throwable.
 */
package td.enterprise.console.core.service.admin;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import td.enterprise.console.core.dao.admin.EmailSendJobInputDao;
import td.enterprise.console.core.entity.admin.EmailSendJobInput;
import td.enterprise.dmp.base.service.BaseService;

/**
 * 邮件发送任务 服务类
 */
@Service("emailSendJobInputService")
@Transactional(value = "consoleTransactionManager", readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = { Throwable.class })
public class EmailSendJobInputService extends BaseService<EmailSendJobInput> {

	public static final Logger logger = Logger.getLogger(EmailSendJobInputService.class);

	@Autowired
	private EmailSendJobInputDao dao;

	@Override
	public EmailSendJobInputDao getDao() {
		return dao;
	}
	// Which rows count as valid is decided entirely by the DAO query.
	public List<EmailSendJobInput> findValid(){
		return this.dao.findValid();
	}
}
