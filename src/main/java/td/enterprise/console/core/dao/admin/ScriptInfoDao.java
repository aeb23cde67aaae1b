package td.enterprise.console.core.dao.admin;

import java.util.List;

import td.enterprise.console.core.entity.admin.ScriptInfo;
import td.enterprise.dmp.base.dao.BaseDao;

/**
 * BaseDao's CRUD uses table `script_info`; scriptPath maps to column script_path.
 */
public interface ScriptInfoDao extends BaseDao<ScriptInfo> {

    ScriptInfo findScriptInfoByCode(String code);

    List<ScriptInfo> queryByScriptInfo(ScriptInfo scriptInfo);

    /**
     * Rows with the same name or the same code as the argument, other than the row with its id
     * (a null id, a new script, excludes none).
     */
    List<ScriptInfo> checkScriptInfoNameAndCode(ScriptInfo scriptInfo);
}
