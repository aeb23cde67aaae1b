/*
 * Mapper for `email_send_job_input` that adds one list query to the shared BaseDao statements.
 */
package td.enterprise.console.core.dao.admin;

import java.util.List;

import td.enterprise.console.core.entity.admin.EmailSendJobInput;
import td.enterprise.dmp.base.dao.BaseDao;

public interface EmailSendJobInputDao extends BaseDao<EmailSendJobInput> {

    /** Jobs with status 1. */
    List<EmailSendJobInput> findValid();
}
