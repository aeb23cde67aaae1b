package td.enterprise.dmp.common.inf;

import java.util.Map;

/**
 * Callbacks of a calculation on the business object it runs for.
 */
public interface CalcObjectCallback {

    /** The input parameters of the calculation of the object. */
    Map<String, Object> buildInputParam(String bizObjectId) throws Exception;

    /** Records the calculation status on the object. */
    void updateBizObject(String bizObjectId, int calcStatus) throws Exception;
}
