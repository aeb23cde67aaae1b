/*
 * Thin service over SequenceSubDao for sub-sequences. The Num methods return Integer counters and
 * the Val methods return String values, all taken straight from the DAO, with generic CRUD from
 * BaseService.
 */
package td.enterprise.console.core.service.admin;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import td.enterprise.console.core.dao.admin.SequenceSubDao;
import td.enterprise.console.core.entity.admin.SequenceSub;
import td.enterprise.dmp.base.service.BaseService;

@Service("sequenceSubService")
@Transactional(value = "consoleTransactionManager", readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = { Throwable.class })
public class SequenceSubService extends BaseService<SequenceSub> {

	public static final Logger logger = Logger.getLogger(SequenceSubService.class);

	
	@Autowired
	private SequenceSubDao dao;

	@Override
	public SequenceSubDao getDao() {
		return dao;
	}
    
	// Current counter as an Integer.
	public Integer selectSeqSubCurrNum(SequenceSub sequenceSub){
		return dao.selectSeqSubCurrNum(sequenceSub);
	}
	
	// Next counter as an Integer.
	public Integer selectSeqSubNextNum(SequenceSub sequenceSub){
		return dao.selectSeqSubNextNum(sequenceSub);
	}
	
	// Current value as a String, unlike the Num variants.
	public String selectSeqSubCurrVal(SequenceSub sequenceSub){
		return dao.selectSeqSubCurrVal(sequenceSub);
	}
	
	// Next value as a String.
	public String selectSeqSubNextVal(SequenceSub sequenceSub){
		return dao.selectSeqSubNextVal(sequenceSub);
	}
	
	// Asks the DAO to set the sub-sequence value and returns the result as a string.
	public String selectSeqSubSetVal(SequenceSub sequenceSub){
		return dao.selectSeqSubSetVal(sequenceSub);
	}

}
