package td.enterprise.console.core.dao.admin;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import td.enterprise.console.core.entity.admin.CalcObject;
import td.enterprise.console.core.page.admin.CalcObjectPage;
import td.enterprise.dmp.base.dao.BaseDao;

/**
 * BaseDao's CRUD uses table `calc_object`, derived from the entity's simple name CalcObject.
 */
public interface CalcObjectDao extends BaseDao<CalcObject> {

    Integer queryWithSearchByCount(CalcObjectPage page);

    List<CalcObject> queryWithSearchByList(CalcObjectPage page);

    /** The name search restricted to export records (type 导出). */
    Integer queryExportCalcRecordByCount(CalcObjectPage page);

    List<CalcObject> queryExportCalcRecordByList(CalcObjectPage page);

    List<CalcObject> queryByCalcObject(CalcObject calcObject);

    /** The tenant's newest row of the code. */
    CalcObject queryMaxByCode(@Param("code") String code, @Param("tenantId") String tenantId);
}
