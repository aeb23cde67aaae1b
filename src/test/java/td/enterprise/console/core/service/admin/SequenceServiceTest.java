package td.enterprise.console.core.service.admin;

import static org.junit.Assert.*;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import td.enterprise.console.core.BaseTest;
import td.enterprise.console.core.entity.admin.Sequence;
import td.enterprise.console.core.entity.admin.SequenceSub;

public class SequenceServiceTest extends BaseTest {

    @Autowired
    private SequenceService sequenceService;
    @Autowired
    private SequenceSubService sequenceSubService;

    @Test
    public void sequence() {
        Sequence sequence = new Sequence();
        sequence.setSeqName("st-seq");
        sequence.setCurrentValue(1);
        sequence.setIncrementValue(2);
        sequenceService.insert(sequence);
        assertEquals("1", sequenceService.selectSeqCurrVal(sequence));
        assertEquals("3", sequenceService.selectSeqNextVal(sequence));
        assertEquals("5", sequenceService.selectSeqNextVal(sequence));
        sequence.setCurrentValue(10);
        assertEquals("10", sequenceService.selectSeqSetVal(sequence));
        assertEquals("10", sequenceService.selectSeqCurrVal(sequence));
        sequence.setSeqName("st-unknown");
        assertNull(sequenceService.selectSeqNextVal(sequence));
    }

    @Test
    public void sequenceSub() {
        SequenceSub sub = new SequenceSub();
        sub.setSeqName("st-seq");
        sub.setSubName("a");
        sub.setCurrentValue(5);
        sub.setIncrementValue(1);
        sequenceSubService.insert(sub);
        assertEquals(Integer.valueOf(5), sequenceSubService.selectSeqSubCurrNum(sub));
        assertEquals(Integer.valueOf(6), sequenceSubService.selectSeqSubNextNum(sub));
        assertEquals("7", sequenceSubService.selectSeqSubNextVal(sub));
        assertEquals("7", sequenceSubService.selectSeqSubCurrVal(sub));
        sub.setCurrentValue(42);
        assertEquals("42", sequenceSubService.selectSeqSubSetVal(sub));
        assertEquals(Integer.valueOf(42), sequenceSubService.selectSeqSubCurrNum(sub));
    }
}
