/*
 * Tracks ETL job failures. There is one EtlErrorRecord per job id with a running error count, and
 * each accepted failure adds an EtlErrorDetail holding the failing object as JSON and the
 * exception trace. saveEtlError finds or creates the record, and it stops the job by throwing once
 * the stored count reaches the limit. Otherwise it writes the detail through
 * EtlErrorDetailService. All methods share a consoleTransactionManager transaction that rolls back
 * on any Throwable.
 */
package td.enterprise.console.core.service.admin;

import java.util.List;

import org.apache.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import td.enterprise.console.core.dao.admin.EtlErrorRecordDao;
import td.enterprise.console.core.entity.admin.EtlErrorDetail;
import td.enterprise.console.core.entity.admin.EtlErrorRecord;
import td.enterprise.console.core.page.admin.EtlErrorRecordPage;
import td.enterprise.dmp.base.service.BaseService;
import td.enterprise.dmp.common.util.DateUtil;
import td.enterprise.dmp.common.util.ExceptionUtil;

/**
 * ETL错误信息记录 服务类
 */
@Service("etlErrorRecordService")
@Transactional(value = "consoleTransactionManager", readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = { Throwable.class })
public class EtlErrorRecordService extends BaseService<EtlErrorRecord> {

    public static final Logger logger = Logger.getLogger(EtlErrorRecordService.class);

    @Autowired
    private EtlErrorRecordDao dao;

    @Override
    public EtlErrorRecordDao getDao() {
        return dao;
    }

    @Autowired
    private EtlErrorDetailService etlErrorDetailService;

    /**
     * 查询总数
     */
    public int queryWithSearchByCount(EtlErrorRecordPage page) throws Exception {
        return dao.queryWithSearchByCount(page);
    }

    /**
     * 列表分页
     */
    public List<EtlErrorRecord> queryWithSearchByList(EtlErrorRecordPage page) throws Exception {
        // The int count is boxed and stored on the pager before the list query reads the page.
        Integer rowCount = this.queryWithSearchByCount(page);
        page.getPager().setRowCount(rowCount);
        return dao.queryWithSearchByList(page);
    }

    public void saveEtlError(String startDate,String className,String categoryCode,String jobId,int maxErrorCount, Throwable e, Object obj,String runDate,String inputTable) throws Exception {
        EtlErrorRecord record = dao.findByJobId(jobId);
        ObjectMapper objectMapper=new ObjectMapper();
        // Serialising before any write means a Jackson failure throws before a record or detail is
        // touched.
        String json  =objectMapper.writeValueAsString(obj);
        // The first failure for a job id creates the record with errorCount 1 and the fixed
        // creator dmpadmin.
        if(record==null){//adding record
            record = new EtlErrorRecord();
            record.setCategoryCode(categoryCode);
            record.setTargetDate(startDate);
            record.setRunDate(DateUtil.format(runDate,"yyyy-MM-dd HH:mm:ss"));
            record.setClassName(className);
            record.setTableName(inputTable);
            record.setErrorCount(1);
            record.setJobId(jobId);
            record.setCreateBy("dmpadmin");
            record.setCreator("dmpadmin");
            dao.insert(record);
        }else{
            // Example with maxErrorCount 3: a stored count of 2 goes to updateErrorCountById and a
            // detail is added, while a stored count of 3 throws InterruptedException and no detail
            // is written. A limit of 0 or less throws for any existing record.
            if(record.getErrorCount()>=maxErrorCount){
                throw new InterruptedException("jobId="+jobId+" 错误数为"+record.getErrorCount()+",最大错误数为"+maxErrorCount+",超过最大错误数,中断运行");
            }else{
                dao.updateErrorCountById(record.getId());
            }
        }
        // This line runs only when no exception was thrown above, so each accepted failure adds
        // exactly one detail under the record's id.
        addErrorRecordDetail(record.getId(),startDate,className,categoryCode,jobId,e,json);
    }

    //增加错误记录明细
    public void addErrorRecordDetail(Integer recordId, String startDate, String className, String categoryCode, String jobId, Throwable e, String json) throws Exception {
        EtlErrorDetail detail = new EtlErrorDetail();
        detail.setRecordId(recordId);
        detail.setTargetDate(startDate);
        detail.setClassName(className);
        detail.setCategoryCode(categoryCode);
        detail.setJobId(jobId);
        detail.setData(json);
        // The exception's trace text from ExceptionUtil is stored next to the JSON payload.
        detail.setErrorInfo(ExceptionUtil.getExceptionTrace(e));
        detail.setCreateBy("dmpadmin");
        detail.setCreator("dmpadmin");
        etlErrorDetailService.insert(detail);
    }

}
