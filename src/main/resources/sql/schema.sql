CREATE TABLE `algorithm` (
    `id` INT AUTO_INCREMENT PRIMARY KEY,
    `code` VARCHAR(255),
    `handle_script_id` INT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE `script_info` (
    `id` INT AUTO_INCREMENT PRIMARY KEY,
    `name` VARCHAR(255),
    `code` VARCHAR(255),
    `script_path` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE `cacheinfo` (
    `id` INT AUTO_INCREMENT PRIMARY KEY,
    `name` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE `attachment` (
    `id` INT AUTO_INCREMENT PRIMARY KEY,
    `name` VARCHAR(255),
    `path` VARCHAR(255),
    `type` INT,
    `calc_id` VARCHAR(255),
    `calc_code` VARCHAR(255),
    `calc_type` VARCHAR(255),
    `description` TEXT,
    `attr1` VARCHAR(255),
    `attr2` VARCHAR(255),
    `attr3` VARCHAR(255),
    `attr4` VARCHAR(255),
    `attr5` VARCHAR(255),
    `create_by` VARCHAR(255),
    `creator` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE `calc_object` (
    `id` INT AUTO_INCREMENT PRIMARY KEY,
    `name` VARCHAR(255),
    `code` VARCHAR(255),
    `type` VARCHAR(255),
    `param` TEXT,
    `status` INT,
    `calc_status` INT,
    `tenant_id` VARCHAR(255),
    `data_app_id` VARCHAR(255),
    `attr1` VARCHAR(255),
    `create_by` VARCHAR(255),
    `creator` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE `dic` (
    `id` INT AUTO_INCREMENT PRIMARY KEY,
    `name` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE `dic_item` (
    `id` INT AUTO_INCREMENT PRIMARY KEY,
    `dic_id` INT,
    `parent_id` INT,
    `dic_item_key` VARCHAR(255),
    `dic_item_value` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE `email_send_job_input` (
    `id` INT AUTO_INCREMENT PRIMARY KEY,
    `status` INT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE `email_server_config` (
    `id` INT AUTO_INCREMENT PRIMARY KEY,
    `code` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE `email_template` (
    `id` INT AUTO_INCREMENT PRIMARY KEY,
    `code` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE `etl_error_record` (
    `id` INT AUTO_INCREMENT PRIMARY KEY,
    `job_id` VARCHAR(255),
    `category_code` VARCHAR(255),
    `class_name` VARCHAR(255),
    `table_name` VARCHAR(255),
    `target_date` VARCHAR(255),
    `run_date` DATETIME,
    `error_count` INT,
    `create_by` VARCHAR(255),
    `creator` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE `etl_error_detail` (
    `id` INT AUTO_INCREMENT PRIMARY KEY,
    `record_id` INT,
    `job_id` VARCHAR(255),
    `category_code` VARCHAR(255),
    `class_name` VARCHAR(255),
    `target_date` VARCHAR(255),
    `data` TEXT,
    `error_info` TEXT,
    `create_by` VARCHAR(255),
    `creator` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE `etl_rule` (
    `id` INT AUTO_INCREMENT PRIMARY KEY,
    `name` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE `etl_rule_attribute` (
    `id` INT AUTO_INCREMENT PRIMARY KEY,
    `name` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE `etl_rule_attribute_definition` (
    `id` INT AUTO_INCREMENT PRIMARY KEY,
    `name` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE `etl_rule_definition` (
    `id` INT AUTO_INCREMENT PRIMARY KEY,
    `business_type` INT,
    `attr1` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE `ftp_client_config` (
    `id` INT AUTO_INCREMENT PRIMARY KEY,
    `category_code` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE `ftp_server_config` (
    `id` INT AUTO_INCREMENT PRIMARY KEY,
    `code` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE `param` (
    `id` INT AUTO_INCREMENT PRIMARY KEY,
    `param_key` VARCHAR(255),
    `param_value` VARCHAR(255),
    `is_password` TINYINT(1),
    `update_time` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE `sequence` (
    `id` INT AUTO_INCREMENT PRIMARY KEY,
    `seq_name` VARCHAR(255),
    `current_value` INT,
    `increment_value` INT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE `sequence_sub` (
    `id` INT AUTO_INCREMENT PRIMARY KEY,
    `seq_name` VARCHAR(255),
    `sub_name` VARCHAR(255),
    `current_value` INT,
    `increment_value` INT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE `sys_audit_log` (
    `id` INT AUTO_INCREMENT PRIMARY KEY,
    `tenant_id` VARCHAR(255),
    `project_id` VARCHAR(255),
    `actor_um_id` VARCHAR(255),
    `actor_name` VARCHAR(255),
    `create_time` DATETIME,
    `system_code` VARCHAR(255),
    `operation_type` VARCHAR(255),
    `target_type` VARCHAR(255),
    `target_id` VARCHAR(255),
    `before_value` TEXT,
    `after_value` TEXT,
    `result` VARCHAR(255),
    `description` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE `scheduler_task` (
    `id` INT AUTO_INCREMENT PRIMARY KEY,
    `name` VARCHAR(255),
    `code` VARCHAR(255),
    `azkaban_project_name` VARCHAR(255),
    `azkaban_job_flow_id` VARCHAR(255),
    `status` INT,
    `version` INT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE `scheduler_task_log` (
    `id` INT AUTO_INCREMENT PRIMARY KEY,
    `task_id` INT,
    `task_code` VARCHAR(255),
    `tenant_id` VARCHAR(255),
    `status` INT,
    `input_param` TEXT,
    `retry_num` INT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE `calc_object_log_detail` (
    `id` INT AUTO_INCREMENT PRIMARY KEY,
    `scheduler_task_log_id` INT,
    `code` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE `sub_calc_object_log` (
    `id` INT AUTO_INCREMENT PRIMARY KEY,
    `calc_object_log_id` INT,
    `scheduler_task_log_id` INT,
    `azkaban_executor_id` INT,
    `status` INT,
    `exception` TEXT,
    `end_time` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DELIMITER //

CREATE FUNCTION `seq_currval`(`name` VARCHAR(255)) RETURNS INT
READS SQL DATA
BEGIN
    DECLARE v INT DEFAULT NULL;
    SELECT `current_value` INTO v FROM `sequence` WHERE `seq_name` = `name`;
    RETURN v;
END //

CREATE FUNCTION `seq_nextval`(`name` VARCHAR(255)) RETURNS INT
MODIFIES SQL DATA
BEGIN
    UPDATE `sequence` SET `current_value` = `current_value` + `increment_value` WHERE `seq_name` = `name`;
    RETURN `seq_currval`(`name`);
END //

CREATE FUNCTION `seq_setval`(`name` VARCHAR(255), `value` INT) RETURNS INT
MODIFIES SQL DATA
BEGIN
    UPDATE `sequence` SET `current_value` = `value` WHERE `seq_name` = `name`;
    RETURN `seq_currval`(`name`);
END //

CREATE FUNCTION `seq_sub_currval`(`name` VARCHAR(255), `sub` VARCHAR(255)) RETURNS INT
READS SQL DATA
BEGIN
    DECLARE v INT DEFAULT NULL;
    SELECT `current_value` INTO v FROM `sequence_sub` WHERE `seq_name` = `name` AND `sub_name` = `sub`;
    RETURN v;
END //

CREATE FUNCTION `seq_sub_nextval`(`name` VARCHAR(255), `sub` VARCHAR(255)) RETURNS INT
MODIFIES SQL DATA
BEGIN
    UPDATE `sequence_sub` SET `current_value` = `current_value` + `increment_value` WHERE `seq_name` = `name` AND `sub_name` = `sub`;
    RETURN `seq_sub_currval`(`name`, `sub`);
END //

CREATE FUNCTION `seq_sub_setval`(`name` VARCHAR(255), `sub` VARCHAR(255), `value` INT) RETURNS INT
MODIFIES SQL DATA
BEGIN
    UPDATE `sequence_sub` SET `current_value` = `value` WHERE `seq_name` = `name` AND `sub_name` = `sub`;
    RETURN `seq_sub_currval`(`name`, `sub`);
END //

DELIMITER ;
