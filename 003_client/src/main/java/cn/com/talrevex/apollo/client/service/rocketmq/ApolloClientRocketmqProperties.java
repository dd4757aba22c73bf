/*
 * Binds RocketMQ client settings under the apollo.client.rocketmq prefix; topic defaults to
 * apollo-event-topic, orderly to false, concurrency to 20.
 */
package cn.com.talrevex.apollo.client.service.rocketmq;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

@Data
@ConfigurationProperties(prefix="apollo.client.rocketmq")
public class ApolloClientRocketmqProperties {

    private String nameServer;

    private String topic = "apollo-event-topic";

    private String group;

    private Boolean orderly = false;

    private int concurrency = 20;

}
