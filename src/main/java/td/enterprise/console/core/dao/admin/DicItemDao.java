package td.enterprise.console.core.dao.admin;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

import td.enterprise.console.core.entity.admin.DicItem;
import td.enterprise.dmp.base.dao.BaseDao;

/**
 * BaseDao's CRUD uses table `dic_item`; a DicItemPage filters queryByList on its non-null dicId
 * and parentId.
 */
public interface DicItemDao extends BaseDao<DicItem> {

    /** Children of the items whose key is the given key. */
    List<DicItem> queryByParentItemKey(String key);

    /** The item whose value is optionValue and whose key is nodeValue. */
    DicItem getDicItemByItemValueAndDicItemKey(@Param("optionValue") String optionValue, @Param("nodeValue") String nodeValue);

    /** The item with the key itemKey whose parent item has the key parentItemKey. */
    DicItem getDicItemByKeyAndParentKey(@Param("itemKey") String itemKey, @Param("parentItemKey") String parentItemKey);

    /** The top-level item (parent id 0) of the named dictionary whose key is corpId. */
    DicItem getCorpRootDicItem(@Param("dicName") String dicName, @Param("corpId") String corpId);

    /**
     * Distinct values of the one column returned by the caller's SQL in map key "sql" that no item
     * of "dicId" under "parentId" has as its value.
     */
    List<String> getNoExistValueList(Map<String, Object> map);

    /** Largest numeric key of the items of "dicId" under "parentId". */
    Integer getMaxKeybyDicIdParentId(Map<String, Object> map);

    List<DicItem> queryByDicItem(DicItem dicItem);
}
