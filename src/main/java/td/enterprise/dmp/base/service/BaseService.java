/*
 * Generic service base: every CRUD and paging call forwards unchanged to the DAO that a subclass
 * returns from getDao(), so a subclass supplies only that DAO and its own extra queries.
 */
package td.enterprise.dmp.base.service;

import java.util.List;

import td.enterprise.dmp.base.dao.BaseDao;
import td.enterprise.dmp.base.page.BasePage;

public abstract class BaseService<T> {

    /**
     * Called on every operation, so returning null would fail each call with a
     * NullPointerException.
     */
    public abstract BaseDao<T> getDao();

    public int insert(T entity) {
        return getDao().insert(entity);
    }

    public T selectByPrimaryKey(Object id) {
        return getDao().selectByPrimaryKey(id);
    }

    public int updateByPrimaryKeySelective(T entity) {
        return getDao().updateByPrimaryKeySelective(entity);
    }

    public void remove(Object id) throws Exception {
        getDao().deleteByPrimaryKey(id);
    }

    public List<T> queryByList(BasePage page) {
        return getDao().queryByList(page);
    }

    public int queryByCount(BasePage page) {
        return getDao().queryByCount(page);
    }
}
