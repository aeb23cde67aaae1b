/*
 * Mapper for `email_template`: shared BaseDao CRUD plus a searched count and list, a lookup by
 * template code, and a query by a sample template.
 */
package td.enterprise.console.core.dao.admin;

import java.util.List;

import td.enterprise.console.core.entity.admin.EmailTemplate;
import td.enterprise.console.core.page.admin.EmailTemplatePage;
import td.enterprise.dmp.base.dao.BaseDao;

public interface EmailTemplateDao extends BaseDao<EmailTemplate> {

    Integer queryWithSearchByCount(EmailTemplatePage page);

    List<EmailTemplate> queryWithSearchByList(EmailTemplatePage page);

    EmailTemplate findByEmailTemplateCode(String code);

    List<EmailTemplate> queryByEmailTemplate(EmailTemplate emailTemplate);
}
