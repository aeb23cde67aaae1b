/*
 * Mapper for the `dic` table: BaseDao CRUD plus a searched count and list, a lookup by dictionary
 * name, and that dictionary's flat name/key/value rows.
 */
package td.enterprise.console.core.dao.admin;

import java.util.List;

import td.enterprise.console.core.entity.admin.Dic;
import td.enterprise.console.core.entity.admin.DicItemColl;
import td.enterprise.console.core.page.admin.DicPage;
import td.enterprise.dmp.base.dao.BaseDao;

public interface DicDao extends BaseDao<Dic> {

    Integer queryWithSearchByCount(DicPage page);

    List<Dic> queryWithSearchByList(DicPage page);

    Dic findByDicName(String dicName);

    List<DicItemColl> queryDicItemCollByDicName(String dicName);
}
