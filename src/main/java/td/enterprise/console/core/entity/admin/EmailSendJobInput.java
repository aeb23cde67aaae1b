/*
 * EmailSendJobInput row of `email_send_job_input`, with an id and a status.
 */
package td.enterprise.console.core.entity.admin;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class EmailSendJobInput {
    private Integer id;
    private Integer status;
}
