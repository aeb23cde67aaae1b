/*
 * A non-null calcObjectLogId becomes the only WHERE filter when this page is passed to BaseDao's
 * list or count.
 */
package td.enterprise.console.core.page.monitor;

import lombok.Getter;
import lombok.Setter;
import td.enterprise.dmp.base.page.BasePage;

@Getter
@Setter
public class SubCalcObjectLogPage extends BasePage {
    private Integer calcObjectLogId;
}
