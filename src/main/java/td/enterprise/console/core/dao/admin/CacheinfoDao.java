/*
 * Mapper for `cacheinfo`: shared BaseDao CRUD plus a searched count and list over a CacheinfoPage
 * and a list query by a sample Cacheinfo.
 */
package td.enterprise.console.core.dao.admin;

import java.util.List;

import td.enterprise.console.core.entity.admin.Cacheinfo;
import td.enterprise.console.core.page.admin.CacheinfoPage;
import td.enterprise.dmp.base.dao.BaseDao;

public interface CacheinfoDao extends BaseDao<Cacheinfo> {

    Integer queryWithSearchByCount(CacheinfoPage page);

    List<Cacheinfo> queryWithSearchByList(CacheinfoPage page);

    List<Cacheinfo> queryByCacheinfo(Cacheinfo cacheinfo);
}
