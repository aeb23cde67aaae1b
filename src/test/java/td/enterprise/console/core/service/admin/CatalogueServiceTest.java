/*
 * Covers several catalogue services in one class: cache info, email job inputs, SMTP servers and
 * templates, FTP client and server configs, and ETL rule definitions. Most tests insert a row with
 * a distinctive ct- value, fetch it back by code or by example, and search with q set to a shorter
 * piece of that value, expecting that row first and a pager row count of 1; this only holds if no
 * other stored row matches the same text.
 */
package td.enterprise.console.core.service.admin;

import static org.junit.Assert.*;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import td.enterprise.console.core.BaseTest;
import td.enterprise.console.core.entity.admin.*;
import td.enterprise.console.core.page.admin.*;

public class CatalogueServiceTest extends BaseTest {

    @Autowired
    private CacheinfoService cacheinfoService;
    @Autowired
    private EmailSendJobInputService emailSendJobInputService;
    @Autowired
    private EmailServerConfigService emailServerConfigService;
    @Autowired
    private EmailTemplateService emailTemplateService;
    @Autowired
    private FtpClientConfigService ftpClientConfigService;
    @Autowired
    private FtpServerConfigService ftpServerConfigService;
    @Autowired
    private EtlRuleDefinitionService etlRuleDefinitionService;

    @Test
    public void cacheinfo() throws Exception {
        Cacheinfo cache = new Cacheinfo();
        cache.setName("ct-cache");
        cacheinfoService.insert(cache);
        // A query by example with the name just set returns the inserted row.
        assertEquals(cache.getId(), cacheinfoService.queryByCacheinfo(cache).get(0).getId());
        CacheinfoPage page = new CacheinfoPage();
        page.setQ("ct-cach");
        assertEquals("ct-cache", cacheinfoService.queryWithSearchByList(page).get(0).getName());
        // The search query fills the page's pager with the number of matching rows.
        assertEquals(1, page.getPager().getRowCount());
    }

    @Test
    public void email() throws Exception {
        EmailSendJobInput done = new EmailSendJobInput();
        // Status 2 marks a job that findValid is expected to leave out; status 1 is expected to be
        // included.
        done.setStatus(2);
        emailSendJobInputService.insert(done);
        EmailSendJobInput valid = new EmailSendJobInput();
        valid.setStatus(1);
        emailSendJobInputService.insert(valid);
        List<Integer> ids = emailSendJobInputService.findValid().stream().map(EmailSendJobInput::getId).collect(Collectors.toList());
        // Both membership checks must hold, since other valid rows may already exist.
        assertTrue(ids.contains(valid.getId()) && !ids.contains(done.getId()));

        EmailServerConfig server = new EmailServerConfig();
        server.setCode("ct-smtp");
        emailServerConfigService.insert(server);
        assertEquals(server.getId(), emailServerConfigService.find("ct-smtp").getId());
        assertEquals(1, emailServerConfigService.queryByEmailServerConfig(server).size());
        EmailServerConfigPage serverPage = new EmailServerConfigPage();
        serverPage.setQ("ct-smt");
        assertEquals("ct-smtp", emailServerConfigService.queryWithSearchByList(serverPage).get(0).getCode());
        assertEquals(1, serverPage.getPager().getRowCount());

        EmailTemplate template = new EmailTemplate();
        template.setCode("ct-mail");
        emailTemplateService.insert(template);
        assertEquals(template.getId(), emailTemplateService.findByEmailTemplateCode("ct-mail").getId());
        assertEquals(1, emailTemplateService.queryByEmailTemplate(template).size());
        EmailTemplatePage templatePage = new EmailTemplatePage();
        templatePage.setQ("ct-mai");
        assertEquals("ct-mail", emailTemplateService.queryWithSearchByList(templatePage).get(0).getCode());
        assertEquals(1, templatePage.getPager().getRowCount());
    }

    @Test
    public void ftp() throws Exception {
        FtpClientConfig client = new FtpClientConfig();
        client.setCategoryCode("ct-category");
        ftpClientConfigService.insert(client);
        // The client config is looked up by its category code.
        assertEquals(client.getId(), ftpClientConfigService.selectByCode("ct-category").getId());

        FtpServerConfig server = new FtpServerConfig();
        server.setCode("ct-ftp");
        ftpServerConfigService.insert(server);
        assertEquals(server.getId(), ftpServerConfigService.selectByCode("ct-ftp").getId());
        assertEquals(1, ftpServerConfigService.queryByFtpServerConfig(server).size());
        FtpServerConfigPage page = new FtpServerConfigPage();
        page.setQ("ct-ft");
        assertEquals("ct-ftp", ftpServerConfigService.queryWithSearchByList(page).get(0).getCode());
        assertEquals(1, page.getPager().getRowCount());
    }

    @Test
    public void etlRuleDefinitions() throws Exception {
        // Three rules share business type -7, which no other stored rules are expected to use;
        // attr1 repeats a.
        for (String attr1 : new String[] { "a", "a", "b" }) {
            EtlRuleDefinition rule = new EtlRuleDefinition();
            rule.setBusinessType(-7);
            rule.setAttr1(attr1);
            etlRuleDefinitionService.insert(rule);
        }
        Map<String, List<EtlRuleDefinition>> mapping = etlRuleDefinitionService.buildRuleMapping(-7);
        // The mapping groups rules by attr1: a holds two rules and b holds one, so there are two
        // keys.
        assertEquals(2, mapping.size());
        assertEquals(2, mapping.get("a").size());
        assertEquals(1, mapping.get("b").size());
    }
}
