/*
 * Reads FTP server configurations through FtpServerConfigDao, by code, by an example object, or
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

import td.enterprise.console.core.dao.admin.FtpServerConfigDao;
import td.enterprise.console.core.entity.admin.FtpServerConfig;
import td.enterprise.console.core.page.admin.FtpServerConfigPage;
import td.enterprise.dmp.base.service.BaseService;

/**
 * ftp服务器配置 服务类
 */
@Service("ftpServerConfigService")
@Transactional(value = "consoleTransactionManager", readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = { Throwable.class })
public class FtpServerConfigService extends BaseService<FtpServerConfig> {

	public static final Logger logger = Logger.getLogger(FtpServerConfigService.class);

	@Autowired
	private FtpServerConfigDao dao;

	@Override
	public FtpServerConfigDao getDao() {
		return dao;
	}

	/**
	 * 查询总数
	 */
	public Integer queryWithSearchByCount(FtpServerConfigPage page) throws Exception {
		return dao.queryWithSearchByCount(page);
	}

	/**
	 * 列表分页
	 */
	public List<FtpServerConfig> queryWithSearchByList(FtpServerConfigPage page) throws Exception {
		// The total is stored on the pager before the list query, so the page carries both the
		// count and the criteria.
		Integer rowCount = this.queryWithSearchByCount(page);
		page.getPager().setRowCount(rowCount);
		return dao.queryWithSearchByList(page);
	}

	// Passes the server code to the DAO. The result for an unknown code is up to the DAO.
	public FtpServerConfig selectByCode(String code){
		return dao.selectByCode(code);
	}
	// The given entity serves as an example filter. The rules for matching it are in the DAO
	// query.
	public List<FtpServerConfig> queryByFtpServerConfig(FtpServerConfig ftpServerConfig){
		return dao.queryByFtpServerConfig(ftpServerConfig);
	}

}
