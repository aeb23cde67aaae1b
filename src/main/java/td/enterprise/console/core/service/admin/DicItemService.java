/*
 * Service for dictionary items, which form a tree through parent ids under a dictionary. Besides
 * pass-throughs to the DAO, it builds three-level trees made of a root item, its children and each
 * child's children, all loaded with unpaged queries. The merchant trees first find the dictionary
 * named by the dict.merchant.name config key and take its top-level items (parent id 0). From
 * those they pick either the item keyed COMMON or the item matching the dmp.merchant.code config
 * value. If no root item matches, a BusinessException is thrown.
 */
package td.enterprise.console.core.service.admin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import td.enterprise.console.core.dao.admin.DicDao;
import td.enterprise.console.core.dao.admin.DicItemDao;
import td.enterprise.console.core.entity.admin.Dic;
import td.enterprise.console.core.entity.admin.DicItem;
import td.enterprise.console.core.page.admin.DicItemPage;
import td.enterprise.dmp.base.service.BaseService;
import td.enterprise.dmp.common.config.Configuration;
import td.enterprise.dmp.common.exception.BusinessException;

@Service("dicItemService")
@Transactional(value = "consoleTransactionManager", readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = Throwable.class)
public class DicItemService extends BaseService<DicItem> {

    public final static Logger logger = Logger.getLogger(DicItemService.class);

    @Autowired
    private DicItemDao dao;
    @Autowired
    private DicDao dicDao;

    @Override
    public DicItemDao getDao() {
        return dao;
    }

    public List<DicItem> queryByParentItemKey(String key) {
        return dao.queryByParentItemKey(key);
    }

    public DicItem getDicItemByItemValueAndDicItemKey(String optionValue, String nodeValue) {
        return dao.getDicItemByItemValueAndDicItemKey(optionValue, nodeValue);
    }

    public DicItem getDicItemByKeyAndParentKey(String itemKey, String parentItemKey) {
        return dao.getDicItemByKeyAndParentKey(itemKey, parentItemKey);
    }

    /**
     * 根据字典项父节点ID查询下面所有子节点
     */
    public List<DicItem> getChildrenDicItemByParentId(Integer parentId) throws Exception {
        // Paging is turned off so the query returns every child, not just the first page.
        DicItemPage page = new DicItemPage();
        page.setParentId(parentId);
        page.getPager().setPageEnabled(false);
        return dao.queryByList(page);
    }

    /**
     * 根据字典查询
     */
    public List<DicItem> getChildrenDicItemByDicId(Integer dicId) {
        // Parent id 0 limits the result to the dictionary's top-level items.
        DicItemPage page = new DicItemPage();
        page.setDicId(dicId);
        page.setParentId(0);
        page.getPager().setPageEnabled(false);
        return dao.queryByList(page);
    }

    public DicItem getCorpRootDicItem(String dicName, String corpId) {
        return dao.getCorpRootDicItem(dicName, corpId);
    }

    /**
     * 查询商户通用字段
     */
    public List<DicItem> getMerchantCommonRootDicItem() throws Exception {
        // 1.查询商户字典项
        String merchantDictName = Configuration.getInstance().getConfig("dict.merchant.name");
        // 1.1获取商户字典对象
        Dic dict = dicDao.findByDicName(merchantDictName);
        // 1.2获取该字典下所有字典项
        List<DicItem> dictItemList = getChildrenDicItemByDicId(dict.getId());

        return dictItemList;
    }

    /**
     * 查询商户中的Common字典项
     */
    public DicItem getMerchantCommonDicItemTree() throws Exception {
        // Takes the first top-level item keyed COMMON and attaches its children and grandchildren.
        // The grandchildren's own children are not loaded.
        List<DicItem> dictItemList = getMerchantCommonRootDicItem();

        DicItem dicItem = null;
        for (DicItem di : dictItemList) {
            if (di.getDicItemKey().equals("COMMON")) {
                dicItem = di;
                break;
            }
        }
        if (dicItem == null) {
            logger.error("getMerchantCommonDicItemTree加载商户Common字典项异常");
            throw new BusinessException("加载商户Common字典项异常");
        }

        // 1.3获取该字典项下的所有字典项
        List<DicItem> dicItems = getChildrenDicItemByParentId(dicItem.getId());
        // Runs one query for each child, so a root with n children costs n + 1 child queries.
        for (DicItem subDicItem : dicItems) {
            subDicItem.setDicItems(getChildrenDicItemByParentId(subDicItem.getId()));
        }
        dicItem.setDicItems(dicItems);
        return dicItem;
    }

    /**
     * 查询商户中的ZH字典项
     */
    public DicItem getMerchantZHDicItemTree() throws Exception {
        List<DicItem> dictItemList = getMerchantCommonRootDicItem();

        DicItem dicItem = null;
        for (DicItem di : dictItemList) {
            // Re-reads the dmp.merchant.code config value on each iteration and compares it with
            // the item key.
            if (di.getDicItemKey().equals(Configuration.getInstance().getConfig("dmp.merchant.code"))) {
                dicItem = di;
                break;
            }
        }
        if (dicItem == null) {
            logger.error("getMerchantZHDicItemTree加载商户ZH字典项异常");
            throw new BusinessException("加载商户ZH字典项异常");
        }

        // 1.3获取该字典项下的所有字典项
        List<DicItem> dicItems = getChildrenDicItemByParentId(dicItem.getId());
        for (DicItem subDicItem : dicItems) {
            subDicItem.setDicItems(getChildrenDicItemByParentId(subDicItem.getId()));
        }
        dicItem.setDicItems(dicItems);
        return dicItem;
    }

    /**
     * 根据字典名树状结构获取字典项
     */
    public DicItem getDicItemTree(String dicName, String corpId) throws Exception {
        // Unlike the merchant trees, this takes the root straight from the DAO by dictionary name
        // and corp id; if no root is found, getId throws a NullPointerException.
        DicItem dicItem = dao.getCorpRootDicItem(dicName, corpId);

        List<DicItem> dicItems = getChildrenDicItemByParentId(dicItem.getId());
        for (DicItem subDicItem : dicItems) {
            subDicItem.setDicItems(getChildrenDicItemByParentId(subDicItem.getId()));
        }
        dicItem.setDicItems(dicItems);
        return dicItem;
    }

    /**
     * 查询不存在于字典中的值
     */
    public List<String> getNotExistDic(String originalSql, long dicId, long parentId) {
        // Packs the SQL text, dictionary id and parent id under the keys sql, dicId and parentId,
        // the same map shape that getNoExistValueList accepts directly.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sql", originalSql);
        map.put("dicId", dicId);
        map.put("parentId", parentId);

        List<String> notExistValueList = dao.getNoExistValueList(map);
        return notExistValueList;
    }

    public List<String> getNoExistValueList(Map<String, Object> map) {
        return dao.getNoExistValueList(map);
    }

    /**
     * The caller builds the parameter map, so its keys must match what the mapped statement reads.
     */
    public Integer getMaxKeybyDicIdParentId(Map<String, Object> map) {
        return dao.getMaxKeybyDicIdParentId(map);
    }

    /**
     * 条件查询
     */
    public List<DicItem> queryByDicItem(DicItem dicItem) {
        return dao.queryByDicItem(dicItem);
    }
}
