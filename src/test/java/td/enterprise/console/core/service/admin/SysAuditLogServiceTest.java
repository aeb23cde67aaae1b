package td.enterprise.console.core.service.admin;

import static org.junit.Assert.*;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.tendcloud.enterprise.um.umic.entity.User;
import com.tendcloud.enterprise.um.umic.util.UserInfoUtil;

import td.enterprise.console.core.BaseTest;
import td.enterprise.console.core.entity.admin.SysAuditLog;
import td.enterprise.dmp.base.page.BasePage;

public class SysAuditLogServiceTest extends BaseTest {

    @Autowired
    private SysAuditLogService auditLogService;

    @After
    public void signOut() {
        UserInfoUtil.setUser(null);
    }

    private SysAuditLog last() {
        BasePage page = new BasePage();
        page.getPager().setPageEnabled(false);
        List<SysAuditLog> logs = auditLogService.queryByList(page);
        return logs.get(logs.size() - 1);
    }

    @Test
    public void insertAuditLongFromSignedInUser() {
        User user = new User();
        user.setTenantId(12);
        user.setLoginName("alice");
        user.setName("Alice");
        UserInfoUtil.setUser(user);
        auditLogService.insertAuditLong("console", 3, "update", "param", "p1", true, "al-ok",
                Collections.singletonMap("v", 1), Collections.singletonMap("v", 2));
        SysAuditLog log = last();
        assertEquals("12", log.getTenantId());
        assertEquals("3", log.getProjectId());
        assertEquals("alice", log.getActorUmId());
        assertEquals("Alice", log.getActorName());
        assertEquals("1", log.getResult());
        assertEquals("{\"v\":1}", log.getBeforeValue());
        assertEquals("{\"v\":2}", log.getAfterValue());
        assertNotNull(log.getCreateTime());

        auditLogService.insertAuditLong("console", 0, "delete", "param", "p1", false, "al-failed", null, null);
        assertEquals("2", last().getResult());
        assertNull(last().getBeforeValue());
    }
}
