/*
 * Mapper for `ftp_client_config`: shared BaseDao CRUD plus selectByCode, which takes a category
 * code.
 */
package td.enterprise.console.core.dao.admin;

import td.enterprise.console.core.entity.admin.FtpClientConfig;
import td.enterprise.dmp.base.dao.BaseDao;

public interface FtpClientConfigDao extends BaseDao<FtpClientConfig> {

    /** The configuration of the category code. */
    FtpClientConfig selectByCode(String categoryCode);
}
