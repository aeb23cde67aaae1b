/*
 * Loads the ETL rule definitions for one business type and groups them by their attr1 value.
 * buildRuleMapping calls queryByBusinessType and then sorts the returned list into buckets in a
 * single pass. Calls run in a consoleTransactionManager transaction that rolls back on any
 * Throwable.
 */
package td.enterprise.console.core.service.admin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import td.enterprise.console.core.dao.admin.EtlRuleDefinitionDao;
import td.enterprise.console.core.entity.admin.EtlRuleDefinition;
import td.enterprise.dmp.base.service.BaseService;

/**
 * ETL规则定义表 服务类
 */
@Service("etlRuleDefinitionService")
@Transactional(value = "consoleTransactionManager", readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = { Throwable.class })
public class EtlRuleDefinitionService extends BaseService<EtlRuleDefinition> {

    public static final Logger logger = Logger.getLogger(EtlRuleDefinitionService.class);

    @Autowired
    private EtlRuleDefinitionDao dao;

    @Override
    public EtlRuleDefinitionDao getDao() {
        return dao;
    }

    //get rules by businessType, grouped by attr1
    public Map<String, List<EtlRuleDefinition>> buildRuleMapping(Integer businessType){
        List<EtlRuleDefinition> etlRuleDefinitionList = this.queryByBusinessType(businessType);
        // Example: rules A (attr1 "x"), B ("y") and C ("x") give {x=[A, C], y=[B]}. Each list
        // keeps the query order, the key order of the HashMap is not defined, and a null attr1
        // forms its own group under the null key.
        Map<String, List<EtlRuleDefinition>> map = new HashMap<String, List<EtlRuleDefinition>>();
        for (EtlRuleDefinition etlRuleDefinition : etlRuleDefinitionList) {
            String attr1 = etlRuleDefinition.getAttr1();
            // A bucket is created the first time an attr1 value appears. Later rules with that
            // value are appended to the same list.
            if (!map.containsKey(attr1))
                map.put(attr1, new ArrayList<EtlRuleDefinition>());
            List<EtlRuleDefinition> bizRules = map.get(attr1);
            bizRules.add(etlRuleDefinition);
        }
        return map;
    }

    public List<EtlRuleDefinition> queryByBusinessType(Integer businessType) {
        return dao.queryByBusinessType(businessType);
    }

}
