/*
 * Manages scheduler task log rows and the Azkaban actions taken on them, all inside
 * consoleTransactionManager transactions. Query methods pass page or filter objects to
 * SchedulerTaskLogDao. checkSchedulerTaskIsRunning parses the JSON input parameters to find
 * another running log for the same bizObjectId. updateSchedulerTaskLogStatus checks and saves stop
 * and retry transitions. cancelAzkabanFlowByExecid and restartAzkabanFlowByExecid log in to
 * Azkaban to cancel an execution or re-run the task's flow; restart uses SchedulerTaskService to
 * find the Azkaban project.
 */
package td.enterprise.console.core.service.monitor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import td.enterprise.console.core.dao.monitor.SchedulerTaskLogDao;
import td.enterprise.console.core.entity.monitor.SchedulerTask;
import td.enterprise.console.core.entity.monitor.SchedulerTaskLog;
import td.enterprise.console.core.page.monitor.SchedulerTaskLogPage;
import td.enterprise.dmp.base.service.BaseService;
import td.enterprise.dmp.common.azkaban.AzkabanRestUtil;
import td.enterprise.dmp.common.azkaban.entity.AzkabanCancelFlowRequest;
import td.enterprise.dmp.common.azkaban.entity.AzkabanCancelFlowResponse;
import td.enterprise.dmp.common.azkaban.entity.AzkabanExecuteFlowRequest;
import td.enterprise.dmp.common.azkaban.entity.AzkabanExecuteFlowResponse;
import td.enterprise.dmp.common.azkaban.entity.AzkabanLoginResponse;
import td.enterprise.dmp.common.exception.BusinessException;

@Service("schedulerTaskLogService")
@Transactional(value = "consoleTransactionManager", readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = Throwable.class)
public class SchedulerTaskLogService extends BaseService<SchedulerTaskLog> {

    public static final Logger logger = Logger.getLogger(SchedulerTaskLogService.class);

    @Autowired
    private SchedulerTaskLogDao dao;
    @Autowired
    private SchedulerTaskService schedulerTaskService;

    @Override
    public SchedulerTaskLogDao getDao() {
        return this.dao;
    }

    // 按条件查询数量
    public Integer queryWithSearchByCount(SchedulerTaskLogPage page)
        throws Exception {
        return this.dao.queryWithSearchByCount(page);
    }

    // 按条件查询
    public List<SchedulerTaskLog> queryWithSearchByList(SchedulerTaskLogPage page)
        throws Exception {
        // The count runs first and is stored on the page's pager, so the total row count is set
        // before the list query receives the same page.
        Integer rowCount = this.queryWithSearchByCount(page);
        page.getPager().setRowCount(rowCount);
        return this.dao.queryWithSearchByList(page);
    }

    // 基于租户ID获取对象
    public SchedulerTaskLog findWithTenantId(Integer schedulerTaskLogId, String tenantId)
        throws Exception {
        return this.dao.findWithTenantId(schedulerTaskLogId, tenantId);
    }

    // 基于状态获取Log
    public List<SchedulerTaskLog> queryByStatus(int status){
        return this.dao.queryByStatus(status);
    }
    
	public List<SchedulerTaskLog> queryBySchedulerTaskLog(SchedulerTaskLog schedulerTaskLog){		
		return this.dao.queryBySchedulerTaskLog(schedulerTaskLog);
	}
    
	/**
	 * 检查调度任务是否已经有在运行的
	 * @param schedulerTaskLog
	 * @return
	 * @throws Exception 
	 */
	public boolean checkSchedulerTaskIsRunning(SchedulerTaskLog schedulerTaskLog) throws Exception{
		// One mapper parses both this log's input parameters and those of every candidate log.
		ObjectMapper objectMapper = new ObjectMapper();
		
		String inputParam = schedulerTaskLog.getInputParam();
		// A blank input parameter, or a missing or blank bizObjectId, returns false without
		// querying.
		if(StringUtils.isNotBlank(inputParam)){
			Map<String, Object> paramMap = objectMapper.readValue(inputParam, Map.class);
			String bizObjectId = (String)paramMap.get("bizObjectId");
			
			if(StringUtils.isNotBlank(bizObjectId)){
				SchedulerTaskLog schedulerTaskLogForQ = new SchedulerTaskLog();
				schedulerTaskLogForQ.setTaskCode(schedulerTaskLog.getTaskCode());
				schedulerTaskLogForQ.setTenantId(schedulerTaskLog.getTenantId());
				// Candidates are only logs with the same task code and tenant whose status is 1,
				// which means computing.
				schedulerTaskLogForQ.setStatus(1);//计算中
				List<SchedulerTaskLog> schedulerTaskLogList = this.queryBySchedulerTaskLog(schedulerTaskLogForQ);
				
				if(schedulerTaskLogList != null && schedulerTaskLogList.size() > 0){
					for(SchedulerTaskLog schedulerTaskLogTemp : schedulerTaskLogList){
						String inputParam2 = schedulerTaskLogTemp.getInputParam();
						if(StringUtils.isNotBlank(inputParam2)){
							Map<String, Object> paramMap2 = objectMapper.readValue(inputParam2, Map.class);
							String bizObjectIdP = (String)paramMap2.get("bizObjectId");
							// For example, input {"bizObjectId":"42"} returns true as soon as a
							// computing log also carries "42". Candidates with blank input or a
							// different id are skipped.
							if(StringUtils.isNotBlank(bizObjectIdP) && bizObjectIdP.equals(bizObjectId)){
								return true;
							}
						}
					}
				}
			}
		}
		
		return false;
	}

