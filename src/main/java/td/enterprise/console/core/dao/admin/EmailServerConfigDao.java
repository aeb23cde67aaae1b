/*
 * Mapper for `email_server_config`: shared BaseDao CRUD plus find by code, a query by a sample
 * config, and a searched count and list over an EmailServerConfigPage.
 */
package td.enterprise.console.core.dao.admin;

import java.util.List;

import td.enterprise.console.core.entity.admin.EmailServerConfig;
import td.enterprise.console.core.page.admin.EmailServerConfigPage;
import td.enterprise.dmp.base.dao.BaseDao;

public interface EmailServerConfigDao extends BaseDao<EmailServerConfig> {

    EmailServerConfig find(String code);

    List<EmailServerConfig> queryByEmailServerConfig(EmailServerConfig emailServerConfig);

    Integer queryWithSearchByCount(EmailServerConfigPage page);

    List<EmailServerConfig> queryWithSearchByList(EmailServerConfigPage page);
}
