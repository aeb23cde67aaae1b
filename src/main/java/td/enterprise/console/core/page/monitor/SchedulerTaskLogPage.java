/*
 * Declares no fields, so BaseDao.queryByList gets no WHERE and pages through every row.
 */
package td.enterprise.console.core.page.monitor;

import td.enterprise.dmp.base.page.BasePage;

public class SchedulerTaskLogPage extends BasePage {
}
