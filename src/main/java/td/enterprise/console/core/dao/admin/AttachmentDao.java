/*
 * Mapper for `attachment` with the shared BaseDao statements plus a single lookup by calcId.
 */
package td.enterprise.console.core.dao.admin;

import td.enterprise.console.core.entity.admin.Attachment;
import td.enterprise.dmp.base.dao.BaseDao;

public interface AttachmentDao extends BaseDao<Attachment> {

    Attachment getByCalcId(String calcId);
}
