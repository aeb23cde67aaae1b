/*
 * Exercises the algorithm and script-info services against the database inside the rolled-back
 * test transaction: searching and example queries, the save rules on code, resolving an
 * algorithm's script path, and script lookups and clash checks. The helpers save rows and return
 * them with their generated ids, which later assertions compare.
 */
package td.enterprise.console.core.service.admin;

import static org.junit.Assert.*;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import td.enterprise.console.core.BaseTest;
import td.enterprise.console.core.entity.admin.Algorithm;
import td.enterprise.console.core.entity.admin.ScriptInfo;
import td.enterprise.console.core.page.admin.AlgorithmPage;
import td.enterprise.dmp.common.exception.BusinessException;

public class AlgorithmServiceTest extends BaseTest {

    @Autowired
    private AlgorithmService algorithmService;
    @Autowired
    private ScriptInfoService scriptInfoService;

    /**
     * Saves through saveOrUpdate, so the code rules checked below apply here too; the returned
     * algorithm carries its id.
     */
    private Algorithm algorithm(String code, Integer scriptId) {
        Algorithm algorithm = new Algorithm();
        algorithm.setCode(code);
        algorithm.setHandleScriptId(scriptId);
        return algorithmService.saveOrUpdate(algorithm);
    }

    private ScriptInfo script(String name, String code) {
        ScriptInfo script = new ScriptInfo();
        script.setName(name);
        script.setCode(code);
        script.setScriptPath("/scripts/" + code + ".sh");
        scriptInfoService.insert(script);
        return script;
    }

    @Test
    public void searchAndQueryByExample() {
        algorithm("at-search-1", null);
        Algorithm second = algorithm("at-search-2", null);
        AlgorithmPage page = new AlgorithmPage();
        page.setQ("at-search-");
        // The later-saved code is expected first, and the query itself fills the page's pager with
        // the row count of 2.
        assertEquals("at-search-2", algorithmService.queryWithSearchByList(page).get(0).getCode());
        assertEquals(2, page.getPager().getRowCount());
        Algorithm example = new Algorithm();
        example.setCode("at-search-2");
        assertEquals(second.getId(), algorithmService.queryByAlgorithm(example).get(0).getId());
    }

    @Test
    public void saveOrUpdateRules() {
        Algorithm algorithm = algorithm("at-save", 7);
        algorithm.setHandleScriptId(8);
        // The algorithm already has an id, so this save updates it instead of inserting a new row.
        algorithmService.saveOrUpdate(algorithm);
        assertEquals(Integer.valueOf(8), algorithmService.selectByPrimaryKey(algorithm.getId()).getHandleScriptId());
        // An empty code fails with the empty-code message, and reusing "at-save" fails with the
        // duplicate-code message.
        for (String code : new String[] { "", "at-save" }) {
            BusinessException exception = assertThrows(BusinessException.class, () -> algorithm(code, null));
            assertEquals(code.isEmpty() ? "模型算法代码不能为空" : "模型算法代码不能重复", exception.getMessage());
        }
    }

    @Test
    public void scriptPathOfAlgorithm() throws Exception {
        ScriptInfo script = script("at-script", "at-script");
        assertEquals("/scripts/at-script.sh", algorithmService.getScriptInfoByAlgorithmId(algorithm("at-path", script.getId()).getId()));
        // Script id -1 matches no script, so this algorithm exists but its script cannot be found.
        Integer noScript = algorithm("at-noscript", -1).getId();
        // Id -1 matches no algorithm and gives the algorithm-not-found message, while noScript
        // gives the script-not-found message.
        for (Integer id : new Integer[] { -1, noScript }) {
            BusinessException exception = assertThrows(BusinessException.class, () -> algorithmService.getScriptInfoByAlgorithmId(id));
            assertEquals(id == -1 ? "找不到该算法" : "找不到该脚本配置", exception.getMessage());
        }
    }

    @Test
    public void scriptInfoLookups() {
        ScriptInfo script = script("st-name", "st-code");
        assertEquals(script.getId(), scriptInfoService.findScriptInfoByCode("st-code").getId());
        assertEquals(1, scriptInfoService.queryByScriptInfo(script).size());
        // A saved script does not clash with itself; another record that shares only its name, or
        // only its code, yields one clash.
        assertTrue(scriptInfoService.checkScriptInfoNameAndCode(script).isEmpty());
        ScriptInfo other = new ScriptInfo();
        other.setName("st-name");
        assertEquals(1, scriptInfoService.checkScriptInfoNameAndCode(other).size());
        other.setName("other");
        other.setCode("st-code");
        assertEquals(1, scriptInfoService.checkScriptInfoNameAndCode(other).size());
    }
}
