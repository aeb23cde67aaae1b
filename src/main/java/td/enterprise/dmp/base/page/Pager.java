/*
 * Paging state for BaseDao.queryByList, which reads pageSize rows starting at offset; pageNo 3
 * with size 10 gives offset 20.
 */
package td.enterprise.dmp.base.page;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Pager {
    private int pageNo = 1;
    private int pageSize = 10;
    private int rowCount;
    private boolean pageEnabled = true;

    public int getOffset() {
        return (pageNo - 1) * pageSize;
    }
}
