/*
 * Records backup, clean-up and restore requests for the metadata database as pending calculation
 * records; it does not run them itself. Each public operation first calls checkCalcObjectStatus
 * with its own code. That call refuses the request while the latest record for that code and
 * tenant is still at calcStatus 0 or 1. The operation then builds a timestamped .sql path under
 * the shared attachment directory and writes the database settings plus that path into the
 * record's param JSON. It stores the full path in attr1 and inserts the record with status 1 and
 * calcStatus 0. Restore also reads an earlier record by id and passes that record's attr1 as the
 * file to restore.
 */
package td.enterprise.console.core.service.admin;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import td.enterprise.console.core.entity.admin.CalcObject;
import td.enterprise.dmp.common.config.Configuration;
import td.enterprise.dmp.common.exception.BusinessException;
import td.enterprise.dmp.common.meta.MetaCommonConstants;
import td.enterprise.dmp.common.util.JsonUtils;

/**
 * 元数据备份、清空、还原计算记录处理
 *
 */
@Service("metaDataHandleService")
@Transactional(value = "consoleTransactionManager", readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = { Throwable.class })
public class MetaDataHandleService {

	public static final Logger logger = Logger.getLogger(MetaDataHandleService.class);

	@Autowired
	private CalcObjectService calcObjectService;

	
	// Builds and inserts a pending backup record and returns it after the insert.
	public CalcObject metaDataBackUp(String tenantId, String userName, String loginName) throws Exception {

		logger.debug(MetaCommonConstants.MetaDataHandleEnum.BackUp);

		// The boolean result is ignored because a blocked request surfaces only as the thrown
		// BusinessException.
		this.checkCalcObjectStatus("metaDataModelBackUp", tenantId);

		// One Date feeds both strings, so the day folder always matches the first eight digits of
		// the file's time stamp.
		Date currentDate = new Date();
		String currentDay = DateFormatUtils.format(currentDate, "yyyyMMdd");
		String currentTime = DateFormatUtils.format(currentDate, "yyyyMMddHHmmss");

		Configuration conf = Configuration.getInstance();
		// The path is the share root + "/metadata/backup/" + yyyyMMdd, and the file is "metadata_"
		// + yyyyMMddHHmmss + ".sql", so names are unique only to the second.
		String dataFilePath = conf.getConfig("dmp.datafile.attachment.share") + "/metadata/backup/" + currentDay;
		String dataFile = "metadata_" + currentTime + ".sql";

		CalcObject calcObject = new CalcObject();
		calcObject.setCreator(userName);
		calcObject.setCreateBy(loginName);
		calcObject.setName("元数据备份_" + currentTime);
		calcObject.setCode("metaDataModelBackUp");
		calcObject.setType(MetaCommonConstants.MetaDataHandleEnum.BackUp.typeOf());

		Map<String, String> paramMap = new HashMap<String, String>();
		// Connection settings are copied from configuration into the record, so its param JSON
		// holds everything needed to reach the metadata database.
		paramMap.put("mysqlHost", conf.getConfig("dmp.meta.database.host"));
		paramMap.put("mysqlPort", conf.getConfig("dmp.meta.database.port"));
		paramMap.put("metaDBUser", conf.getConfig("dmp.meta.database.username"));
		paramMap.put("metaDBPwd", conf.getConfig("dmp.meta.database.password"));
		paramMap.put("metaDB", conf.getConfig("dmp.meta.database.name"));
		paramMap.put("bpFilePath", dataFilePath);
		paramMap.put("bpFile", dataFile);
		calcObject.setParam(JsonUtils.objectToJsonStr(paramMap));
		// attr1 keeps the full file path; metaDataRestore later reads attr1 from a chosen record
		// as its restoreFile.
		calcObject.setAttr1(dataFilePath + "/" + dataFile);
		// calcStatus 0 is one of the values checkCalcObjectStatus treats as in progress, so the
		// next backup for this tenant is blocked until the status changes.
		calcObject.setStatus(1);
		calcObject.setCalcStatus(0);
		calcObject.setTenantId(tenantId);
		calcObjectService.insert(calcObject);
		return calcObject;
	}

