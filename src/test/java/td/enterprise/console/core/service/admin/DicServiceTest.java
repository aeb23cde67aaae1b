/*
 * Builds a dictionary fixture before each test, then checks item lookups, tree building,
 * missing-value detection, maximum keys and dictionary-level queries. The fixture has a
 * MERCHANT_DICT with COMMON and ZH branches two levels deep, an ATTRIBUTE_DICT with one item, and
 * a dictionary named by a unique string whose item r has eleven numbered children. The keys helper
 * flattens item trees to text, so a whole tree is compared in one assertion.
 */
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

    static final String MERCHANT_DICT = "MERCHANT_DICT";
    @Autowired
    DicService dicService;
    @Autowired
    DicItemService dicItemService;
    /**
     * JUnit builds a new instance for each test method, so each test gets its own unique value.
     */
    String unique = "k" + System.nanoTime();
    Dic merchant, plain;
    DicItem common, zhItem, grandchild, parent;

    Dic dic(String name) {
        Dic dic = new Dic();
        dic.setName(name);
        dicService.insert(dic);
        return dic;
    }

    DicItem item(Dic dic, DicItem parentItem, String key, String value) {
        DicItem item = new DicItem();
        item.setDicId(dic.getId());
        item.setParentId(parentItem == null ? 0 : parentItem.getId());
        item.setDicItemKey(key);
        item.setDicItemValue(value);
        dicItemService.insert(item);
        return item;
    }

    String keys(List<DicItem> items) {
        String keys = "";
        // Recurses through the child lists, treating null as no children: COMMON with child k and
        // grandchild g1 renders as COMMON(k(g1())).
        if (items != null) for (DicItem item : items) keys += item.getDicItemKey() + "(" + keys(item.getDicItems()) + ")";
        return keys;
    }

    @Before
    public void tree() {
        // Renames each existing MERCHANT_DICT dictionary to old, one at a time until the lookup
        // returns null, so the name lookups below find only the fixture's; the transaction rolls
        // the renames back.
        for (Dic old; (old = dicService.findByDicName(MERCHANT_DICT)) != null; dicService.updateByPrimaryKeySelective(old)) old.setName("old");
        merchant = dic(MERCHANT_DICT);
        plain = dic(unique);
        common = item(merchant, null, "COMMON", "c");
        zhItem = item(merchant, null, "ZH", "z");
        // COMMON gets a child keyed unique with value v1, and that child gets a child g1 whose
        // value is unique.
        grandchild = item(merchant, item(merchant, common, unique, "v1"), "g1", unique);
        item(merchant, item(merchant, zhItem, "z1", "w1"), "y1", "y");
        item(dic("ATTRIBUTE_DICT"), null, "q", "q");
        parent = item(plain, null, "r", "s");
        // The child keys run from "0" to "10", and notExistAndMaxKey relies on "10" being the
        // maximum.
        for (int index = 0; index < 11; index++) item(plain, parent, "" + index, "" + index);
    }

    @Test
    public void itemLookups() throws Exception {
        assertEquals("g1()", keys(dicItemService.queryByParentItemKey(unique)));
        // g1 is found both by its own value and key, and by its key plus its parent's key.
        assertEquals(grandchild.getId(), dicItemService.getDicItemByItemValueAndDicItemKey(unique, "g1").getId());
        assertEquals(grandchild.getId(), dicItemService.getDicItemByKeyAndParentKey("g1", unique).getId());
        assertEquals(11, dicItemService.getChildrenDicItemByParentId(parent.getId()).size());
        DicItem example = new DicItem();
        example.setDicId(merchant.getId());
        example.setDicItemValue("w1");
        assertEquals("z1()", keys(dicItemService.queryByDicItem(example)));
    }

    @Test
    public void trees() throws Exception {
        String commonTree = "COMMON(" + unique + "(g1()))";
        assertEquals(commonTree, keys(Arrays.asList(dicItemService.getDicItemTree(MERCHANT_DICT, "COMMON"))));
        assertEquals(commonTree, keys(Arrays.asList(dicItemService.getMerchantCommonDicItemTree())));
        assertEquals("ZH(z1(y1()))", keys(Arrays.asList(dicItemService.getMerchantZHDicItemTree())));
        // Changing ZH's key, and later COMMON's, leaves nothing under those keys, and each
        // merchant tree method then throws with its own message.
        zhItem.setDicItemKey("x");
        dicItemService.updateByPrimaryKeySelective(zhItem);
        BusinessException exception = assertThrows(BusinessException.class, () -> dicItemService.getMerchantZHDicItemTree());
        assertEquals("加载商户ZH字典项异常", exception.getMessage());
        common.setDicItemKey("x");
        dicItemService.updateByPrimaryKeySelective(common);
        exception = assertThrows(BusinessException.class, () -> dicItemService.getMerchantCommonDicItemTree());
        assertEquals("加载商户Common字典项异常", exception.getMessage());
    }

    @Test
    public void notExistAndMaxKey() {
        item(merchant, common, "n", null);
        // The query yields v1, w1, n, n: v1 already exists as a value under COMMON and is dropped,
        // n is kept because its item there has a null value, the duplicate n collapses, and w1
        // exists only under ZH's branch, which gives two values.
        List<String> values = dicItemService.getNotExistDic("SELECT 'v1' UNION ALL SELECT 'w1' UNION ALL SELECT 'n' UNION ALL SELECT 'n'", merchant.getId(), common.getId());
        assertEquals("[n, w1]", new TreeSet<String>(values).toString());
        assertEquals(2, values.size());
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("dicId", plain.getId());
        map.put("parentId", parent.getId());
        // Keys 0 to 10 give 10, so keys compare as numbers; compared as text, the maximum would be
        // 9.
        assertEquals(10, (int) dicItemService.getMaxKeybyDicIdParentId(map));
    }

    @Test
    public void dics() throws Exception {
        DicPage page = new DicPage();
        page.setQ(unique);
        assertEquals(plain.getId(), dicService.queryWithSearchByList(page).get(0).getId());
        assertEquals(1, page.getPager().getRowCount());
        List<DicItemColl> items = dicService.queryDicItemCollByDicName(unique);
        // Item r and its eleven children are expected, with r first and carrying the dictionary
        // name.
        assertEquals(12, items.size());
        assertEquals(unique + "rs", items.get(0).getDicName() + items.get(0).getDicItemKey() + items.get(0).getDicItemValue());
        // Only top-level items come back, without children.
        assertEquals("COMMON()ZH()", keys(dicService.queryDicItemsByDicName(MERCHANT_DICT)));
        assertTrue(dicService.queryDicItemsByDicName(unique + "?").isEmpty());
        Dic empty = dic(unique + "e");
        Map<String, Object> all = dicService.getAllDics();
        // Each dictionary name maps to its items as key-value maps, and a dictionary without items
        // maps to an empty list.
        assertEquals("[]", all.get(unique + "e").toString());
        assertEquals(12, ((List<?>) all.get(unique)).size());
        assertEquals("[{dicItemValue=s, dicItemKey=r}]", ((List<?>) all.get(unique)).subList(0, 1).toString());
        // The ATTRIBUTE_DICT entry is expected to hold the merchant second-level items under
        // COMMON and ZH, not the q item stored in that dictionary.
        assertEquals("[{dicItemValue=v1, dicItemKey=" + unique + "}, {dicItemValue=w1, dicItemKey=z1}]", all.get("ATTRIBUTE_DICT").toString());
        dicService.remove(empty.getId());
        assertNull(dicService.selectByPrimaryKey(empty.getId()));
        // A dictionary that still has items cannot be removed.
        BusinessException exception = assertThrows(BusinessException.class, () -> dicService.remove(plain.getId()));
        assertEquals("字典含有字典项，不能删除.", exception.getMessage());
    }
}
