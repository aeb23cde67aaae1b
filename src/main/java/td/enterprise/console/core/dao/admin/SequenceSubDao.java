package td.enterprise.console.core.dao.admin;

import td.enterprise.console.core.entity.admin.SequenceSub;
import td.enterprise.dmp.base.dao.BaseDao;

/**
 * Each call is a select of a stored function of the schema; the Num and Val variants read the same
 * counter, as a number and as text. An unknown name gives null.
 */
public interface SequenceSubDao extends BaseDao<SequenceSub> {

    /**
     * An unknown name gives null, not zero, so unboxing the result into an int throws
     * NullPointerException.
     */
    Integer selectSeqSubCurrNum(SequenceSub sequenceSub);

    Integer selectSeqSubNextNum(SequenceSub sequenceSub);

    String selectSeqSubCurrVal(SequenceSub sequenceSub);

    String selectSeqSubNextVal(SequenceSub sequenceSub);

    /** Stores the argument's current value and returns it. */
    String selectSeqSubSetVal(SequenceSub sequenceSub);
}
