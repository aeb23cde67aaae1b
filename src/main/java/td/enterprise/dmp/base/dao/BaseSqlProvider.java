/*
 * Each method returns SQL text that MyBatis runs for the matching BaseDao statement. The table
 * name comes from the mapper interface, and the columns, values and filters come from reflection
 * over the non-null, non-static, non-transient fields of the argument. Values stay #{name}
 * placeholders, so MyBatis binds them from the same object's properties.
 */
package td.enterprise.dmp.base.dao;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.ibatis.builder.annotation.ProviderContext;

import td.enterprise.dmp.base.page.BasePage;

/**
 * One SQL provider for the CRUD statements of {@link BaseDao}: the table is the snake_case name of
 * the DAO's entity, the columns the snake_case names of its persistent fields.
 */
public class BaseSqlProvider {

    /**
     * For a Param with only paramKey and paramValue set this yields INSERT INTO `param`
     * (`param_key`, `param_value`) VALUES (#{paramKey}, #{paramValue}); null fields, id included,
     * are left to column defaults.
     */
    public static String insert(Object entity, ProviderContext context) throws IllegalAccessException {
        List<String> columns = new ArrayList<String>();
        List<String> values = new ArrayList<String>();
        for (Field field : nonNullFields(entity)) {
            columns.add(column(field.getName()));
            values.add("#{" + field.getName() + "}");
        }
        return "INSERT INTO " + table(context) + " (" + String.join(", ", columns) + ") VALUES (" + String.join(", ", values) + ")";
    }

    public static String selectByPrimaryKey(ProviderContext context) {
        return "SELECT * FROM " + table(context) + " WHERE id = #{id}";
    }

    public static String updateByPrimaryKeySelective(Object entity, ProviderContext context) throws IllegalAccessException {
        List<String> sets = new ArrayList<String>();
        for (Field field : nonNullFields(entity)) {
            // The id goes only into the WHERE clause, never into SET.
            if (!"id".equals(field.getName())) {
                sets.add(column(field.getName()) + " = #{" + field.getName() + "}");
            }
        }
        return "UPDATE " + table(context) + " SET " + String.join(", ", sets) + " WHERE id = #{id}";
    }

    public static String deleteByPrimaryKey(ProviderContext context) {
        return "DELETE FROM " + table(context) + " WHERE id = #{id}";
    }

    public static String queryByList(BasePage page, ProviderContext context) throws IllegalAccessException {
        // A plain SELECT with the filter; for a DicItemPage with parentId 0 and pageNo 2 it reads
        // SELECT * FROM `dic_item` WHERE `parent_id` = #{parentId} ORDER BY id LIMIT
        // #{pager.offset}, #{pager.pageSize}, bound as offset 10 and size 10.
        String sql = "SELECT * FROM " + table(context) + where(page) + " ORDER BY id";
        if (page.getPager().isPageEnabled()) {
            sql += " LIMIT #{pager.offset}, #{pager.pageSize}";
        }
        return sql;
    }

    public static String queryByCount(BasePage page, ProviderContext context) throws IllegalAccessException {
        return "SELECT COUNT(*) FROM " + table(context) + where(page);
    }

    /** Filters on the non-null fields that the page's own class declares. */
    private static String where(BasePage page) throws IllegalAccessException {
        List<String> conditions = new ArrayList<String>();
        // Only fields declared by the page's runtime class count, so the inherited pager and q
        // never become filters, and a plain BasePage gets none.
        for (Field field : page.getClass() == BasePage.class ? new ArrayList<Field>() : nonNullFields(page)) {
            conditions.add(column(field.getName()) + " = #{" + field.getName() + "}");
        }
        return conditions.isEmpty() ? "" : " WHERE " + String.join(" AND ", conditions);
    }

    /**
     * Column order follows getDeclaredFields, which the JVM does not promise to match source
     * order.
     */
    private static List<Field> nonNullFields(Object target) throws IllegalAccessException {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : target.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())) {
                continue;
            }
            // The fields are private, so access has to be opened before reading them.
            field.setAccessible(true);
            if (field.get(target) != null) {
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Only the mapper's directly declared interfaces are searched; for SchedulerTaskLogDao the
     * BaseDao<SchedulerTaskLog> argument gives `scheduler_task_log`.
     */
    private static String table(ProviderContext context) {
        for (Type type : context.getMapperType().getGenericInterfaces()) {
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == BaseDao.class) {
                return column(((Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0]).getSimpleName());
            }
        }
        throw new IllegalStateException(context.getMapperType() + " does not extend BaseDao<Entity>");
    }

    /** camelCase or PascalCase name to its back-quoted snake_case column. */
    private static String column(String name) {
        // An underscore goes before each capital that follows a lowercase letter or digit, and
        // then everything is lowercased, so EtlErrorRecord becomes `etl_error_record` and attr1
        // stays `attr1`.
        return "`" + name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase() + "`";
    }
}
