/*
 * Result of starting a flow: the execution id on success, or the server's error and message, with
 * failure() true whenever error is non-blank.
 */
package td.enterprise.dmp.common.azkaban.entity;

import org.apache.commons.lang.StringUtils;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class AzkabanExecuteFlowResponse {
    private String execid;
    private String error;
    private String message;

    /** True when the server answered with an error. */
    public boolean failure() {
        return StringUtils.isNotBlank(error);
    }
}
