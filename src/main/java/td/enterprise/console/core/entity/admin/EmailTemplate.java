/*
 * EmailTemplate row of `email_template`, with an id and a code.
 */
package td.enterprise.console.core.entity.admin;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class EmailTemplate {
    private Integer id;
    private String code;
}
