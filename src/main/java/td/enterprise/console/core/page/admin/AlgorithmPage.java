/*
 * Declares no fields, so BaseDao.queryByList gets no WHERE and pages through every row.
 */
package td.enterprise.console.core.page.admin;

import td.enterprise.dmp.base.page.BasePage;

public class AlgorithmPage extends BasePage {
}
