/*
 * Stand-in for the sign-in service's client library: the signed-in user as the console code
 * reads it (tenant, login name, display name). Not the real library.
 */
package com.tendcloud.enterprise.um.umic.entity;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class User {
    private Integer tenantId;
    private String loginName;
    private String name;
}
