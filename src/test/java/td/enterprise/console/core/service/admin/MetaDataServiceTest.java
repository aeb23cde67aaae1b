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
    private MetaDataModelService s;
    @Autowired
    private MetaDataHandleService hs;
    @Autowired
    private AttachmentService as;
    @Autowired
    private CalcObjectService cs;

    private Attachment att(String name, byte[] data) {
        Attachment a = new Attachment();
        a.setAttr1("t" + System.nanoTime());
        a.setFile(new MultipartFile[] { new MockMultipartFile("f", name, null, data) });
        return a;
    }

    private byte[] zip(String cs, String entry) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream z = new ZipOutputStream(out, Charset.forName(cs));
        z.putNextEntry(new ZipEntry(entry));
        z.write('x');
        z.close();
        return out.toByteArray();
    }

    private Map param(CalcObject o) throws Exception {
        return new ObjectMapper().readValue(o.getParam(), Map.class);
    }

    private void refused(Callable<?> c, String msg) throws Exception {
        try {
            c.call();
            fail();
        } catch (BusinessException e) {
            assertEquals(msg, e.getMessage());
        }
    }

    private Map queue(Callable<CalcObject> c, String dir, String type) throws Exception {
        CalcObject o = c.call();
        refused(c, o.getName() + "未处理完成，不能发起新任务");
        assertEquals(type, o.getType());
        Map p = param(o);
        assertEquals("localhost3306consoleconsoleconsole", "" + p.get("mysqlHost") + p.get("mysqlPort")
                + p.get("metaDBUser") + p.get("metaDBPwd") + p.get("metaDB"));
        assertTrue(o.getAttr1().startsWith("target/share/metadata/" + dir + "/"));
        assertEquals(p.get("bpFilePath") + "/" + p.get("bpFile"), o.getAttr1());
        return p;
    }

    @Test
    public void upload() throws Exception {
        Attachment a = att("r.tar.gz", "hi".getBytes());
        a.setType(1);
        a.setCalcId(a.getAttr1());
        as.upload(a);
        assertTrue(a.getPath().matches("target/attachment/\\w{32}\\.gz"));
        assertEquals("hi", FileUtils.readFileToString(new File(a.getPath()), "UTF-8"));
        assertEquals("r.tar.gz", as.getByCalcId(a.getCalcId()).getName());
    }

    @Test
    public void handle() throws Exception {
        String t = "t" + System.nanoTime();
        queue(() -> hs.metaDataBackUp(t, "u", "l"), "backup", "备份");
        CalcObject b = cs.queryMaxByCode("metaDataModelBackUp", t);
        b.setCalcStatus(1);
        cs.updateByPrimaryKeySelective(b);
        queue(() -> hs.metaDataCleanUp(t, "u", "l"), "cleanup", "清空");
        assertEquals(b.getAttr1(), queue(() -> hs.metaDataRestore(t, "u", "l", b.getId()), "restore", "还原").get("restoreFile"));
        refused(() -> hs.metaDataBackUp(t, "u", "l"), b.getName() + "未处理完成，不能发起新任务");
        b.setCalcStatus(2);
        cs.updateByPrimaryKeySelective(b);
        assertEquals(t, hs.metaDataBackUp(t, "u", "l").getTenantId());
    }

    @Test
    public void importModel() throws Exception {
        String n = "m" + System.nanoTime();
        Attachment a = att(n + ".zip", zip("UTF-8", n + "/a.txt"));
        CalcObject c = s.importMetaDataModel(a);
        Map p = param(c);
        assertEquals(a.getPath() + n + "1,2,3" + a.getAttr1(), "" + p.get("folderPath") + p.get("params") + p.get("caCode"));
        assertTrue(new File(a.getPath() + n + ".zip").isFile());
        assertEquals("x", FileUtils.readFileToString(new File(a.getPath() + n, "a.txt"), "UTF-8"));
        assertEquals(7, (int) as.getByCalcId("" + c.getId()).getType());
        refused(() -> s.importMetaDataModel(att("m.txt", zip("UTF-8", "m/a"))), "请上传zip文件");
        refused(() -> s.importMetaDataModel(att("m.zip", zip("GBK", "中文/a"))), "压缩文件不能包含中文目录");
        refused(() -> s.importMetaDataModel(att("m.zip", zip("UTF-8", "a"))), "解压文件异常");
    }

    @Test
    public void exportModel() throws Exception {
        CalcObject c = s.exportMetaDataModel("t", "p", "cb", "cr");
        Attachment a = as.getByCalcId("" + c.getId());
        assertEquals(8, (int) a.getType());
        assertEquals("导出", c.getType());
        assertEquals(a.getPath() + "p", "" + param(c).get("folderPath") + param(c).get("params"));
    }
}
