/*
 * Starts an Azkaban flow for a business object, but only after confirming that its scheduler task
 * exists and is enabled. startAzkabanFlow first calls schedulerTaskIsEffective, which queries
 * SchedulerTaskService taken from the Spring context. It then logs in through AzkabanRestUtil,
 * sends an execute request with bizObjectId, bizObjectType and tenantId as flow overrides, and
 * checks the returned exec id. Callers get the shared instance from getInstance.
 */
package td.enterprise.console.core.service.monitor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import td.enterprise.console.core.entity.monitor.SchedulerTask;
import td.enterprise.dmp.base.constant.ExceptionCodeEnum;
import td.enterprise.dmp.common.ApplicationContextManager;
import td.enterprise.dmp.common.azkaban.AzkabanRestUtil;
import td.enterprise.dmp.common.azkaban.entity.AzkabanExecuteFlowRequest;
import td.enterprise.dmp.common.azkaban.entity.AzkabanExecuteFlowResponse;
import td.enterprise.dmp.common.azkaban.entity.AzkabanLoginResponse;
import td.enterprise.dmp.common.exception.BusinessException;

/**
 * 已经disabled的调度任务，不允许发起计算操作，即不能发起azkaban任务
 */
public class AzkabanRestService {
	
	public static final Logger logger = Logger.getLogger(AzkabanRestService.class);

	/**
	 * Created on the first getInstance call; the private constructor leaves getInstance as the
	 * only way to obtain an instance.
	 */
	private static AzkabanRestService instance;

	private AzkabanRestService() {

	}

	public static AzkabanRestService getInstance() {
		if (instance == null) {
			instance = new AzkabanRestService();
		}
		return instance;
	}

	/**
	 * 开始azkaban的任务流
	 * 
	 * @param bizObjectId
	 * @param bizObjectType
	 * @param project
	 * @param flow
	 * @param tenantId
	 * @throws Exception
	 */
	public void startAzkabanFlow(String bizObjectId, String bizObjectType,
			String project, String flow, String tenantId) throws Exception {
		// 设置参数值
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("bizObjectId", bizObjectId);
		paramMap.put("bizObjectType", bizObjectType);
		paramMap.put("tenantId", tenantId);
		
		// Runs before the try block, so a disabled or unknown task throws its own
		// BusinessException with the AZKABAN_TASK_EFFECTIVE code and is not wrapped as "任务发起异常".
		schedulerTaskIsEffective(project, flow);
		
		try {
			AzkabanRestUtil azkabanRestUtil = new AzkabanRestUtil();

			// 工作流相关参数配置
			AzkabanLoginResponse loginResponse = azkabanRestUtil.login();
			AzkabanExecuteFlowRequest request = new AzkabanExecuteFlowRequest();
			request.setFlowOverride(paramMap);
			request.setProject(project);
			request.setFlow(flow);
			request.setSessionId(loginResponse.getSessionId());

			// 发起任务
			AzkabanExecuteFlowResponse response = azkabanRestUtil.executeCalculation(request);
			// 任务异常报错
			if (response.failure()
					|| "".equals(response.getExecid())
					|| response.getExecid() == null) {
				// A failure flag, or an exec id that is empty or null, means the flow did not
				// start. The Exception thrown here is caught just below and wrapped.
				throw new Exception(" 发起任务失败，error : " + response.getError()
						+ " message : " + response.getMessage());
			}
			logger.info(response);
		} catch (Exception e) {
			// Any failure inside the try, including login and the exec id check, reaches the
			// caller as a BusinessException with the original as its cause.
			throw new BusinessException("任务发起异常", e);
		}
	}

	/**
	 * 判断调度任务是否有效，无效的调度任务，不能进行计算操作，即不能发起azkaban任务
	 */
	private void schedulerTaskIsEffective(String project, String flow) {
		// Fetched from the application context rather than injected, because this object is
		// created with new in getInstance.
		SchedulerTaskService schedulerTaskService = ApplicationContextManager
				.getBean(SchedulerTaskService.class);
		SchedulerTask schedulerTask= new SchedulerTask();
		schedulerTask.setAzkabanProjectName(project);
		schedulerTask.setCode(flow);
		// The flow name is used as both the task code and the Azkaban flow id in the query.
		schedulerTask.setAzkabanJobFlowId(flow);// 调度任务code就是flow name
		List<SchedulerTask>  schedulerTaskList = schedulerTaskService.queryBySchedulerTaskWithMaxVersion(schedulerTask);
		if(schedulerTaskList != null && schedulerTaskList.size() > 0){
			// Only the first row of the max-version query is checked. Status 0 blocks the start,
			// and any other value is logged as usable.
			int status = schedulerTaskList.get(0).getStatus();
			// 0-禁用，1-启用
			if(status == 0){
				logger.warn("调度任务\"" + schedulerTaskList.get(0).getName() + "\"已被禁用，不能发起任务");
	            throw new BusinessException("调度任务\"" + schedulerTaskList.get(0).getName() + "\"已被禁用，不能发起任务，请联系管理员启用任务再重试", ExceptionCodeEnum.AZKABAN_TASK_EFFECTIVE.errorCode());
			}else{
				logger.info("调度任务\"" + schedulerTaskList.get(0).getName() + "\"有效，可以发起任务");
			}
		}else{
			// A null or empty result means no task matches this project and flow, so the start is
			// refused.
			throw new BusinessException("未查询到调度任务：" + flow, ExceptionCodeEnum.AZKABAN_TASK_EFFECTIVE.errorCode());
		}
	}

}
