/*
 * Stores uploaded attachments. The first multipart file is copied into the configured attachment
 * directory under a random UUID name that keeps the original extension. The record is then
 * inserted with the original file name and the stored path. Lookup by calc id goes straight to the
 * DAO.
 */
package td.enterprise.console.core.service.admin;

import java.io.File;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

import td.enterprise.console.core.dao.admin.AttachmentDao;
import td.enterprise.console.core.entity.admin.Attachment;
import td.enterprise.dmp.base.service.BaseService;
import td.enterprise.dmp.common.util.CommonUtil;

@Service("attachmentService")
@Transactional(value = "consoleTransactionManager", readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = Throwable.class)
public class AttachmentService extends BaseService<Attachment> {

    public final static Logger logger = Logger.getLogger(AttachmentService.class);

    @Autowired
    private AttachmentDao dao;

    @Override
    public AttachmentDao getDao() {
        return dao;
    }

    public Attachment getByCalcId(String calcId) {
        return dao.getByCalcId(calcId);
    }

    /**
     * Only the first element of the file array is read; any further files are ignored.
     */
    public void upload(Attachment attachment) throws Exception {
        InputStream is = null;
        try {
            is = attachment.getFile()[0].getInputStream();// 获取文件流
            String attachmentpath = CommonUtil.getAttachmentFilePath();
            // 上传文件
            MultipartFile dataFile = attachment.getFile()[0];
            // 源文件名
            String originalFileName = dataFile.getOriginalFilename();
            // 后缀，无后缀时为空
            int dotIndex = originalFileName.lastIndexOf(".");
            // lastIndexOf takes the last dot, so report.v2.csv gives .csv, and a name with no dot
            // gives an empty suffix.
            String suffix = dotIndex >= 0 ? originalFileName.substring(dotIndex) : "";
            // The configured path is joined directly to the file name, so any trailing separator
            // must already be part of it.
            attachmentpath = attachmentpath + CommonUtil.getUUID() + suffix;
            FileUtils.copyInputStreamToFile(is, new File(attachmentpath));
            attachment.setName(originalFileName);
            attachment.setPath(attachmentpath);
            // The switch has only a default branch, so every attachment type is saved the same
            // way.
            switch (attachment.getType()) {
                    default:
                        //默认保存附件
                        insert(attachment);
                        break;
            }
        } catch (Exception e) {
            // Logs the failure and rethrows it, so the transaction rolls back the insert.
            logger.error("附件上传出错", e);
            throw e;
        }
    }
}
