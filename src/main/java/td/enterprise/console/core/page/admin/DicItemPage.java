/*
 * When passed to BaseDao's list or count, non-null dicId and parentId become equality filters;
 * dicId 3 alone gives WHERE `dic_id` = #{dicId}.
 */
package td.enterprise.console.core.page.admin;

import lombok.Getter;
import lombok.Setter;
import td.enterprise.dmp.base.page.BasePage;

@Getter
@Setter
public class DicItemPage extends BasePage {
    private Integer dicId;
    private Integer parentId;
}
