/*
 * Mapper for the `param` table: shared BaseDao CRUD plus a query by a sample Param, a searched
 * count and list, and a lookup by key.
 */
package td.enterprise.console.core.dao.admin;

import java.util.List;

import td.enterprise.console.core.entity.admin.Param;
import td.enterprise.console.core.page.admin.ParamPage;
import td.enterprise.dmp.base.dao.BaseDao;

public interface ParamDao extends BaseDao<Param> {

    List<Param> queryByParam(Param param);

    Integer queryWithSearchByCount(ParamPage page);

    List<Param> queryWithSearchByList(ParamPage page);

    Param findByParamKey(String paramKey);
}
