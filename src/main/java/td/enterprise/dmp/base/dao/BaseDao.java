/*
 * Six statements that every extending DAO inherits without writing SQL. BaseSqlProvider builds
 * each one at call time from the entity type T named where the DAO extends BaseDao.
 */
package td.enterprise.dmp.base.dao;

import java.util.List;

import org.apache.ibatis.annotations.DeleteProvider;
import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;

import td.enterprise.dmp.base.page.BasePage;

/**
 * CRUD statements shared by every DAO; the SQL comes from {@link BaseSqlProvider}.
 */
public interface BaseDao<T> {

    /**
     * After the insert, the generated key is written back into the entity's id property, so the
     * caller's object carries its new id.
     */
    @InsertProvider(type = BaseSqlProvider.class, method = "insert")
    @Options(useGeneratedKeys = true, keyProperty = "id", keyColumn = "id")
    int insert(T entity);

    @SelectProvider(type = BaseSqlProvider.class, method = "selectByPrimaryKey")
    T selectByPrimaryKey(Object id);

    /**
     * Only non-null fields are set, so a null in the entity leaves that column unchanged; the row
     * is picked by the entity's id.
     */
    @UpdateProvider(type = BaseSqlProvider.class, method = "updateByPrimaryKeySelective")
    int updateByPrimaryKeySelective(T entity);

    @DeleteProvider(type = BaseSqlProvider.class, method = "deleteByPrimaryKey")
    int deleteByPrimaryKey(Object id);

    /**
     * Returns rows ordered by id, filtered by the page subclass's own non-null fields and cut to
     * one page by its pager unless paging is off.
     */
    @SelectProvider(type = BaseSqlProvider.class, method = "queryByList")
    List<T> queryByList(BasePage page);

    /**
     * Counts with the same filter as queryByList but ignores the pager, giving the total over all
     * pages.
     */
    @SelectProvider(type = BaseSqlProvider.class, method = "queryByCount")
    int queryByCount(BasePage page);
}
