package td.enterprise.console.core.service.admin;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.*;

import org.apache.commons.io.FileUtils;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.web.multipart.MultipartFile;

import td.enterprise.console.core.BaseTest;
import td.enterprise.console.core.entity.admin.*;
import td.enterprise.dmp.common.exception.BusinessException;

public class MetaDataServiceTest extends BaseTest {

    @Autowired
    private MetaDataModelService metaDataModelService;
    @Autowired
    private MetaDataHandleService metaDataHandleService;
    @Autowired
    private AttachmentService attachmentService;
    @Autowired
    private CalcObjectService calcObjectService;

    private Attachment attachment(String name, byte[] data) {
        Attachment attachment = new Attachment();
        attachment.setAttr1("t" + System.nanoTime());
        attachment.setFile(new MultipartFile[] { new MockMultipartFile("file", name, null, data) });
        return attachment;
    }

    private byte[] zip(String charset, String entry) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zipStream = new ZipOutputStream(out, Charset.forName(charset));
        zipStream.putNextEntry(new ZipEntry(entry));
        zipStream.write('x');
        zipStream.close();
        return out.toByteArray();
    }

    private Map param(CalcObject calcObject) throws Exception {
        return new ObjectMapper().readValue(calcObject.getParam(), Map.class);
    }

    private void refused(Callable<?> call, String message) throws Exception {
        BusinessException exception = assertThrows(BusinessException.class, call::call);
        assertEquals(message, exception.getMessage());
    }

    private Map queue(Callable<CalcObject> request, String folder, String type) throws Exception {
        CalcObject calcObject = request.call();
        refused(request, calcObject.getName() + "未处理完成，不能发起新任务");
        assertEquals(type, calcObject.getType());
        Map param = param(calcObject);
        assertEquals("localhost3306consoleconsoleconsole", "" + param.get("mysqlHost") + param.get("mysqlPort")
                + param.get("metaDBUser") + param.get("metaDBPwd") + param.get("metaDB"));
        assertTrue(calcObject.getAttr1().startsWith("target/share/metadata/" + folder + "/"));
        assertEquals(param.get("bpFilePath") + "/" + param.get("bpFile"), calcObject.getAttr1());
        return param;
    }

    @Test
    public void upload() throws Exception {
        Attachment attachment = attachment("r.tar.gz", "hi".getBytes());
        attachment.setType(1);
        attachment.setCalcId(attachment.getAttr1());
        attachmentService.upload(attachment);
        assertTrue(attachment.getPath().matches("target/attachment/\\w{32}\\.gz"));
        assertEquals("hi", FileUtils.readFileToString(new File(attachment.getPath()), "UTF-8"));
        assertEquals("r.tar.gz", attachmentService.getByCalcId(attachment.getCalcId()).getName());
    }

    @Test
    public void handle() throws Exception {
        String tenantId = "t" + System.nanoTime();
        queue(() -> metaDataHandleService.metaDataBackUp(tenantId, "u", "l"), "backup", "备份");
        CalcObject backup = calcObjectService.queryMaxByCode("metaDataModelBackUp", tenantId);
        backup.setCalcStatus(1);
        calcObjectService.updateByPrimaryKeySelective(backup);
        queue(() -> metaDataHandleService.metaDataCleanUp(tenantId, "u", "l"), "cleanup", "清空");
        assertEquals(backup.getAttr1(), queue(() -> metaDataHandleService.metaDataRestore(tenantId, "u", "l", backup.getId()), "restore", "还原").get("restoreFile"));
        refused(() -> metaDataHandleService.metaDataBackUp(tenantId, "u", "l"), backup.getName() + "未处理完成，不能发起新任务");
        backup.setCalcStatus(2);
        calcObjectService.updateByPrimaryKeySelective(backup);
        assertEquals(tenantId, metaDataHandleService.metaDataBackUp(tenantId, "u", "l").getTenantId());
    }

    @Test
    public void importModel() throws Exception {
        String name = "m" + System.nanoTime();
        Attachment attachment = attachment(name + ".zip", zip("UTF-8", name + "/a.txt"));
        CalcObject calcObject = metaDataModelService.importMetaDataModel(attachment);
        Map param = param(calcObject);
        assertEquals(attachment.getPath() + name + "1,2,3" + attachment.getAttr1(), "" + param.get("folderPath") + param.get("params") + param.get("caCode"));
        assertEquals("x", FileUtils.readFileToString(new File(attachment.getPath() + name, "a.txt"), "UTF-8"));
        assertEquals(7, (int) attachmentService.getByCalcId("" + calcObject.getId()).getType());
        refused(() -> metaDataModelService.importMetaDataModel(attachment("m.txt", zip("UTF-8", "m/a"))), "请上传zip文件");
        refused(() -> metaDataModelService.importMetaDataModel(attachment("m.zip", zip("GBK", "中文/a"))), "压缩文件不能包含中文目录");
        refused(() -> metaDataModelService.importMetaDataModel(attachment("m.zip", zip("UTF-8", "a"))), "解压文件异常");
    }

    @Test
    public void exportModel() throws Exception {
        CalcObject calcObject = metaDataModelService.exportMetaDataModel("t", "p", "cb", "cr");
        Attachment attachment = attachmentService.getByCalcId("" + calcObject.getId());
        assertEquals(8, (int) attachment.getType());
        assertEquals("导出", calcObject.getType());
        assertEquals(attachment.getPath() + "p", "" + param(calcObject).get("folderPath") + param(calcObject).get("params"));
    }
}
