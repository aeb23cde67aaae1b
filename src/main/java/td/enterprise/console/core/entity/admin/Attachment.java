/*
 * Attachment row of `attachment`. Insert and update through AttachmentDao write only its non-null,
 * non-transient fields, so calcCode, for example, goes to calc_code.
 */
package td.enterprise.console.core.entity.admin;

import lombok.Getter;
import lombok.Setter;
import org.springframework.web.multipart.MultipartFile;

@Getter
@Setter
public class Attachment {
    private Integer id;
    private String name;
    private String path;
    private Integer type;
    private String calcId;
    private String calcCode;
    private String calcType;
    private String description;
    private String attr1;
    private String attr2;
    private String attr3;
    private String attr4;
    private String attr5;
    private String createBy;
    private String creator;
    /**
     * Being transient, the uploaded files are skipped by BaseSqlProvider and never become a
     * column.
     */
    private transient MultipartFile[] file;
}
