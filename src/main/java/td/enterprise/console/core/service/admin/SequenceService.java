/*
 * Thin service over SequenceDao that exposes reading, advancing and setting a sequence's value as
 * strings, with generic CRUD from BaseService.
 */
package td.enterprise.console.core.service.admin;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import td.enterprise.console.core.dao.admin.SequenceDao;
import td.enterprise.console.core.entity.admin.Sequence;
import td.enterprise.dmp.base.service.BaseService;

@Service("sequenceService")
@Transactional(value = "consoleTransactionManager", readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = { Throwable.class })
public class SequenceService extends BaseService<Sequence> {

	public static final Logger logger = Logger.getLogger(SequenceService.class);

	
	@Autowired
	private SequenceDao dao;

	@Override
	public SequenceDao getDao() {
		return dao;
	}
    
	// Returns the current value without advancing it.
	public String selectSeqCurrVal(Sequence sequence){
		return dao.selectSeqCurrVal(sequence);
	}
	
	// Asks the DAO for the next value.
	public String selectSeqNextVal(Sequence sequence){
		return dao.selectSeqNextVal(sequence);
	}
	
	// Asks the DAO to set the sequence value and returns the result as a string.
	public String selectSeqSetVal(Sequence sequence){
		return dao.selectSeqSetVal(sequence);
	}
	


}
