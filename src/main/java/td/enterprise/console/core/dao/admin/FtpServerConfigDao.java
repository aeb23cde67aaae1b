/*
 * Mapper for `ftp_server_config`: shared BaseDao CRUD plus a searched count and list, a lookup by
 * code, and a query by a sample config.
 */
package td.enterprise.console.core.dao.admin;

import java.util.List;

import td.enterprise.console.core.entity.admin.FtpServerConfig;
import td.enterprise.console.core.page.admin.FtpServerConfigPage;
import td.enterprise.dmp.base.dao.BaseDao;

public interface FtpServerConfigDao extends BaseDao<FtpServerConfig> {

    Integer queryWithSearchByCount(FtpServerConfigPage page);

    List<FtpServerConfig> queryWithSearchByList(FtpServerConfigPage page);

    FtpServerConfig selectByCode(String code);

    List<FtpServerConfig> queryByFtpServerConfig(FtpServerConfig ftpServerConfig);
}
