/*
 * Thin service that hands script-info lookups straight to ScriptInfoDao, while BaseService
 * supplies generic CRUD through getDao.
 */
package td.enterprise.console.core.service.admin;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import td.enterprise.console.core.dao.admin.ScriptInfoDao;
import td.enterprise.console.core.entity.admin.ScriptInfo;
import td.enterprise.dmp.base.service.BaseService;

/**
 * 
 ********************************************************************** 
 * @description 脚本信息管理逻辑接口
 ********************************************************************** 
 */
@Service("scriptInfoService")
@Transactional(value = "consoleTransactionManager", readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = { Throwable.class })
public class ScriptInfoService extends BaseService<ScriptInfo> {

	public static final Logger logger = Logger.getLogger(ScriptInfoService.class);

	
	@Autowired
	private ScriptInfoDao dao;

	// BaseService's inherited operations use this DAO, so it decides which table they act on.
	@Override
	public ScriptInfoDao getDao() {
		return dao;
	}

	// Looks up a single script by its code.
	public ScriptInfo findScriptInfoByCode(String scriptCode){
		return dao.findScriptInfoByCode(scriptCode);
	}
	// Matching is defined by the DAO query for the given example object.
	public List<ScriptInfo> queryByScriptInfo(ScriptInfo scriptInfo) {
		return dao.queryByScriptInfo(scriptInfo);
	}
	
	// Returns the conflicting rows rather than a boolean; what counts as a clash on name or code
	// is decided by the DAO query.
	public List<ScriptInfo> checkScriptInfoNameAndCode(ScriptInfo scriptInfo){
		return dao.checkScriptInfoNameAndCode(scriptInfo);
	}
	
	
}
