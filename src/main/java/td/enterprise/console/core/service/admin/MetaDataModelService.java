/*
 * Turns metadata-model import and export requests into pending calculation records, each with a
 * linked attachment row. Import stores the uploaded zip in a fresh millisecond-stamped folder,
 * unzips and checks it, then inserts a "metaDataModelImport" record. That record's param JSON
 * names the unpacked folder, the tenant, the options and a backup .sql location. An attachment of
 * type 7 pointing at the record's id follows. Export inserts a "metaDataModelExport" record naming
 * a new stamped folder, then an attachment of type 8. In both methods the record is inserted
 * before the attachment, because the attachment copies the record's id.
 */
package td.enterprise.console.core.service.admin;

import java.io.File;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

import td.enterprise.console.core.dao.admin.AttachmentDao;
import td.enterprise.console.core.entity.admin.Attachment;
import td.enterprise.console.core.entity.admin.CalcObject;
import td.enterprise.dmp.base.service.BaseService;
import td.enterprise.dmp.common.config.Configuration;
import td.enterprise.dmp.common.exception.BusinessException;
import td.enterprise.dmp.common.util.CommonUtil;
import td.enterprise.dmp.common.util.LocalFileUtils;

@Service("metaDataModelService")
@Transactional(value = "consoleTransactionManager", readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = { Throwable.class })
public class MetaDataModelService extends BaseService<Attachment> {

	public static final Logger logger = Logger.getLogger(MetaDataModelService.class);

	// Attachment DAO; returning it from getDao makes the inherited BaseService operations act on
	// attachment rows.
	@Autowired
	private AttachmentDao dao;

	@Autowired
	private ScriptInfoService scriptInfoService;
	@Autowired
	private CalcObjectService calcObjectService;

	// These labels go into the record's type field and are copied into the attachment's calcType.
	private static final String CALC_OBJECT_TYPE_EXPORT = "导出";
	private static final String CALC_OBJECT_TYPE_IMPORT = "导入";
	public static final String separatorChar = "/";

	@Override
	public AttachmentDao getDao() {
		return dao;
	}

	// Fields of the incoming attachment are used as follows: attr1 is the tenant id, attr2 the
	// params, attr3 excludeFolders, attr4 isTruncateOldData and attr5 the record name.
	public CalcObject importMetaDataModel(Attachment attachment) throws Exception {
		logger.info("上传附件start......");
		// Only the first uploaded file is used; an empty file array throws
		// ArrayIndexOutOfBoundsException.
		MultipartFile dataFile = attachment.getFile()[0];
		String originalFileName = dataFile.getOriginalFilename();
		// The suffix test is case-sensitive, so "model.ZIP" is rejected by the else branch with
		// "请上传zip文件".
		if (!StringUtils.isBlank(originalFileName) && originalFileName.endsWith(".zip")) {

			String attachmentpath = CommonUtil.getAttachmentFilePath();
			// The folder is the attachment root + "metaDataModelImport/" + millis + "/", e.g.
			// "…metaDataModelImport/123/", with no separator added after the root.
			attachmentpath = new StringBuilder().append(attachmentpath).append("metaDataModelImport").append("/").append(System.currentTimeMillis()).append("/").toString();
			String attachmentFile = attachmentpath + originalFileName;
			// The canonical path of the target file must stay inside the new folder, so a name
			// such as "../x.zip" passes the suffix test but fails here.
			String baseDirPath = new File(attachmentpath).getCanonicalPath() + File.separator;
			if (!new File(attachmentFile).getCanonicalPath().startsWith(baseDirPath)) {
				throw new BusinessException("文件名不合法");
			}
			InputStream is = attachment.getFile()[0].getInputStream();
			try {
				File path = new File(attachmentFile);
				// The folder is new for each millisecond, so the file normally does not exist;
				// deletion covers a clash.
				if (path.exists()) {
					LocalFileUtils.deleteFile(path);
				}
				LocalFileUtils.uploadFile(is, attachmentFile);
				// The archive is unpacked into the same folder that holds the zip.
				LocalFileUtils.unZipWithChar(attachmentFile, attachmentpath, "UTF-8");
				LocalFileUtils.checkMetaDataFile(attachmentFile);
			} catch (Exception e) {
				String erroMessage = e.getMessage();
				// Every failure becomes a BusinessException; only a message exactly equal to
				// "MALFORMED" (ignoring case) is reported as a Chinese directory name. Files
				// already written stay on disk.
				if ("MALFORMED".equalsIgnoreCase(erroMessage)) {
					throw new BusinessException("压缩文件不能包含中文目录");
				} else {
					throw new BusinessException("解压文件异常");
				}
			}
			logger.info("上传附件end......");
			// 保存计算记录
			String createBy = attachment.getCreateBy();
			String creator = attachment.getCreator();
			String tenantId = attachment.getAttr1();

			logger.info("**************保存元数据模型导入计算记录*****************");
			CalcObject calcObject = new CalcObject();
			calcObject.setName(attachment.getAttr5());
			calcObject.setCode("metaDataModelImport");
			calcObject.setType(CALC_OBJECT_TYPE_IMPORT);
			calcObject.setCreateBy(createBy);
			calcObject.setCreator(creator);
			calcObject.setStatus(1);
			calcObject.setCalcStatus(0);
			calcObject.setDataAppId("DMP");
			calcObject.setTenantId(tenantId);

			// 保存计算参数
			Map<String, String> paramMap = new HashMap<String, String>();
			// The name is cut at its first dot, e.g. "model.v2.zip" becomes "model", and
			// folderPath points at a folder of that name inside the upload folder.
			originalFileName = originalFileName.contains(".") ? originalFileName.substring(0, originalFileName.indexOf(".")) : originalFileName;
			paramMap.put("folderPath", attachmentpath + originalFileName);
			paramMap.put("caCode", tenantId);
			// A blank attr2 defaults to "1,2,3".
			paramMap.put("params", StringUtils.isBlank(attachment.getAttr2()) ? "1,2,3" : attachment.getAttr2());
			// A blank attr3 becomes the literal text "null", not a JSON null.
			String excludeFolders = StringUtils.isBlank(attachment.getAttr3()) ? "null" : attachment.getAttr3();
			paramMap.put("excludeFolders", excludeFolders);
			paramMap.put("isTruncateOldData", attachment.getAttr4());

			//获取备份数据存放地址
			Date currentDate = new Date();
			String currentTime = DateFormatUtils.format(currentDate, "yyyyMMddHHmmss");
			String currentDay = DateFormatUtils.format(currentDate, "yyyyMMdd");
			Configuration conf = Configuration.getInstance();
			// The backup location uses the same share/metadata/backup/day layout and file naming
			// as MetaDataHandleService, but only the database name is passed, not host or
			// credentials.
			String metaDBPath = conf.getConfig("dmp.datafile.attachment.share") + "/metadata/backup/" + currentDay;
			String metaDBFile = "metadata_" + currentTime + ".sql";
			paramMap.put("metaDB", conf.getConfig("dmp.meta.database.name"));
			paramMap.put("bpFilePath", metaDBPath);
			paramMap.put("bpFile", metaDBFile);

			ObjectMapper objectMapper = new ObjectMapper();
			calcObject.setParam(objectMapper.writeValueAsString(paramMap));
			calcObjectService.insert(calcObject);

			// 保存附件
			logger.info("************保存元数据模型附件记录*****************");
			// calcObject.getId() is read after insert, so the link depends on the insert filling
			// in the id.
			attachment.setCalcCode(calcObject.getCode());
			attachment.setCalcType(calcObject.getType());
			attachment.setCalcId(String.valueOf(calcObject.getId()));
			attachment.setName(originalFileName);
			attachment.setPath(attachmentpath);
			attachment.setDescription(new StringBuilder().append("元数据模型\"").append(originalFileName).append("\"").append("数据导入").toString());
			// Type 7 marks import attachments; export uses 8.
			attachment.setType(7);
			dao.insert(attachment);
			return calcObject;

		} else {
			throw new BusinessException("请上传zip文件");
		}
	}

