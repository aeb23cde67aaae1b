package td.enterprise.console.core.dao.admin;

import td.enterprise.console.core.entity.admin.Sequence;
import td.enterprise.dmp.base.dao.BaseDao;

/**
 * Each call is a select of a stored function of the schema; an unknown sequence name gives null.
 */
public interface SequenceDao extends BaseDao<Sequence> {

    /**
     * The value comes back as a String, while Sequence holds its values as Integer.
     */
    String selectSeqCurrVal(Sequence sequence);

    String selectSeqNextVal(Sequence sequence);

    /** Stores the argument's current value and returns it. */
    String selectSeqSetVal(Sequence sequence);
}
