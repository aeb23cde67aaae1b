/*
 * Checks the calc-object service's searches, its latest-record and running-task lookups, and the
 * callbacks a calculation uses: building input parameters from the stored JSON, recording status,
 * and detecting deletion.
 */
package td.enterprise.console.core.service.admin;

import static org.junit.Assert.*;

import java.util.Map;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import td.enterprise.console.core.BaseTest;
import td.enterprise.console.core.entity.admin.CalcObject;
import td.enterprise.console.core.page.admin.CalcObjectPage;

public class CalcObjectServiceTest extends BaseTest {

    @Autowired
    private CalcObjectService calcObjectService;

    /**
     * Every row gets status 1 and a JSON param with a string a and a number n, which callbacks()
     * reads back.
     */
    private CalcObject add(String code, String type, String tenantId, int calcStatus) {
        CalcObject calcObject = new CalcObject();
        calcObject.setName(code + type);
        calcObject.setCode(code);
        calcObject.setType(type);
        calcObject.setTenantId(tenantId);
        calcObject.setCalcStatus(calcStatus);
        calcObject.setStatus(1);
        calcObject.setParam("{\"a\":\"x\",\"n\":2}");
        calcObjectService.insert(calcObject);
        return calcObject;
    }

    @Test
    public void searchAndMax() throws Exception {
        // A nanoTime suffix makes the code unique, so searches by it see only the rows added here.
        String code = "c" + System.nanoTime();
        CalcObject running = add(code, "导出", "t1", 1);
        CalcObject newest = add(code, "导入", "t1", 2);
        add(code, "导出", "t2", 2);
        CalcObjectPage page = new CalcObjectPage();
        page.setQ(code);
        assertEquals(newest.getId(), calcObjectService.queryWithSearchByList(page).get(1).getId());
        assertEquals(3, page.getPager().getRowCount());
        // Only the two export rows count here, and the earlier-inserted one is expected second.
        assertEquals(running.getId(), calcObjectService.queryExportCalcRecordByList(page).get(1).getId());
        assertEquals(2, page.getPager().getRowCount());
        // Of the two t1 rows, the later one is expected as the maximum.
        assertEquals(newest.getId(), calcObjectService.queryMaxByCode(code, "t1").getId());
        // t1 has a row with calcStatus 1, while t2's only row has calcStatus 2.
        assertTrue(calcObjectService.isRunningTask("t1", code));
        assertFalse(calcObjectService.isRunningTask("t2", code));
    }

    @Test
    public void callbacks() throws Exception {
        String id = "" + add("b" + System.nanoTime(), "导出", "t", 0).getId();
        Map<String, Object> inputParam = calcObjectService.buildInputParam(id);
        assertEquals("x", inputParam.get("a"));
        // The number in the param JSON comes back as the Integer 2, not as text.
        assertEquals(2, inputParam.get("n"));
        calcObjectService.updateBizObject(id, 1);
        assertEquals(1, (int) calcObjectService.selectByPrimaryKey(id).getStatus());
        assertFalse(calcObjectService.checkCalcObjectIsDelete(id));
        // Status 2 is expected to set both calcStatus and status to 2.
        calcObjectService.updateBizObject(id, 2);
        CalcObject calcObject = calcObjectService.selectByPrimaryKey(id);
        assertEquals(2, (int) calcObject.getCalcStatus());
        assertEquals(2, (int) calcObject.getStatus());
        calcObject.setStatus(-1);
        calcObjectService.updateByPrimaryKeySelective(calcObject);
        // With status -1 the update is skipped, so calcStatus stays 2, and the object counts as
        // deleted, as does the unknown id "0".
        calcObjectService.updateBizObject(id, 3);
        assertEquals(2, (int) calcObjectService.selectByPrimaryKey(id).getCalcStatus());
        assertTrue(calcObjectService.checkCalcObjectIsDelete(id));
        assertTrue(calcObjectService.checkCalcObjectIsDelete("0"));
    }
}
