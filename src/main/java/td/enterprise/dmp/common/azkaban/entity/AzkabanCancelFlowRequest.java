/*
 * Holds the session id and the execution id that a cancel request sends.
 */
package td.enterprise.dmp.common.azkaban.entity;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AzkabanCancelFlowRequest {
    private String sessionId;
    private String execid;
}
