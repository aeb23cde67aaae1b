package td.enterprise.console.core.service.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import td.enterprise.console.core.BaseTest;
import td.enterprise.console.core.entity.admin.EtlRule;
import td.enterprise.dmp.base.page.BasePage;

public class EtlRuleServiceTest extends BaseTest {

    @Autowired
    private EtlRuleService etlRuleService;

    @Test
    public void crudRoundTrip() throws Exception {
        EtlRule rule = new EtlRule();
        rule.setName("rule-a");
        etlRuleService.insert(rule);
        EtlRule other = new EtlRule();
        other.setName("rule-b");
        etlRuleService.insert(other);

        rule.setName("rule-a2");
        etlRuleService.updateByPrimaryKeySelective(rule);
        assertEquals("rule-a2", etlRuleService.selectByPrimaryKey(rule.getId()).getName());

        BasePage page = new BasePage();
        int count = etlRuleService.queryByCount(page);
        page.getPager().setPageSize(1);
        page.getPager().setPageNo(count);
        assertEquals("rule-b", etlRuleService.queryByList(page).get(0).getName());
        assertEquals(1, etlRuleService.queryByList(page).size());

        etlRuleService.remove(other.getId());
        assertNull(etlRuleService.selectByPrimaryKey(other.getId()));
        assertEquals(count - 1, etlRuleService.queryByCount(page));
    }
}
