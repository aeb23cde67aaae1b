/*
 * Service for calculation objects that also acts as the calculation framework's callback and
 * handle-op implementation. It builds a job's input parameters from the object's stored JSON,
 * writes the calc status back, and reports whether an object is deleted. Status -1 marks a deleted
 * object, calcStatus 2 is copied into status, and calcStatus 1 is what isRunningTask searches for.
 * It also provides paged searches and lookup of the highest version by code.
 */
package td.enterprise.console.core.service.admin;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import td.enterprise.console.core.dao.admin.CalcObjectDao;
import td.enterprise.console.core.entity.admin.CalcObject;
import td.enterprise.console.core.page.admin.CalcObjectPage;
import td.enterprise.dmp.base.service.BaseService;
import td.enterprise.dmp.common.inf.CalcObjectCallback;
import td.enterprise.dmp.common.inf.ICalcObjectHandleOp;

@Service("calcObjectService")
@Transactional(value = "consoleTransactionManager", readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = Throwable.class)
public class CalcObjectService extends BaseService<CalcObject> implements CalcObjectCallback, ICalcObjectHandleOp {

    public final static Logger logger = Logger.getLogger(CalcObjectService.class);

    @Autowired
    private CalcObjectDao dao;

    @Override
    public CalcObjectDao getDao() {
        return dao;
    }

    public Integer queryExportCalcRecordByCount(CalcObjectPage page) {
        return dao.queryExportCalcRecordByCount(page);
    }

    public List<CalcObject> queryExportCalcRecordByList(CalcObjectPage page) {
        Integer rowCount = queryExportCalcRecordByCount(page);
        page.getPager().setRowCount(rowCount);
        return getDao().queryExportCalcRecordByList(page);
    }

    @Override
    public Map<String, Object> buildInputParam(String bizObjectId) throws Exception {
        ObjectMapper objectMapper = new ObjectMapper();
        CalcObject calcObject = selectByPrimaryKey(bizObjectId);
        Map<String, Object> inputParam = objectMapper.readValue(calcObject.getParam(), Map.class);
        return inputParam;
    }

    @Override
    public void updateBizObject(String bizObjectId, int calcStatus) throws Exception {
        CalcObject calcObject = selectByPrimaryKey(bizObjectId);
        // A deleted object (status -1) keeps its row unchanged and is not written back.
        if (calcObject.getStatus() == -1) {
            logger.info("计算对象已删除，不再更新计算对象");
            return;
        }
        calcObject.setCalcStatus(calcStatus);
        //计算状态为2时，对象状态同步改为2
        if (2 == calcStatus && calcObject.getStatus() != 2) {
            calcObject.setStatus(2);
        }
        updateByPrimaryKeySelective(calcObject);
    }

    @Override
    public boolean checkCalcObjectIsDelete(String bizObjectId) throws Exception {
        CalcObject calcObject = dao.selectByPrimaryKey(bizObjectId);
        if (calcObject != null && calcObject.getStatus() != -1) {
            return false;
        }
        return true;
    }

    /**
     * 根据计算对象获取查询计算对象数据
     */
    public List<CalcObject> queryByCalcObject(CalcObject calcObject) {
        return dao.queryByCalcObject(calcObject);
    }

    /**
     * 计算对象查询
     */
    public List<CalcObject> queryWithSearchByList(CalcObjectPage page) throws Exception {
        Integer rowCount = queryWithSearchByCount(page);
        page.getPager().setRowCount(rowCount);
        return dao.queryWithSearchByList(page);
    }

    /**
     * 计算对象查询总数
     */
    public Integer queryWithSearchByCount(CalcObjectPage page) throws Exception {
        return dao.queryWithSearchByCount(page);
    }

    /**
     * 根据编码查询版本最大的计算对象
     */
    public CalcObject queryMaxByCode(String code, String tenantId) {
        return dao.queryMaxByCode(code, tenantId);
    }

    /**
     * Builds an example object with tenant, code and calcStatus 1, and returns true when the
     * example query finds at least one row.
     */
    public boolean isRunningTask(String tenantId, String code) {
        CalcObject calcObject = new CalcObject();
        calcObject.setTenantId(tenantId);
        calcObject.setCode(code);
        calcObject.setCalcStatus(1);
        List<CalcObject> calcObjectList = queryByCalcObject(calcObject);
        if (calcObjectList != null && calcObjectList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

}
