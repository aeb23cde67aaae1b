/*
 * Loads the Spring context from applicationContext.xml and drives three services in turn. It saves
 * a parameter and reads it back by its key, then inserts a dictionary and prints one page of
 * dictionaries, then asks the metadata service for a backup. A runtime failure of the backup
 * request is printed, while a failure of any earlier step ends main with the exception once the
 * context has closed.
 */
package td.enterprise.console.core;

import java.util.List;

import org.springframework.context.support.ClassPathXmlApplicationContext;

import td.enterprise.console.core.entity.admin.CalcObject;
import td.enterprise.console.core.entity.admin.Dic;
import td.enterprise.console.core.entity.admin.Param;
import td.enterprise.console.core.page.admin.DicPage;
import td.enterprise.console.core.service.admin.DicService;
import td.enterprise.console.core.service.admin.MetaDataHandleService;
import td.enterprise.console.core.service.admin.ParamService;

/**
 * Starts the service layer from applicationContext.xml and runs a few of its jobs.
 */
public class ConsoleExample {

    public static void main(String[] args) throws Exception {
        // Try-with-resources closes the context, and with it its beans, even when a step throws.
        try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("applicationContext.xml")) {
            ParamService paramService = context.getBean(ParamService.class);
            Param param = new Param();
            param.setParamKey("example.key");
            // The timestamp makes the value differ on each run, so the reread shows what this run
            // saved.
            param.setParamValue("example value " + System.currentTimeMillis());
            param.setIsPassword(false);
            paramService.saveParam(param);
            Param saved = paramService.findByParamKey("example.key");
            System.out.println("param " + saved.getId() + ": " + saved.getParamKey() + " = " + saved.getParamValue());

            Dic dic = new Dic();
            // Timestamped so that repeated runs insert distinct names.
            dic.setName("EXAMPLE_DICT_" + System.currentTimeMillis());
            DicService dicService = context.getBean(DicService.class);
            dicService.insert(dic);
            // A bare DicPage keeps the default pager, page 1 with 10 rows.
            DicPage page = new DicPage();
            List<Dic> dics = dicService.queryWithSearchByList(page);
            System.out.println("dictionaries: " + page.getPager().getRowCount() + " in all, this page:");
            for (Dic d : dics) {
                System.out.println("  " + d.getId() + " " + d.getName());
            }

            // Only runtime exceptions from the backup are caught, so a failed backup is printed
            // and the context still closes normally.
            try {
                CalcObject backup = context.getBean(MetaDataHandleService.class).metaDataBackUp("example-tenant", "example", "example");
                System.out.println("backup queued: id " + backup.getId() + ", " + backup.getName() + ", dump " + backup.getAttr1());
            } catch (RuntimeException e) {
                System.out.println("backup not queued: " + e.getMessage());
            }
        }
    }
}
