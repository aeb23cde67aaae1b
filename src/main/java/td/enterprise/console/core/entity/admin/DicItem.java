/*
 * DicItem row of `dic_item`, linked to a dictionary by dicId and to a parent item by parentId.
 */
package td.enterprise.console.core.entity.admin;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DicItem {
    private Integer id;
    private Integer dicId;
    private Integer parentId;
    private String dicItemKey;
    private String dicItemValue;
    /**
     * Transient, so it is never read or written as a column.
     */
    private transient List<DicItem> dicItems;
}
