/*
 * Builds and stores audit records for sensitive operations. insertAuditLong fills a SysAuditLog
 * from the current user, the caller's arguments and JSON snapshots of the before and after
 * objects, then hands it to addAuditLog, which inserts it through the DAO. getDao gives
 * BaseService the same DAO. Public methods run in a REQUIRED transaction on transactionManager
 * that rolls back on any Throwable.
 */
package td.enterprise.console.core.service.admin;

import com.tendcloud.enterprise.um.umic.entity.User;
import com.tendcloud.enterprise.um.umic.util.UserInfoUtil;

import java.io.IOException;
import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import td.enterprise.console.core.dao.admin.SysAuditLogDao;
import td.enterprise.console.core.entity.admin.SysAuditLog;
import td.enterprise.dmp.base.service.BaseService;
import td.enterprise.dmp.common.util.JsonUtils;

/**
 * 敏感操作审计日志服务
 */
@Service("auditLogService")
@Transactional(value = "transactionManager", readOnly = false, propagation = Propagation.REQUIRED,rollbackFor=Throwable.class)
public class SysAuditLogService extends BaseService<SysAuditLog>{

	@Autowired
    private SysAuditLogDao auditLogDao;
	
	/**
	 * 新增审计日志
	 * @return 插入的记录数
	 */
	public int addAuditLog(SysAuditLog auditLog){
		return auditLogDao.insert(auditLog);
	}
	
	
	/**
	 * Needs a logged-in user from UserInfoUtil whose tenant id is non-null, because toString is
	 * called on it; projectId is stored as its decimal string.
	 */
	public int insertAuditLong(String systemcode,int projectId,String operationtype,
			String targettype,String targetId,boolean result,String description,Object beforeObj,
			Object afterObje){
		User user = UserInfoUtil.getUser();
		SysAuditLog auditLog = new SysAuditLog();
		auditLog.setTenantId(user.getTenantId().toString());
		auditLog.setProjectId(String.valueOf(projectId));
		auditLog.setActorUmId(user.getLoginName());
		auditLog.setActorName(user.getName());
		auditLog.setCreateTime(new Date());
		auditLog.setSystemCode(systemcode);
		auditLog.setOperationType(operationtype);
		auditLog.setTargetType(targettype);
		auditLog.setTargetId(targetId);
		// An IOException from serialization skips any snapshot not yet written and prints the
		// stack trace, but the record is still inserted.
		try {
			if(beforeObj!=null){
				auditLog.setBeforeValue(JsonUtils.objectToJsonStr(beforeObj));
			}
			if(afterObje!=null){
				auditLog.setAfterValue(JsonUtils.objectToJsonStr(afterObje));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The boolean outcome is stored as a code: true becomes "1" and false becomes "2".
		if (result) {
			auditLog.setResult("1");
		}else{
			auditLog.setResult("2");
		}
		auditLog.setDescription(description);
		return addAuditLog(auditLog);
	}
	@Override
    public SysAuditLogDao getDao() {
        return auditLogDao;
    }
	
}
