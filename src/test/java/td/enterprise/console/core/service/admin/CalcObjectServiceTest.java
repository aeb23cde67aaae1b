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
    private CalcObjectService s;

    private CalcObject add(String code, String type, String t, int calc) {
        CalcObject c = new CalcObject();
        c.setName(code + type);
        c.setCode(code);
        c.setType(type);
        c.setTenantId(t);
        c.setCalcStatus(calc);
        c.setStatus(1);
        c.setParam("{\"a\":\"x\",\"n\":2}");
        s.insert(c);
        return c;
    }

    @Test
    public void searchAndMax() throws Exception {
        String k = "c" + System.nanoTime();
        CalcObject a = add(k, "导出", "t1", 1);
        CalcObject b = add(k, "导入", "t1", 2);
        CalcObject c = add(k, "导出", "t2", 2);
        CalcObjectPage p = new CalcObjectPage();
        p.setQ(k);
        assertEquals(3, (int) s.queryWithSearchByCount(p));
        assertEquals(b.getId(), s.queryWithSearchByList(p).get(1).getId());
        assertEquals(a.getId(), s.queryExportCalcRecordByList(p).get(1).getId());
        assertEquals(2, p.getPager().getRowCount());
        CalcObject e = new CalcObject();
        e.setCode(k);
        e.setTenantId("t2");
        assertEquals(c.getId(), s.queryByCalcObject(e).get(0).getId());
        assertEquals(b.getId(), s.queryMaxByCode(k, "t1").getId());
        assertTrue(s.isRunningTask("t1", k));
        assertFalse(s.isRunningTask("t2", k));
    }

    @Test
    public void callbacks() throws Exception {
        String id = "" + add("b" + System.nanoTime(), "导出", "t", 0).getId();
        Map<String, Object> m = s.buildInputParam(id);
        assertEquals("x", m.get("a"));
        assertEquals(2, m.get("n"));
        s.updateBizObject(id, 1);
        assertEquals(1, (int) s.selectByPrimaryKey(id).getStatus());
        assertFalse(s.checkCalcObjectIsDelete(id));
        s.updateBizObject(id, 2);
        CalcObject c = s.selectByPrimaryKey(id);
        assertEquals(2, (int) c.getCalcStatus());
        assertEquals(2, (int) c.getStatus());
        c.setStatus(-1);
        s.updateByPrimaryKeySelective(c);
        s.updateBizObject(id, 3);
        assertEquals(2, (int) s.selectByPrimaryKey(id).getCalcStatus());
        assertTrue(s.checkCalcObjectIsDelete(id));
        assertTrue(s.checkCalcObjectIsDelete("0"));
    }
}
