/*
 * Mapper for `sys_audit_log` with only the shared BaseDao statements.
 */
package td.enterprise.console.core.dao.admin;

import td.enterprise.console.core.entity.admin.SysAuditLog;
import td.enterprise.dmp.base.dao.BaseDao;

public interface SysAuditLogDao extends BaseDao<SysAuditLog> {
}
