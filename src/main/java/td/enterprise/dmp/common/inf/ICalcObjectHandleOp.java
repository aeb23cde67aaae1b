package td.enterprise.dmp.common.inf;

/**
 * Lets a calculation ask whether its business object still exists.
 */
public interface ICalcObjectHandleOp {

    /** True when the business object is gone or marked deleted. */
    boolean checkCalcObjectIsDelete(String bizObjectId) throws Exception;
}
