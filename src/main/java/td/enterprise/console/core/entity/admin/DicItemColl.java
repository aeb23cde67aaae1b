/*
 * Flat name, key and value row returned by DicDao.queryDicItemCollByDicName.
 */
package td.enterprise.console.core.entity.admin;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DicItemColl {
    private String dicName;
    private String dicItemKey;
    private String dicItemValue;
}
