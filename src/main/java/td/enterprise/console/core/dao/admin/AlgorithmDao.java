/*
 * Mapper for the `algorithm` table: BaseDao supplies the generated CRUD statements, and this
 * interface adds searches over an AlgorithmPage and list lookups by code or by a sample Algorithm.
 */
package td.enterprise.console.core.dao.admin;

import java.util.List;

import td.enterprise.console.core.entity.admin.Algorithm;
import td.enterprise.console.core.page.admin.AlgorithmPage;
import td.enterprise.dmp.base.dao.BaseDao;

public interface AlgorithmDao extends BaseDao<Algorithm> {

    int queryWithSearchByCount(AlgorithmPage page);

    List<Algorithm> queryWithSearchByList(AlgorithmPage page);

    List<Algorithm> findAlgorithmsByCode(String code);

    List<Algorithm> queryByAlgorithm(Algorithm algorithm);
}