	/**
	 * 
	 * 保存元数据模型导出计算记录及导出附件记录
	 * 
	 * @param tenantId
	 *            租户ID
	 * @param params
	 *            导出的参数
	 * @param createBy
	 *            操作人ID
	 * @param creator
	 *            创建人
	 * @return CalcObject
	 * @throws Exception
	 */
	public CalcObject exportMetaDataModel(String tenantId, String params, String createBy, String creator) throws Exception {

		// Unlike import, export uploads nothing; it only records where the export should be
		// written.
		logger.info("**************导出元数据模型计算记录*****************");
		CalcObject calcObject = new CalcObject();
		calcObject.setName("元数据模型导出");
		calcObject.setCode("metaDataModelExport");
		calcObject.setType(CALC_OBJECT_TYPE_EXPORT);
		calcObject.setCreateBy(createBy);
		calcObject.setCreator(creator);
		calcObject.setStatus(1);
		calcObject.setCalcStatus(0);
		calcObject.setDataAppId("DMP");
		calcObject.setTenantId(tenantId);

		// 保存计算参数
		Map<String, String> paramMap = new HashMap<String, String>();
		String attachmentpath = CommonUtil.getAttachmentFilePath();
		// The folder is named the same way as for import, under "metaDataModelExport/", but
		// nothing is created here.
		attachmentpath = new StringBuilder().append(attachmentpath).append("metaDataModelExport").append("/").append(System.currentTimeMillis()).append("/").toString();
		paramMap.put("folderPath", attachmentpath);
		paramMap.put("caCode", tenantId);
		// Blank params become the literal text "null".
		paramMap.put("params", StringUtils.isBlank(params) ? "null" : params);

		ObjectMapper objectMapper = new ObjectMapper();
		calcObject.setParam(objectMapper.writeValueAsString(paramMap));
		calcObjectService.insert(calcObject);

		// 保存附件
		logger.info("************保存元数据模型导出附件记录*****************");
		Attachment attachment = new Attachment();
		attachment.setCalcCode(calcObject.getCode());
		attachment.setCalcType(calcObject.getType());
		attachment.setCalcId(String.valueOf(calcObject.getId()));
		// Name and description both embed the tenant id in quotes.
		attachment.setName(new StringBuilder().append("导出租户\"").append(tenantId).append("\"元数据模型").toString());
		attachment.setPath(attachmentpath);
		attachment.setDescription(new StringBuilder().append("导出租户\"").append(tenantId).append("\"元数据模型数据导出").toString());
		attachment.setType(8);
		// createBy and creator are set explicitly because this attachment is new; import receives
		// them on the uploaded attachment.
		attachment.setCreateBy(createBy);
		attachment.setCreator(creator);
		dao.insert(attachment);
		return calcObject;
	}

}
