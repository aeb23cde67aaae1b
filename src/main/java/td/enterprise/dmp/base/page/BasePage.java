package td.enterprise.dmp.base.page;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BasePage {
    /**
     * Must stay non-null: queryByList calls getPager() with no check.
     */
    private Pager pager = new Pager();
    /** search text of the queryWithSearch statements */
    private String q;
}
