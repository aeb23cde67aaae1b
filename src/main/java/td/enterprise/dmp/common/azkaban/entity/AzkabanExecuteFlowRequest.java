package td.enterprise.dmp.common.azkaban.entity;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AzkabanExecuteFlowRequest {
    private String project;
    private String flow;
    private String sessionId;
    /** sent as flowOverride[key]=value; a null value as empty text */
    private Map<String, Object> flowOverride;
}
