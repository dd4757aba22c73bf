/*
 * Plain request holder; Lombok generates its accessors, equals, hashCode and toString.
 */
package cn.com.talrevex.apollo.client.params;

import lombok.Data;

import java.io.Serializable;

/**
 * 发布配置：业务id（应用的referenceKey）与实例id
 */
@Data
public class PublishReferenceParams implements Serializable {

    private String bizId;

    private Long instanceId;
}
