/*
 * Carries the session id that later execute and cancel requests need.
 */
package td.enterprise.dmp.common.azkaban.entity;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AzkabanLoginResponse {
    private String sessionId;
}
