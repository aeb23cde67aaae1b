/*
 * Service for cache info records that offers query by example and a paged search, each delegating
 * to CacheinfoDao within the console transaction.
 */
package td.enterprise.console.core.service.admin;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import td.enterprise.console.core.dao.admin.CacheinfoDao;
import td.enterprise.console.core.entity.admin.Cacheinfo;
import td.enterprise.console.core.page.admin.CacheinfoPage;
import td.enterprise.dmp.base.service.BaseService;

@Service("cacheinfoService")
@Transactional(value = "consoleTransactionManager", readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = Throwable.class)
public class CacheinfoService extends BaseService<Cacheinfo> {
    public final static Logger logger = Logger.getLogger(CacheinfoService.class);

    @Autowired
    private CacheinfoDao dao;

    @Override
    public CacheinfoDao getDao() {
        return dao;
    }

    public List<Cacheinfo> queryByCacheinfo(Cacheinfo cacheinfo) {
        return dao.queryByCacheinfo(cacheinfo);
    }

    public Integer queryWithSearchByCount(CacheinfoPage page) {
        return dao.queryWithSearchByCount(page);
    }

    /**
     * Sets the pager's row count from the count query before fetching, so the list query can apply
     * paging against the total.
     */
    public List<Cacheinfo> queryWithSearchByList(CacheinfoPage page) {
        Integer rowCount = queryWithSearchByCount(page);
        page.getPager().setRowCount(rowCount);
        return getDao().queryWithSearchByList(page);
    }
}
