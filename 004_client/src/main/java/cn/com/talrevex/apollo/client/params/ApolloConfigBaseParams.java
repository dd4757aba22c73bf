/*
 * Groups application name, namespace and admin id as base parameters; Lombok generates the
 * no-argument and all-argument constructors and the accessors.
 */
package cn.com.talrevex.apollo.client.params;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * 配置中心基础参数
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ApolloConfigBaseParams implements Serializable {
    private static final long serialVersionUID = 4229049983821980710L;

    private String appName;

    private String namespaceName = "auto-ext-config";

    private Long adminId;

    /**
     * 基础参数构造器，使用默认 namespace
     */
    public ApolloConfigBaseParams(String appName, Long adminId) {
        // namespaceName keeps its field default "auto-ext-config" here.
        this.appName = appName;
        this.adminId = adminId;
    }
}
