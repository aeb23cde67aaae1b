package td.enterprise.console.core.service.admin;

import static org.junit.Assert.*;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import td.enterprise.console.core.BaseTest;
import td.enterprise.console.core.entity.admin.Param;
import td.enterprise.console.core.page.admin.ParamPage;
import td.enterprise.dmp.common.exception.BusinessException;

public class ParamServiceTest extends BaseTest {

    @Autowired
    private ParamService paramService;

    private Param param(String key, String value, boolean password) throws Exception {
        Param param = new Param();
        param.setParamKey(key);
        param.setParamValue(value);
        param.setIsPassword(password);
        paramService.saveParam(param);
        return param;
    }

    @Test
    public void queries() throws Exception {
        Param param = param("pt.query.a", "1", false);
        param("pt.query.b", "2", false);
        ParamPage page = new ParamPage();
        page.setQ("pt.query.");
        page.getPager().setPageSize(1);
        assertEquals("pt.query.b", paramService.queryWithSearchByList(page).get(0).getParamKey());
        assertEquals(2, page.getPager().getRowCount());
        Param example = new Param();
        example.setParamValue("1");
        example.setParamKey("pt.query.a");
        assertEquals(param.getId(), paramService.queryByParam(example).get(0).getId());
    }

    @Test
    public void updateParam() throws Exception {
        Param secret = param("pt.secret", "old", true);
        secret.setNewPassword(" ");
        BusinessException exception = assertThrows(BusinessException.class, () -> paramService.updateParam(secret));
        assertEquals("请输入原始密码", exception.getMessage());
        secret.setNewPassword("new");
        paramService.updateParam(secret);
        assertEquals("new", paramService.findByParamKey("pt.secret").getParamValue());

        Param plain = param("pt.plain", "a", false);
        plain.setParamValue("b");
        paramService.updateParam(plain);
        Param read = paramService.selectByPrimaryKey(plain.getId());
        assertEquals("b", read.getParamValue());
        assertNotNull(read.getUpdateTime());
    }

    @Test
    public void saveParamUpsertsByKeyAndKeyClash() throws Exception {
        Param first = param("pt.save", "1", false);
        Param again = param("pt.save", "2", false);
        assertEquals(first.getId(), again.getId());
        assertEquals("2", paramService.findByParamKey("pt.save").getParamValue());

        Param fresh = new Param();
        fresh.setParamKey("pt.save");
        assertTrue(paramService.checkParamKeyName(fresh));
        assertFalse(paramService.checkParamKeyName(first));
    }
}
