/*
 * Reads FTP client connection settings through FtpClientConfigDao. Besides the inherited
 * BaseService operations it offers one lookup by category code. Calls run in a
 * consoleTransactionManager transaction that rolls back on any Throwable.
 */
package td.enterprise.console.core.service.admin;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import td.enterprise.console.core.dao.admin.FtpClientConfigDao;
import td.enterprise.console.core.entity.admin.FtpClientConfig;
import td.enterprise.dmp.base.service.BaseService;

/**
 * ftp连接信息（下载或上传）配置 服务类
 */
@Service("ftpClientConfigService")
@Transactional(value = "consoleTransactionManager", readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = { Throwable.class })
public class FtpClientConfigService extends BaseService<FtpClientConfig> {

	public static final Logger logger = Logger.getLogger(FtpClientConfigService.class);

	@Autowired
	private FtpClientConfigDao dao;

	@Override
	public FtpClientConfigDao getDao() {
		return dao;
	}

    // Passes the category code straight to the DAO. The result for an unknown code depends on the
    // DAO query.
    public FtpClientConfig selectByCode(String categorycode){
        return dao.selectByCode(categorycode);
    }


}
