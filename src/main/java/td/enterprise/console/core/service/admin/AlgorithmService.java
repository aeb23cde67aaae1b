/*
 * Spring service for algorithm records: paged search, save with a uniqueness check on the code,
 * lookup by example, and resolving an algorithm's handling script path through ScriptInfoService.
 * Every public method runs in a read-write transaction on the console transaction manager that
 * rolls back on any Throwable, so a BusinessException thrown during a save rolls back its writes.
 */
package td.enterprise.console.core.service.admin;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import td.enterprise.console.core.dao.admin.AlgorithmDao;
import td.enterprise.console.core.entity.admin.Algorithm;
import td.enterprise.console.core.entity.admin.ScriptInfo;
import td.enterprise.console.core.page.admin.AlgorithmPage;
import td.enterprise.dmp.base.service.BaseService;
import td.enterprise.dmp.common.exception.BusinessException;

@Service("algorithmService")
@Transactional(value = "consoleTransactionManager", readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = Throwable.class)
public class AlgorithmService extends BaseService<Algorithm> {
    public final static Logger logger = Logger.getLogger(AlgorithmService.class);
    @Autowired
    private AlgorithmDao dao;
    @Autowired
    private ScriptInfoService scriptInfoService;

    @Override
    public AlgorithmDao getDao() {
        return dao;
    }

    /**
     * Runs the count query first and stores the total on the pager before fetching rows, so the
     * list query can page against that total.
     */
    public List<Algorithm> queryWithSearchByList(AlgorithmPage page) {
        int count = dao.queryWithSearchByCount(page);
        page.getPager().setRowCount(count);
        return dao.queryWithSearchByList(page);
    }

    /**
     * Rejects a null or empty code, then inserts when id is null and otherwise updates only
     * non-null fields, returning the same object it was given.
     */
    public Algorithm saveOrUpdate(Algorithm algorithm) {
        if (algorithm.getCode() != null && !"".equals(algorithm.getCode())) {
            // Another row with the same code rejects the save; the row being updated keeps its own code.
            List<Algorithm> algorithmList = dao.findAlgorithmsByCode(algorithm.getCode());
            for (Algorithm existing : algorithmList) {
                // For a new algorithm (id null) any row with the same code throws, because an
                // existing row's id never equals null.
                if (!existing.getId().equals(algorithm.getId())) {
                    throw new BusinessException("模型算法代码不能重复");
                }
            }
            if (algorithm.getId() == null) {
                dao.insert(algorithm);
            } else {
                dao.updateByPrimaryKeySelective(algorithm);
            }
            return algorithm;
        } else {
            throw new BusinessException("模型算法代码不能为空");
        }
    }

    public List<Algorithm> queryByAlgorithm(Algorithm algorithm) {
        return dao.queryByAlgorithm(algorithm);
    }

    /**
     * Follows the algorithm's handleScriptId to its ScriptInfo and returns the script path,
     * throwing BusinessException when either record is missing.
     */
    public String getScriptInfoByAlgorithmId(Integer id) throws Exception {
        logger.info("AlgorithmId is: " + id);
        Algorithm alg = dao.selectByPrimaryKey(id);
        if (alg == null) {
            throw new BusinessException("找不到该算法");
        }
        logger.info("handle script id:" + alg.getHandleScriptId());
        ScriptInfo scriptInfo = scriptInfoService.selectByPrimaryKey(alg.getHandleScriptId());
        if (scriptInfo == null) {
            throw new BusinessException("找不到该脚本配置");
        }
        return scriptInfo.getScriptPath();
    }
}
