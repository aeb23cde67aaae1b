/*
 * Serves data dictionaries (Dic) and their items for the console. It offers paged search, lookup
 * by dictionary name, guarded deletion, and a single call that exports every dictionary as
 * key/value lists. Dictionary rows come from DicDao, and item rows and item trees come from
 * DicItemService. Every public method runs in a consoleTransactionManager transaction that rolls
 * back on any Throwable, so when remove throws a BusinessException nothing is deleted.
 */
package td.enterprise.console.core.service.admin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import td.enterprise.console.core.dao.admin.DicDao;
import td.enterprise.console.core.entity.admin.Dic;
import td.enterprise.console.core.entity.admin.DicItem;
import td.enterprise.console.core.entity.admin.DicItemColl;
import td.enterprise.console.core.page.admin.DicItemPage;
import td.enterprise.console.core.page.admin.DicPage;
import td.enterprise.dmp.base.service.BaseService;
import td.enterprise.dmp.common.exception.BusinessException;

/**
 * 数据字典(dic)服务类
 */
@Service("dicService")
@Transactional(value = "consoleTransactionManager", readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = { Throwable.class })
public class DicService extends BaseService<Dic> {

    public static final Logger logger = Logger.getLogger(DicService.class);

    @Autowired
    private DicDao dao;

    @Autowired
    private DicItemService dicItemService;

    @Override
    public DicDao getDao() {
        return dao;
    }

    /**
     * 查询总数
     */
    public Integer queryWithSearchByCount(DicPage page) throws Exception {
        return dao.queryWithSearchByCount(page);
    }

    /**
     * 列表分页
     */
    public List<Dic> queryWithSearchByList(DicPage page) throws Exception {
        // The total is stored on the pager before the list query runs, so the same page object
        // carries the row count along with the criteria used for the rows.
        Integer rowCount = this.queryWithSearchByCount(page);
        page.getPager().setRowCount(rowCount);
        return dao.queryWithSearchByList(page);
    }

    /**
     * 根据字典名称查询具体字典项
     */
    public List<DicItemColl> queryDicItemCollByDicName(String dicName) {
        return this.dao.queryDicItemCollByDicName(dicName);
    }

    public List<DicItem> queryDicItemsByDicName(String dicName){
        // Starts as an empty list, so an unknown dictionary name gives an empty, mutable list
        // instead of null.
        List<DicItem> dicItems = new ArrayList<DicItem>();
        Dic dic = this.dao.findByDicName(dicName);
        if(dic!=null){
            dicItems = dicItemService.getChildrenDicItemByDicId(dic.getId());
        }
        return dicItems;
    }

    /**
     * 删除字典
     */
    @Override
    public void remove(Object id) throws Exception {
        DicItemPage page = new DicItemPage();
        // The dictionary id is parsed from id.toString(). A non-numeric id throws
        // NumberFormatException before any query runs.
        page.setDicId(Integer.valueOf(id.toString()));
        int dicItemCount = dicItemService.queryByCount(page);
        // Deletion is refused while any item still belongs to the dictionary. The
        // BusinessException triggers the rollback, and the dictionary row stays.
        if (dicItemCount > 0) {
            throw new BusinessException("字典含有字典项，不能删除.");
        }
        dao.deleteByPrimaryKey(id);
    }

    /**
     * 查询所有字典及字典项
     */
    public Map<String, Object> getAllDics() throws Exception {
        Map<String, Object> dicMap = new HashMap<String, Object>();
        DicPage page = new DicPage();
        // Paging is switched off so every dictionary is read. The item query below does the same
        // for each dictionary.
        page.getPager().setPageEnabled(false);
        List<Dic> dics = dao.queryByList(page);
        // The result maps each dictionary name to a list of maps holding dicItemKey and
        // dicItemValue. A later dictionary with the same name replaces the earlier entry.
        for(Dic dic : dics){
            DicItemPage itemPage = new DicItemPage();
            itemPage.setDicId(dic.getId());
            itemPage.getPager().setPageEnabled(false);
            List<DicItem> dicItems = dicItemService.queryByList(itemPage);

            List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
            for (DicItem dicItem : dicItems) {
                Map<String, Object> item = new HashMap<String, Object>();
                // For ATTRIBUTE_DICT every queried item is skipped here, so that dictionary's list
                // is filled only from the two merchant trees below.
                if(dic.getName().equals("ATTRIBUTE_DICT")){
                    continue;
                }
                item.put("dicItemKey", dicItem.getDicItemKey());
                item.put("dicItemValue", dicItem.getDicItemValue());
                items.add(item);
            }
            // A dictionary whose name is null throws NullPointerException here, even when it has
            // no items.
            if(dic.getName().equals("ATTRIBUTE_DICT")){
                // The common tree's child items are handled before the ZH tree's, so any pairs
                // added keep that order in the list.
                DicItem dicItem = dicItemService.getMerchantCommonDicItemTree();
                DicItem zhDicItem = dicItemService.getMerchantZHDicItemTree();
                for (DicItem di : dicItem.getDicItems()) {
                    Map<String, Object> item = new HashMap<String, Object>();
                    if(dicItem.getParentId() == 0){
                        item.put("dicItemKey", di.getDicItemKey());
                        item.put("dicItemValue", di.getDicItemValue());
                        items.add(item);
                    }
                }
                for (DicItem di : zhDicItem.getDicItems()) {
                    Map<String, Object> item = new HashMap<String, Object>();
                    if(dicItem.getParentId() == 0){
                        item.put("dicItemKey", di.getDicItemKey());
                        item.put("dicItemValue", di.getDicItemValue());
                        items.add(item);
                    }
                }
            }
            dicMap.put(dic.getName(), items);
        }
        return dicMap;
    }

    /**
     * 根据字典名称查询字典对象
     */
    public Dic findByDicName(String dicName) {
        return dao.findByDicName(dicName);
    }



}