	/**
	 * 更新调度日志的状态，是执行终止还是重试
	 * @param schedulerTaskLog
	 * @param action
	 * @throws Exception 
	 */
	public SchedulerTaskLog updateSchedulerTaskLogStatus(SchedulerTaskLog schedulerTaskLog, String action) throws Exception{
		int status = schedulerTaskLog.getStatus();
		// stop is allowed only from status 1 and sets status 3.
		if(StringUtils.isNotBlank(action) && "stop".equals(action)){
			if(status != 1){
				throw new BusinessException("调度日志不能被终止，只有计算中的调度任务日志才能被终止");
			}
			schedulerTaskLog.setStatus(3);
		} else if(StringUtils.isNotBlank(action) && "retry".equals(action)){
			// retry is allowed only from status 4 or -1. It sets status 6 and adds one to the
			// retry count, treating null as 0, so null becomes 1 and 2 becomes 3.
			if(status != 4 && status != -1){
				throw new BusinessException("调度日志不能重试，只有被终止或异常状态的调度任务日志才能重试");
			}
			schedulerTaskLog.setStatus(6);
			Integer retryNum = (schedulerTaskLog.getRetryNum() != null ? schedulerTaskLog.getRetryNum() : 0);
			schedulerTaskLog.setRetryNum(retryNum + 1);
		} else{
			// Any other action, including a null or blank one, is rejected before anything is
			// written.
			throw new BusinessException("操作类型不支持 " + action);
		}
		// Saves only after the transition check passes, so a rejected action leaves the stored row
		// unchanged.
		this.dao.updateByPrimaryKeySelective(schedulerTaskLog);
		
		return schedulerTaskLog;
	}
	
	/**
	 * 停止Azkaban的任务流
	 * @param execid
	 * @throws Exception
	 */
    public void cancelAzkabanFlowByExecid(String execid) throws Exception {

	    // Login and request building happen outside the try, so their exceptions reach the caller
	    // unwrapped; only the cancel call and its result check are wrapped.
	    AzkabanRestUtil azkabanRestUtil = new AzkabanRestUtil();

	    // 工作流相关参数配置
	    AzkabanLoginResponse loginResponse = azkabanRestUtil.login(); 
	    AzkabanCancelFlowRequest request = new AzkabanCancelFlowRequest();
	    request.setSessionId(loginResponse.getSessionId());
	    request.setExecid(execid); 
	
		try {
		    // 中止任务
		    AzkabanCancelFlowResponse response = azkabanRestUtil.cancelCalculation(request);
		    // 任务异常报错
		    if (response.failure()) {
		        // A failure flag becomes an Exception carrying the execid, and the catch below
		        // rewraps it as "任务终止异常".
		        throw new Exception("中止flow失败，execid="+execid+" error : " + response.getError() + " message : " + response.getMessage());
		    }
		} catch (Exception e) {
            throw new BusinessException("任务终止异常", e);
        }
	}
    
	/**
	 * 重新执行和Schedule相同的任务流
	 * @param execid
	 * @throws Exception
	 */
    public void restartAzkabanFlowByExecid(String execid, SchedulerTaskLog schedulerTaskLog) throws Exception {

        // 设置参数值
        Map<String, Object> paramMap = new HashMap<String, Object>();
        // The only flow override passed is the log id. The original run's bizObjectId and tenantId
        // are not sent.
        paramMap.put("schedulerTaskLogId", schedulerTaskLog.getId());
    
        AzkabanRestUtil azkabanRestUtil = new AzkabanRestUtil();
    
        // 工作流相关参数配置
        AzkabanLoginResponse loginResponse = azkabanRestUtil.login(); 
        AzkabanExecuteFlowRequest request = new AzkabanExecuteFlowRequest();
        request.setFlowOverride(paramMap);
        // The project name comes from the parent SchedulerTask, found by the log's task id; the
        // flow name is the log's task code.
        SchedulerTask schedulerTask = this.schedulerTaskService.selectByPrimaryKey(schedulerTaskLog.getTaskId());
        request.setProject(schedulerTask.getAzkabanProjectName());
        request.setFlow(schedulerTaskLog.getTaskCode());
        request.setSessionId(loginResponse.getSessionId());
    
        try {
            // 发起任务
            AzkabanExecuteFlowResponse response = azkabanRestUtil.executeCalculation(request);
            // 任务异常报错
            if (response.failure() || "".equals(response.getExecid()) || response.getExecid() == null) {
                throw new Exception("schedulerTask任务重试失败，schedulerTaskLogId="+schedulerTaskLog.getId()+" error : " + response.getError() + " message : " + response.getMessage());
            }
            
            logger.info("重试azkaban 任务 project="+schedulerTask.getAzkabanProjectName()+", flow="+schedulerTaskLog.getTaskCode()+", schedulerTaskLogId="+schedulerTaskLog.getId()+", execid="+response.getExecid());
            logger.info(response);
        } catch (Exception e) {
            // Login, lookup and execute failures inside this try all reach the caller as
            // BusinessException "任务重试失败" with the cause attached.
            throw new BusinessException("任务重试失败", e);
        }
    }    

}
