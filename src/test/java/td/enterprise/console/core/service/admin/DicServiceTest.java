package td.enterprise.console.core.service.admin;

import static org.junit.Assert.*;

import java.util.*;

import org.junit.*;
import org.springframework.beans.factory.annotation.Autowired;

import td.enterprise.console.core.BaseTest;
import td.enterprise.console.core.entity.admin.*;
import td.enterprise.console.core.page.admin.DicPage;
import td.enterprise.dmp.common.exception.BusinessException;

public class DicServiceTest extends BaseTest {

    static final String M = "MERCHANT_DICT";
    @Autowired
    DicService ds;
    @Autowired
    DicItemService is;
    String u = "k" + System.nanoTime();
    Dic m, p;
    DicItem com, zh, g1, pr;

    Dic dic(String n) {
        Dic d = new Dic();
        d.setName(n);
        ds.insert(d);
        return d;
    }

    DicItem item(Dic d, DicItem pa, String k, String v) {
        DicItem i = new DicItem();
        i.setDicId(d.getId());
        i.setParentId(pa == null ? 0 : pa.getId());
        i.setDicItemKey(k);
        i.setDicItemValue(v);
        is.insert(i);
        return i;
    }

    String t(List<DicItem> l) {
        String s = "";
        if (l != null) for (DicItem i : l) s += i.getDicItemKey() + "(" + t(i.getDicItems()) + ")";
        return s;
    }

    @Before
    public void tree() {
        for (Dic d; (d = ds.findByDicName(M)) != null; ds.updateByPrimaryKeySelective(d)) d.setName("old");
        m = dic(M);
        p = dic(u);
        com = item(m, null, "COMMON", "c");
        zh = item(m, null, "ZH", "z");
        g1 = item(m, item(m, com, u, "v1"), "g1", u);
        item(m, item(m, zh, "z1", "w1"), "y1", "y");
        item(dic("ATTRIBUTE_DICT"), null, "q", "q");
        pr = item(p, null, "r", "s");
        for (int i = 0; i < 11; i++) item(p, pr, "" + i, "" + i);
    }

    @Test
    public void itemLookups() throws Exception {
        assertEquals("g1()", t(is.queryByParentItemKey(u)));
        assertEquals(g1.getId(), is.getDicItemByItemValueAndDicItemKey(u, "g1").getId());
        assertEquals(g1.getId(), is.getDicItemByKeyAndParentKey("g1", u).getId());
        assertEquals(11, is.getChildrenDicItemByParentId(pr.getId()).size());
        assertEquals("COMMON()ZH()", t(is.getChildrenDicItemByDicId(m.getId())));
        DicItem e = new DicItem();
        e.setDicId(m.getId());
        e.setDicItemValue("w1");
        assertEquals("z1()", t(is.queryByDicItem(e)));
    }

    @Test
    public void trees() throws Exception {
        assertEquals(zh.getId(), is.getCorpRootDicItem(M, "ZH").getId());
        String c = "COMMON(" + u + "(g1()))";
        assertEquals(c, t(Arrays.asList(is.getDicItemTree(M, "COMMON"))));
        assertEquals("COMMON()ZH()", t(is.getMerchantCommonRootDicItem()));
        assertEquals(c, t(Arrays.asList(is.getMerchantCommonDicItemTree())));
        assertEquals("ZH(z1(y1()))", t(Arrays.asList(is.getMerchantZHDicItemTree())));
        zh.setDicItemKey("x");
        is.updateByPrimaryKeySelective(zh);
        try {
            is.getMerchantZHDicItemTree();
            fail();
        } catch (BusinessException e) {
            assertEquals("加载商户ZH字典项异常", e.getMessage());
        }
        com.setDicItemKey("x");
        is.updateByPrimaryKeySelective(com);
        try {
            is.getMerchantCommonDicItemTree();
            fail();
        } catch (BusinessException e) {
            assertEquals("加载商户Common字典项异常", e.getMessage());
        }
    }

    @Test
    public void notExistAndMaxKey() {
        item(m, com, "n", null);
        List<String> l = is.getNotExistDic("SELECT 'v1' UNION ALL SELECT 'w1' UNION ALL SELECT 'n' UNION ALL SELECT 'n'", m.getId(), com.getId());
        assertEquals("[n, w1]", new TreeSet<String>(l).toString());
        assertEquals(2, l.size());
        Map<String, Object> k = new HashMap<String, Object>();
        k.put("dicId", p.getId());
        k.put("parentId", pr.getId());
        assertEquals(10, (int) is.getMaxKeybyDicIdParentId(k));
    }

    @Test
    public void dics() throws Exception {
        DicPage pg = new DicPage();
        pg.setQ(u);
        assertEquals(p.getId(), ds.queryWithSearchByList(pg).get(0).getId());
        assertEquals(1, pg.getPager().getRowCount());
        List<DicItemColl> c = ds.queryDicItemCollByDicName(u);
        assertEquals(12, c.size());
        assertEquals(u + "rs", c.get(0).getDicName() + c.get(0).getDicItemKey() + c.get(0).getDicItemValue());
        assertEquals("COMMON()ZH()", t(ds.queryDicItemsByDicName(M)));
        assertTrue(ds.queryDicItemsByDicName(u + "?").isEmpty());
        assertEquals(p.getId(), ds.findByDicName(u).getId());
        Dic e = dic(u + "e");
        Map<String, Object> all = ds.getAllDics();
        assertEquals("[]", all.get(u + "e").toString());
        assertEquals(12, ((List<?>) all.get(u)).size());
        assertEquals("[{dicItemValue=s, dicItemKey=r}]", ((List<?>) all.get(u)).subList(0, 1).toString());
        assertEquals("[{dicItemValue=v1, dicItemKey=" + u + "}, {dicItemValue=w1, dicItemKey=z1}]", all.get("ATTRIBUTE_DICT").toString());
        ds.remove(e.getId());
        assertNull(ds.selectByPrimaryKey(e.getId()));
        try {
            ds.remove(p.getId());
            fail();
        } catch (BusinessException x) {
            assertEquals("字典含有字典项，不能删除.", x.getMessage());
        }
    }
}