	// Same steps as backup, but files go under /metadata/cleanup/.
	public CalcObject metaDataCleanUp(String tenantId, String userName, String loginName) throws Exception {

		logger.debug(MetaCommonConstants.MetaDataHandleEnum.CleanUp);

		// The code here is "metaDataModelClearUp", and the record below must use the identical
		// string or the in-progress check would never find it.
		this.checkCalcObjectStatus("metaDataModelClearUp", tenantId);

		Date currentDate = new Date();
		String currentDay = DateFormatUtils.format(currentDate, "yyyyMMdd");
		String currentTime = DateFormatUtils.format(currentDate, "yyyyMMddHHmmss");

		Configuration conf = Configuration.getInstance();
		String dataFilePath = conf.getConfig("dmp.datafile.attachment.share") + "/metadata/cleanup/" + currentDay;
		String dataFile = "metadata_" + currentTime + ".sql";

		CalcObject calcObject = new CalcObject();
		calcObject.setCreator(userName);
		calcObject.setCreateBy(loginName);
		calcObject.setName("元数据清空_" + currentTime);
		calcObject.setCode("metaDataModelClearUp");
		calcObject.setType(MetaCommonConstants.MetaDataHandleEnum.CleanUp.typeOf());

		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("mysqlHost", conf.getConfig("dmp.meta.database.host"));
		paramMap.put("mysqlPort", conf.getConfig("dmp.meta.database.port"));
		paramMap.put("metaDBUser", conf.getConfig("dmp.meta.database.username"));
		paramMap.put("metaDBPwd", conf.getConfig("dmp.meta.database.password"));
		paramMap.put("metaDB", conf.getConfig("dmp.meta.database.name"));
		paramMap.put("bpFilePath", dataFilePath);
		paramMap.put("bpFile", dataFile);
		calcObject.setParam(JsonUtils.objectToJsonStr(paramMap));
		calcObject.setAttr1(dataFilePath + "/" + dataFile);
		calcObject.setStatus(1);
		calcObject.setCalcStatus(0);
		calcObject.setTenantId(tenantId);
		calcObjectService.insert(calcObject);
		return calcObject;
	}

	// calcObjectId selects the earlier record whose attr1 names the .sql file to restore from.
	public CalcObject metaDataRestore(String tenantId, String userName, String loginName, Integer calcObjectId) throws Exception {

		logger.debug(MetaCommonConstants.MetaDataHandleEnum.Restore);

		// Only pending restore records block this call; a pending backup or clean-up does not.
		this.checkCalcObjectStatus("metaDataModelRestore", tenantId);

		// Any record id is accepted here; only its attr1 is used, at the restoreFile step.
		CalcObject sourceCalcObject = calcObjectService.selectByPrimaryKey(calcObjectId);

		Date currentDate = new Date();
		String currentDay = DateFormatUtils.format(currentDate, "yyyyMMdd");
		String currentTime = DateFormatUtils.format(currentDate, "yyyyMMddHHmmss");

		Configuration conf = Configuration.getInstance();
		// A restore also gets its own new .sql location under /metadata/restore/, separate from
		// the file being restored.
		String dataFilePath = conf.getConfig("dmp.datafile.attachment.share") + "/metadata/restore/" + currentDay;
		String dataFile = "metadata_" + currentTime + ".sql";

		CalcObject calcObject = new CalcObject();
		calcObject.setCreator(userName);
		calcObject.setCreateBy(loginName);
		calcObject.setName("元数据还原_" + currentTime);
		calcObject.setCode("metaDataModelRestore");
		calcObject.setType(MetaCommonConstants.MetaDataHandleEnum.Restore.typeOf());

		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("mysqlHost", conf.getConfig("dmp.meta.database.host"));
		paramMap.put("mysqlPort", conf.getConfig("dmp.meta.database.port"));
		paramMap.put("metaDBUser", conf.getConfig("dmp.meta.database.username"));
		paramMap.put("metaDBPwd", conf.getConfig("dmp.meta.database.password"));
		paramMap.put("metaDB", conf.getConfig("dmp.meta.database.name"));
		paramMap.put("bpFilePath", dataFilePath);
		paramMap.put("bpFile", dataFile);
		// restoreFile is the only parameter that backup and clean-up do not carry.
		paramMap.put("restoreFile", sourceCalcObject.getAttr1());
		calcObject.setParam(JsonUtils.objectToJsonStr(paramMap));
		calcObject.setAttr1(dataFilePath + "/" + dataFile);
		calcObject.setStatus(1);
		calcObject.setCalcStatus(0);
		calcObject.setTenantId(tenantId);
		calcObjectService.insert(calcObject);
		return calcObject;
	}
	
	/**
	 * 判断计算记录是否处理中
	 * 
	 * @param code
	 * @param tenantId
	 * @return
	 */
	public boolean checkCalcObjectStatus(String code, String tenantId) {
		// Looks at the record returned by queryMaxByCode for this code and tenant; if there is
		// none, nothing blocks.
		CalcObject calcObject = calcObjectService.queryMaxByCode(code, tenantId);
		if (calcObject != null) {
			Integer calcStatus = calcObject.getCalcStatus();
			// calcStatus 0 or 1 blocks a new task; any other value lets it through.
			if (calcStatus == 0 || calcStatus == 1) {
				throw new BusinessException(calcObject.getName() + "未处理完成，不能发起新任务");				
			}
		}
		// Every path that does not throw returns true.
		return true;
	}

}
